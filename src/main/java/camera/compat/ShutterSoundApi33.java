/*
 * Asks MediaActionSound directly. ShutterSoundCompat picks this from API 33 on and falls back to
 * the camera-info check below that.
 */
package camera.compat;

import android.media.MediaActionSound;

import androidx.annotation.RequiresApi;

@RequiresApi(33)
public class ShutterSoundApi33 {

    /**
     * Wraps {@link MediaActionSound#mustPlayShutterSound()}
     *
     * @see MediaActionSound#mustPlayShutterSound()
     */
    public static boolean mustPlayShutterSound() {
        return MediaActionSound.mustPlayShutterSound();
    }
}
