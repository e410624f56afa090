/*
 * Holds int ids for six XML resources, numbered consecutively from 2132082688 in name order; the
 * private constructor prevents any instance of this constants-only class.
 */
package com.brinovik.prevention;

public final class R$xml {
  public static final int apk_paths = 2132082688;
  
  public static final int bga_photo_picker_file_paths = 2132082689;
  
  public static final int network_security_config = 2132082690;
  
  public static final int provider_file_paths = 2132082691;
  
  public static final int public_network_security_config = 2132082692;
  
  public static final int update_file_paths = 2132082693;
  
  private R$xml() {}
}
