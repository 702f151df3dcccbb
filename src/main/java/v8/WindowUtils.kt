package v8

import android.view.Window
import androidx.core.view.WindowCompat

/** Status bar helpers for the app's full-screen dialogs. */
object WindowUtils {
    /** Dark status bar icons on a light background, unless the theme is dark. */
    @JvmStatic
    fun setLightStatusBar(window: Window, isDarkTheme: Boolean) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = !isDarkTheme
    }
}
