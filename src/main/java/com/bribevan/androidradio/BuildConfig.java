package com.bribevan.androidradio;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bribevan.androidradio";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "11.27.0";
  public static final int VERSION_CODE = 485;
}
