/*
 * Resolves color ids to color values from either a light or a dark palette. Both palettes are
 * built once, at construction, and an entry's value is replaced by the callback's color for the
 * same attribute name when the callback supplies one. applyTheme picks the active palette and
 * resolveColor reads from it, so colors follow the last theme applied; until then the light
 * palette is used.
 */
package com.zoho.desk.platform.sdk.provider

import android.content.Context
import android.content.res.Configuration
import com.zoho.desk.platform.binder.core.data.ZPlatformThemeColorPalette
import com.zoho.desk.platform.sdk.data.ThemeAttribute
import com.zoho.desk.platform.sdk.ui.theme.ZPlatformThemeType

internal class ThemeColorResolver(
    lightThemePalette: HashMap<String, ThemeAttribute>,
    darkThemePalette: HashMap<String, ThemeAttribute>,
    doCustomizeThemeColorPalette: (Boolean) -> ZPlatformThemeColorPalette?
) {
    fun resolveColor(colorId: String, defaultColor: Int?): Int? {
        // An empty id means no color, and the dynamic marker returns the caller's default instead
        // of a palette entry.
        if (colorId.isEmpty()) return null

        return when (colorId) {
            "{\$dynamic}" -> defaultColor
            else -> activePalette[colorId]?.value
        }
    }

    private val lightPalette = buildPalette(false, lightThemePalette, doCustomizeThemeColorPalette)
    private val darkPalette = buildPalette(true, darkThemePalette, doCustomizeThemeColorPalette)

    internal var activePalette = lightPalette

    fun applyTheme(context: Context, themeType: ZPlatformThemeType) {
        val isDarkMode = when (themeType) {
            ZPlatformThemeType.DARK -> true
            ZPlatformThemeType.LIGHT -> false
            // SYSTEM follows the device's night-mode bit in the current configuration.
            ZPlatformThemeType.SYSTEM -> {
                when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_YES -> true
                    else -> false
                }
            }
        }

        activePalette = when (isDarkMode) {
            // An empty dark palette falls back to the light one, so dark mode never leaves every
            // lookup null.
            true -> darkPalette.takeIf { it.isNotEmpty() } ?: lightPalette
            else -> lightPalette
        }

    }

    companion object {
        fun buildPalette(
            isDarkTheme: Boolean,
            palette: HashMap<String, ThemeAttribute>,
            doCustomizeThemeColorPalette: (Boolean) -> ZPlatformThemeColorPalette?
        ): HashMap<String, ThemeAttribute> {
            val lightThemePalette = HashMap<String, ThemeAttribute>()

            doCustomizeThemeColorPalette(isDarkTheme).let { themePalette ->
                palette.forEach {
                    val attributeName = it.value.name
                    lightThemePalette[it.key] =
                        ThemeAttribute(
                            attributeName,
                            themePalette?.colors?.get(attributeName) ?: it.value.value
                        )
                }
            }

            return lightThemePalette
        }

    }
}
