package app.profile;

import de0.l_2;

/**
 * Holds only constants; INSTANCE carries no state.
 */
public final class ImageConstants {

    @l_2
    public static final String profilePictureFileName = "sso-profile-picture.jpg";

    @l_2
    public static final String cameraCaptureLabel = "Image capture by camera";

    @l_2
    public static final String dataKey = "data";

    @l_2
    public static final String imageUrlKey = "imageUrl";

    public static final int compressionQuality = 50;

    /**
     * Keep these four request codes distinct so each returned result maps back to exactly one
     * flow.
     */
    public static final int cameraRequestCode = 8001;
    public static final int galleryRequestCode = 8002;
    public static final int cropRequestCode = 8003;
    public static final int permissionRequestCode = 8004;

    @l_2
    public static final ImageConstants INSTANCE = new ImageConstants();

    /**
     * The crop keys carry both corner points (x, y, x2, y2) and the size (w, h).
     */
    @l_2 public static final String cropX = "x";
    @l_2 public static final String cropY = "y";
    @l_2 public static final String cropX2 = "x2";
    @l_2 public static final String cropY2 = "y2";
    @l_2 public static final String cropWidth = "w";
    @l_2 public static final String cropHeight = "h";

}
