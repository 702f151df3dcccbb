/*
 * Holds shared constants for profile-image handling: a file name, a label, result keys, a quality
 * setting, activity request codes and crop-rectangle keys.
 */
package app.profile;

import org.jetbrains.annotations.NotNull;

public final class ImageConstants {

    @NotNull
    public static final String profilePictureFileName = "sso-profile-picture.jpg";

    @NotNull
    public static final String cameraCaptureLabel = "Image capture by camera";

    @NotNull
    public static final String dataKey = "data";

    @NotNull
    public static final String imageUrlKey = "imageUrl";

    public static final int compressionQuality = 50;

    /**
     * The four request codes are distinct, so a result or permission callback can tell the camera,
     * gallery, crop and permission flows apart; a new code must not reuse one.
     */
    public static final int cameraRequestCode = 8001;
    public static final int galleryRequestCode = 8002;
    public static final int cropRequestCode = 8003;
    public static final int permissionRequestCode = 8004;

    @NotNull
    public static final ImageConstants INSTANCE = new ImageConstants();

    @NotNull public static final String cropX = "x";
    @NotNull public static final String cropY = "y";
    @NotNull public static final String cropX2 = "x2";
    @NotNull public static final String cropY2 = "y2";
    @NotNull public static final String cropWidth = "w";
    @NotNull public static final String cropHeight = "h";

}
