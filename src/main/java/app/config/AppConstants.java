/*
 * Fixed build, debug and image-package constants; the final class carries no instance state.
 */
package app.config;

public final class AppConstants {
    // Build
    public static final String BUILD_TYPE = "debug";
    public static final String VERSION_NAME = "1.0";
    public static final int VERSION_CODE = 1;

    // Debug
    public static final boolean ENABLED = true;

    // Miscellaneous
    public static final String EMPTY = "";

    // Image package
    public static final String IMAGE_PACKAGE = "com.zoho.desk.image.svg";
    /**
     * Same value as IMAGE_PACKAGE, so either constant yields an identical string.
     */
    @Deprecated
    public static final String LEGACY_IMAGE_PACKAGE = "com.zoho.desk.image.svg";
}
