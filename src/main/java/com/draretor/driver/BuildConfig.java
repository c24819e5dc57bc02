package com.draretor.driver;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.draretor.driver";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "extra";
  public static final int VERSION_CODE = 9002919;
  public static final String VERSION_NAME = "9.0.29-rc19";
}
