package com.zoho.accounts.externalportal;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zoho.accounts.externalportal";
  public static final String BUILD_TYPE = "release";
}
