package camera.session

import android.hardware.camera2.CaptureRequest
import android.os.Build
import androidx.annotation.OptIn
import androidx.camera.camera2.impl.Camera2ImplConfig
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.camera.core.impl.Config

object SettingsOverrides {

    /**
     * Sets the `CONTROL_SETTINGS_OVERRIDE` capture request parameter on [options] with the given
     * [priority].
     *
     * No-op on API levels < 34.
     *
     * @see CaptureRequest.CONTROL_SETTINGS_OVERRIDE
     */
    @JvmStatic
    @OptIn(ExperimentalCamera2Interop::class)
    fun applySettingsOverride(options: Camera2ImplConfig.Builder, priority: Config.OptionPriority) {
        // CaptureRequest.CONTROL_SETTINGS_OVERRIDE exists only from API 34. On lower levels the
        // options are left untouched.
        if (Build.VERSION.SDK_INT >= 34) {
            // The priority decides how this value merges with the same option set elsewhere in the
            // config.
            options.setCaptureRequestOptionWithPriority(
                CaptureRequest.CONTROL_SETTINGS_OVERRIDE,
                // zoom settings override
                1,
                priority
            )
        }
    }
}
