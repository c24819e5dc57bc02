package com.draretor.driver.rewrite;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.draretor.driver";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "extra";
  public static final int VERSION_CODE = 10001699;
  public static final String VERSION_NAME = "10.0.16";
}
