package com.galteLix.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.galteLix.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "google";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "1.0.8";
  public static final String BUGLY_APPID = "YOUR_BUGLY_APPID";
  public static final String BUGLY_APP_CHANNEL = "release";
  public static final String IMG_HEADER = "galteLix.app.fileProvider";
  public static final boolean XLOG = false;
  public static final int BUILD_DATE = 20240702;
  public static final boolean DIAL_DEBUG = false;
  public static final boolean DIAL_RES_DEBUG = false;
}
