/*
 * Fixed build constants: package name, build type, and debug turned off.
 */
package zim.repository;

public final class AppBuildInfo {
    public static final String PACKAGE_NAME = "com.zoho.im.core";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
