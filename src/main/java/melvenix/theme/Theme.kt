/*
 * Builds fixed light and dark Material 3 color schemes from ColorTokens values and wraps
 * composable content in a MaterialTheme configured by an RTETheme. RichTextEditorTheme first
 * resolves dark mode from the theme mode. It then picks either a wallpaper-based dynamic scheme or
 * one of the RTETheme's own schemes. When asked, it also recolors the host window's status bar
 * after composition.
 */
package melvenix.theme

import android.app.Activity
import android.os.Build

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView

import com.zoho.fluxcompose.ColorTokens
import mention.getActivity

import androidx.core.view.WindowCompat

private val lightColorScheme =
    androidx.compose.material3.lightColorScheme(
        primary = ColorTokens.lightPrimary(),
        onPrimary = ColorTokens.lightOnPrimary(),
        primaryContainer = ColorTokens.lightPrimaryContainer(),
        onPrimaryContainer = ColorTokens.lightOnPrimaryContainer(),
        background = ColorTokens.lightBackground(),
        onBackground = ColorTokens.lightOnBackground(),
        surface = ColorTokens.lightSurface(),
        onSurface = ColorTokens.lightOnSurface(),
        surfaceVariant = ColorTokens.lightSurfaceVariant(),
        onSurfaceVariant = ColorTokens.lightOnSurfaceVariant(),
        inverseSurface = ColorTokens.lightInverseSurface(),
        inverseOnSurface = ColorTokens.lightInverseOnSurface(),
        outline = ColorTokens.lightOutline()
    )

/**
 * Unlike the light scheme, this also sets outlineVariant; the light scheme keeps the library
 * default for it.
 */
private val darkColorScheme =
    androidx.compose.material3.darkColorScheme(
        primary = ColorTokens.darkPrimary(),
        onPrimary = ColorTokens.darkOnPrimary(),
        primaryContainer = ColorTokens.darkPrimaryContainer(),
        onPrimaryContainer = ColorTokens.darkOnPrimaryContainer(),
        background = ColorTokens.darkBackground(),
        onBackground = ColorTokens.darkOnBackground(),
        surface = ColorTokens.darkSurface(),
        onSurface = ColorTokens.darkOnSurface(),
        surfaceVariant = ColorTokens.darkSurfaceVariant(),
        onSurfaceVariant = ColorTokens.darkOnSurfaceVariant(),
        inverseSurface = ColorTokens.darkInverseSurface(),
        inverseOnSurface = ColorTokens.darkInverseOnSurface(),
        outline = ColorTokens.darkOutline(),
        outlineVariant = ColorTokens.darkOutlineVariant()
    )

/**
 * These getters expose the private schemes, so RTETheme's defaults reuse these same values.
 */
internal fun getLightColorScheme(): ColorScheme = lightColorScheme

internal fun getDarkColorScheme(): ColorScheme = darkColorScheme


@Composable
fun RichTextEditorTheme(
    rteTheme: RTETheme = RTETheme(),
    content: @Composable () -> Unit
) {
    val isDarkMode = rteTheme.rteThemeMode.isDarkMode()


    // Dynamic color takes priority over the RTETheme schemes, but only on Android 12 or later; for
    // example, dynamicColor true on API 30 falls through to the dark or light scheme below.
    val colorScheme = when {
        rteTheme.dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            // The context is read only in this branch, because the dynamic scheme functions need
            // it to read the system palette.
            val context = LocalContext.current
            if (isDarkMode) {
                dynamicDarkColorScheme(context)
            } else {
                dynamicLightColorScheme(context)
            }
        }

        isDarkMode -> rteTheme.darkColorScheme
        else -> rteTheme.lightColorScheme
    }

    val view = LocalView.current

    // Edit mode is skipped because a layout preview has no real activity window to change.
    if (!view.isInEditMode && rteTheme.statusBarUpdate) {
        // Tint the host activity's status bar to match the chosen scheme
        SideEffect {
            val window = (view.context.getActivity() as Activity).window
            window.statusBarColor = colorScheme.primary.toArgb()
            WindowCompat.getInsetsController(window, view).setAppearanceLightStatusBars(isDarkMode)
        }
    }

    // Content sees the chosen scheme and the RTETheme typography through MaterialTheme.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = rteTheme.typography,
        content = content
    )
}

/**
 * This is composable because SystemDefault has to read isSystemInDarkTheme from the current
 * configuration.
 */
@Composable
internal fun ThemeMode.isDarkMode(): Boolean {
    return when (this) {
        ThemeMode.Light -> false
        ThemeMode.Dark -> true
        ThemeMode.SystemDefault -> isSystemInDarkTheme()
    }
}
