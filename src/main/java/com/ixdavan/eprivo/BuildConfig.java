package com.ixdavan.eprivo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean DEBUGGABLE = true;
  public static final boolean PRODUCTION = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "collaborationProduction";
  public static final String FLAVOR_variant = "collaboration";
  public static final String FLAVOR_version = "production";
  public static final String FLAVOR_EMAIL = "email";
  public static final String FLAVOR_COLLABORATION = "collaboration";
  public static final String FLAVOR_BETA = "beta";
  public static final String FLAVOR_DEV = "dev";
  public static final String FLAVOR_PRODUCTION = "production";
  public static final String APPLICATION_ID = "com.ixdavan.eprivo.collaboration";
  public static final String BASE_APP_ID = "com.ixdavan.eprivo";
  public static final int VERSION_CODE = 1010037;
  public static final String VERSION_NAME = "1.1.37";
  public static final boolean OBFUSCATED = false;
  public static final String BUILD_TIME = "2025.01.20 04:56:01";
  public static final int BUILD_NUMBER = -1;
  public static final boolean HAS_BUILD_NUMBER = false;
  public static final String COMPUTERNAME = "BUILD-PC";
  public static final String USERNAME = "builder";
  public static final int VERSION_MAJOR = 1;
  public static final int VERSION_MINOR = 6;
  public static final int VERSION_PATCH = 74;
}
