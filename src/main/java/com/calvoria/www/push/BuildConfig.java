package com.calvoria.www.push;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.calvoria.www.push";
  public static final String BUILD_TYPE = "googlePlay";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
