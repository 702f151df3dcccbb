package app.buildinfo;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.zoho.platform.fsm";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "live";

  public static final int VERSION_CODE = 3151;

  public static final String VERSION_NAME = "3.15.1";

  public static final boolean DEBUG = false;
}
