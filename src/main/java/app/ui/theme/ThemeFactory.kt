/*
 * Picks the ConfigValues scheme for a theme and dark flag. The when is used as an expression with
 * no else branch, so a new ComposeTheme constant stops compiling until it gets a branch here.
 */
package app.ui.theme

internal fun createTheme(theme: ComposeTheme, isDarkTheme: Boolean): ConfigValues {
    return when (theme) {
        ComposeTheme.BLUE   -> if (isDarkTheme) ThemeColors() else ThemeColorScheme()
        ComposeTheme.GREEN  -> if (isDarkTheme) GreenDarkScheme() else FluxColorScheme()
        ComposeTheme.RED    -> if (isDarkTheme) ColorSchemeImpl() else RedLightScheme()
        ComposeTheme.ORANGE -> if (isDarkTheme) DefaultColorScheme() else DefaultColorPalette()
        ComposeTheme.VIOLET -> if (isDarkTheme) VioletDarkScheme() else VioletLightScheme()
        ComposeTheme.PINK   -> if (isDarkTheme) DefaultThemeColors() else PinkLightScheme()
    }
}
