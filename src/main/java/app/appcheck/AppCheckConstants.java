/*
 * Holds fixed build values: a non-debug release flag, a version string and an interop package
 * name.
 */
package app.appcheck;

/**
 * Constants describing this build.
 */
public final class AppCheckConstants {
    public static final boolean IS_DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String VERSION = "17.1.0";

    public static final String PACKAGE_NAME = "com.google.firebase.appcheck.interop";
}
