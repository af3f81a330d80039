package cn.calravel.hkbger;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.calravel.hkbger";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Andorid_Google";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.0.2";
}
