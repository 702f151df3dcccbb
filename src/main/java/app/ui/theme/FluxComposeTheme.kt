/*
 * Supplies the current colour scheme and typography to composable content through two static
 * composition locals. FluxTheme builds both from AppThemeManager's theme and typeface each time it
 * composes, and the FluxTheme and FluxTypographies getters read them back inside content. Outside
 * a FluxTheme call, the locals fall back to the GREEN theme with isDarkTheme false and the default
 * font family.
 */
package app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.FontFamily

val FluxThemeLocal = staticCompositionLocalOf<ConfigValues> {
    createTheme(ComposeTheme.GREEN, isDarkTheme = false)
}

val FluxTypographiesLocal = staticCompositionLocalOf<Typographies> {
    createTypographies(FontFamily.Default)
}

@Composable
fun FluxTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val theme = createTheme(AppThemeManager.appTheme, isDarkTheme = darkTheme)

    CompositionLocalProvider(
        FluxThemeLocal         provides theme,
        FluxTypographiesLocal  provides createTypographies(AppThemeManager.typeface),
        content = content
    )
}

val FluxTheme: ConfigValues
    @Composable
    @ReadOnlyComposable
    get() = FluxThemeLocal.current

val FluxTypographies: Typographies
    @Composable
    @ReadOnlyComposable
    get() = FluxTypographiesLocal.current
