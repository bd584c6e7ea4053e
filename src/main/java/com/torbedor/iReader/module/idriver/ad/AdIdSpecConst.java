/*
 * Holds three ad-type values that are multiples of 0x1000000, so their low 24 bits are zero;
 * 0x3000000 equals the other two ORed together.
 */
package com.torbedor.iReader.module.idriver.ad;

public class AdIdSpecConst {

  public static final int AD_TYPE_PAGES                = 0x1000000;
  public static final int AD_TYPE_CHAP_START           = 0x2000000;
  public static final int AD_TYPE_READ_PREFACE         = 0x3000000;
}
