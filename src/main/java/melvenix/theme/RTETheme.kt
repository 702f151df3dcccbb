package melvenix.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography

// Each scheme default takes the scheme that Theme.kt exposes under the same name.
data class RTETheme(
    val lightColorScheme: ColorScheme = getLightColorScheme(),
    val darkColorScheme: ColorScheme = getDarkColorScheme(),
    val dynamicColor: Boolean = false,
    val rteThemeMode: ThemeMode = ThemeMode.SystemDefault,
    val statusBarUpdate: Boolean = false,
    val typography: Typography = TypographyDefaults.defaultTypography()
)
