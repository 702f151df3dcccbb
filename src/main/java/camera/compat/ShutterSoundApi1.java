/*
 * Decides whether the shutter sound must play by reading canDisableShutterSound for camera 0
 * through the old Camera API. It answers false when the device reports no camera or when the info
 * lookup throws.
 */
package camera.compat;

import android.hardware.Camera;

public class ShutterSoundApi1 {

    /**
     * The default camera ID.
     */
    public static final int DEFAULT_CAMERA_ID = 0;

    /**
     * Wraps {@link Camera.CameraInfo#canDisableShutterSound}
     *
     * @see Camera.CameraInfo#canDisableShutterSound
     */
    public static boolean mustPlayShutterSound() {
        if (Camera.getNumberOfCameras() < 1) {
            return false;
        }

        boolean canDisableShutterSound;
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(DEFAULT_CAMERA_ID, cameraInfo);
            canDisableShutterSound = cameraInfo.canDisableShutterSound;
        } catch (RuntimeException e) {
            return false;
        }

        // The sound is mandatory exactly when it cannot be disabled.
        return !canDisableShutterSound;
    }
}
