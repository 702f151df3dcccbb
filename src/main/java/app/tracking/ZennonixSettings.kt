/*
 * Passes settings chosen by the app into static state on ZennonixModule, the Quartz theme and the
 * user store. No setter here validates its input, and each one overwrites the previous value.
 */
package app.tracking

import app.di.ServiceLocator
import com.zoho.zennonix.core.ZennonixModule
import com.zoho.quartz.Quartz
import com.zoho.quartz.ui.theme.ColorScheme
import com.zoho.quartz.ui.theme.QuartzTheme
import com.zoho.quartz.ui.theme.UiMode
import java.util.Locale

object ZennonixSettings {

    var darkModeListener: DarkModeListener? = null

    /**
     * Wraps the lambda as the single DarkModeListener, replacing any earlier one.
     */
    fun setDarkModeCallback(isDarkMode: (Boolean) -> Unit) {
        darkModeListener = object : DarkModeListener {
            override fun onDarkModeChanged(darkMode: Boolean) {
                isDarkMode(darkMode)
            }
        }
    }

    fun enableDarkModeSupport() {
       ZennonixModule.isDarkModeSupported = true
    }

    /**
     * Matches the stored code against each TrackingLevel's code. A code that no level carries
     * returns UNKNOWN rather than failing.
     */
    fun getTrackingState(): TrackingLevel {
        val trackingState = ServiceLocator.userStore.getTrackingState()
        return TrackingLevel.values().find { it.code == trackingState } ?: TrackingLevel.UNKNOWN
    }

    fun setLocale(locale: Locale) {
        ZennonixModule.locale = locale
    }

    fun setThemeId(themeId: Int) {
        ZennonixModule.themeId = themeId
    }



    /**
     * Both schemes are passed together with the mode, so the light and dark variants are replaced
     * as one.
     */
    fun setTheme(lightColorScheme: ColorScheme, darkColorScheme: ColorScheme, uiMode: UiMode) {
        Quartz.setTheme(
            QuartzTheme(lightColorScheme, darkColorScheme, uiMode)
        )
    }

    fun setDebugMode(debugMode: Boolean) {
       ZennonixModule.isDebugMode = debugMode
    }

    fun setOptionFlag(optionFlag: Boolean) {
        ZennonixModule.optionFlag = optionFlag
    }

    fun setSdkId(id: Int) {
        ZennonixModule.sdkId = id
    }

    /**
     * Stores only the level's code, which getTrackingState maps back to the enum.
     */
    fun setTrackingState(trackingState: TrackingLevel) {
        ServiceLocator.userStore.setTrackingState(trackingState.code)
    }
}
