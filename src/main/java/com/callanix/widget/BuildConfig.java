package com.callanix.widget;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.DigitalClockWeatherWdgt";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "comFunAppsDigitalClockWeatherWidget";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.3.2";
}
