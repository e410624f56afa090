/*
 * Holds int ids for two raw resources; the constructor is private.
 */
package com.brinovik.prevention;

public final class R$raw {
  public static final int beep = 2131820544;
  
  public static final int zxl_beep = 2131820545;
  
  private R$raw() {}
}
