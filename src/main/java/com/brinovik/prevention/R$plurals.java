/*
 * Holds int ids for two plural string resources and is never instantiated.
 */
package com.brinovik.prevention;

public final class R$plurals {
  public static final int error_over_count = 2131755008;
  
  public static final int mtrl_badge_content_description = 2131755009;
  
  private R$plurals() {}
}
