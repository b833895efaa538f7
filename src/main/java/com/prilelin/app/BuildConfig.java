package com.prilelin.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.briralor.speakingenglish";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "env_prod";
  public static final int VERSION_CODE = 49;
  public static final String VERSION_NAME = "4.4.0";
  public static final String HELPER_ACCOUNT = "app_helper";
  public static final String HOST = "api.tutor-service.example";
  public static final String SERVER_ENVIRONMENT = "production";
}
