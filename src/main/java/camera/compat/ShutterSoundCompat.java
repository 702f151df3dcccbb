package camera.compat;

import android.os.Build;

public final class ShutterSoundCompat {

    /**
     * Checks whether the system always plays a shutter sound when taking a picture. Returns {@code
     * true} if the shutter sound is always played, otherwise returns {@code false}.
     *
     * <p> Camera API 1 provides the
     * {@link android.hardware.Camera.CameraInfo#canDisableShutterSound} attribute to indicate whether the
     * shutter sound can be disabled or not.
     *
     */
    public static boolean mustPlayShutterSound() {
        // From API 33 the platform answers directly. Older versions fall back to the Camera API 1
        // info of the default camera.
        if (Build.VERSION.SDK_INT >= 33) {
            return ShutterSoundApi33.mustPlayShutterSound();
        } else {
            return ShutterSoundApi1.mustPlayShutterSound();
        }
    }
}
