package com.zoho.desk.platform.sdk.provider

import androidx.fragment.app.FragmentManager
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.AppData
import com.zoho.desk.platform.sdk.navigation.ScreenNavigator
import com.zoho.desk.platform.sdk.util.BinderCache
import com.zoho.desk.platform.sdk.util.findFirstMatch
import com.zoho.desk.platform.sdk.util.logIfEnabled

/**
 * This provider contains all necessary resources named appData, provider properties, fragment properties and
 * helper functions related to a specific ZPlatformApp
 *
 * @property appId - ID for this app
 * @property appData - Model data object containing all resources for this app
 * @property platformDataProvider - SdkDataProvider for this app
 * @property colorResolver - Contains resolved color palettes for this app
 * @property fontResolver - Contains resolved font styles and typeface for this app
 * @property navigation - ScreenNavigator object for this app
 * @property binderHolder - Binder cache for this app
 * @property fragmentManagerSupplier - Supplier to provide a [FragmentManager] specific to this app
 */
class AppDataProvider(
    val appId: String, app: ZPlatformUIProto.ZPApp, val platformDataProvider: ZPlatformDataProvider
) {
    val appData = AppData(app)
    /** The app data as the screens read their UI-state segments from it. */
    internal val screenData: AppData get() = appData
    /**
     * Built eagerly, so prepareThemeColorPalette runs twice while this provider is constructed.
     */
    internal val colorResolver = ThemeColorResolver(
        appData.lightThemePalette, appData.darkThemePalette
    ) { isDarkTheme -> platformDataProvider.prepareThemeColorPalette(isDarkTheme) }
    /**
     * prepareFont runs once per listed weight during construction.
     */
    internal val fontResolver = FontStyleResolver(appData.fontStyles, appData.fontWeightTypes) { fontWeight ->
        platformDataProvider.prepareFont(fontWeight)
    }

    /**
     * Created on first use, not at construction.
     */
    internal val navigation: ScreenNavigator by lazy { ScreenNavigator(appId) }
    /**
     * The provider receives the screen's rUid, type and module plus the bundle for each binder.
     */
    internal val binderHolder = BinderCache { screen, bundle ->
        platformDataProvider.prepareBinder(screen.rUid, screen.screenType, screen.module, bundle)
    }

    var fragmentManager: FragmentManager? = null
        get() {
            // A set value takes precedence over the supplier; the supplier is consulted only while
            // the field is null.
            var currentFragmentManager = field ?: fragmentManagerSupplier?.invoke()
            if (currentFragmentManager == null) logIfEnabled(appId, "FragmentManager should be provided")
            else if (currentFragmentManager.isDestroyed) {
                logIfEnabled(
                    appId, "FragmentManager has been destroyed, kindly provide a valid FragmentManager"
                )
                currentFragmentManager = null
            }
            return currentFragmentManager
        }

    var fragmentManagerSupplier: (() -> FragmentManager?)? = null


    fun getScreenByUid(uid: String): ZPlatformUIProto.ZPScreen? {
        // Null when the app has no screens or no uid matches; only this lookup logs a miss.
        val screen = appData.screens?.let { screens -> findFirstMatch(screens) { screen -> screen.uid == uid } }
        if (screen == null) logIfEnabled(appId, "Unable to fetch UI json for this screen id $uid")
        return screen
    }

    fun getScreenByRUid(rUid: String) =
        appData.screens?.let { screens -> findFirstMatch(screens) { screen -> screen.rUid == rUid } }

    fun getPattern(patternId: String): ZPlatformUIProto.ZPPattern? = appData.patterns?.get(patternId)

    var containerViewId: Int? = null

}
