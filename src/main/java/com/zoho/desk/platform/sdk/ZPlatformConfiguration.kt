package com.zoho.desk.platform.sdk

import android.Manifest
import androidx.annotation.RequiresPermission
import androidx.annotation.StyleRes
import com.zoho.desk.platform.sdk.ui.theme.ZPlatformThemeType
import java.util.Locale

class ZPlatformConfiguration {
    val accessibility = Accessibility()

    /**
     * App provided locale which will be used for localization
     */
    var locale: Locale? = null

    /**
     * App provided theme resource which will be used for theming widget
     */
    @StyleRes
    var themeResource: Int? = null

    /**
     * Theme type which will be used for theming widget (default value is [ZPlatformThemeType.SYSTEM]).
     *
     * @see [ZPlatformThemeType]
     */
    var themeType: ZPlatformThemeType =
        ZPlatformThemeType.SYSTEM
        get() = field

    /**
     * Flag to enable or disable logs (default value is `false`)
     */
    var enableLogs: Boolean = false
        get() = field
        private set

    /**
     * Flag to enable copy content to clipboard (default value is `false`)
     */
    var enableCopyClipboard = false
        get() = field
        private set

    /**
     * These setters are the only way to change the flags from outside the class.
     */
    fun setLogsConfig(enableLogs: Boolean) {
        this.enableLogs = enableLogs
    }

    fun setCopyClipboardConfig(enableCopyClipboard: Boolean) {
        this.enableCopyClipboard = enableCopyClipboard
    }

    /**
     * Haptic feedback and vibration are kept mutually exclusive: turning either one on switches
     * the other off. Turning one off never changes the other.
     */
    class Accessibility {
        var enableDefaultAccessibilityConfig = false
            get() = field
            private set

        var enableHapticFeedback = false
            get() = field
            private set

        var enableVibration = false
            get() = field
            private set

        /**
         * Turning the default config on also turns haptic feedback on, and so clears vibration.
         * Turning it off also turns haptic feedback off but leaves vibration as it was.
         */
        fun setDefaultAccessibilityConfig(enableDefaultAccessibilityConfig: Boolean) {
            this.enableDefaultAccessibilityConfig = enableDefaultAccessibilityConfig
            enableHapticFeedback = enableDefaultAccessibilityConfig
            if (enableDefaultAccessibilityConfig && enableVibration) {
                enableVibration = false
            }
        }

        fun setHapticFeedbackConfig(enableHapticFeedback: Boolean) {
            this.enableHapticFeedback = enableHapticFeedback
            if (enableHapticFeedback && enableVibration) {
                enableVibration = false
            }
        }

        /**
         * The caller must hold the VIBRATE permission. Enabling vibration here turns haptic
         * feedback off.
         */
        @RequiresPermission(Manifest.permission.VIBRATE)
        fun setVibrationConfig(enableVibration: Boolean) {
            this.enableVibration = enableVibration
            if (enableVibration && enableHapticFeedback) {
                enableHapticFeedback = false
            }
        }
    }
}
