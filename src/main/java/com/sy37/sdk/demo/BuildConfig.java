package com.sy37.sdk.demo;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.sy37.sdk.demo";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "sqwan";
  public static final int VERSION_CODE = 19;
  public static final String VERSION_NAME = "3.2.10D";
}
