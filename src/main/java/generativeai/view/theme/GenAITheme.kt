package generativeai.view.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.ui.theme.ComposeTheme
import app.ui.theme.FluxTheme
import app.ui.theme.themedTextStyle
import app.theme.ThemeManager
import app.theme2.ThemeColors

/** The generative-AI kit's colours (buttons, drop-down menus, text), read from the Material theme. */
class GenAIColors(
    val surface: Color,
    val primaryText: Color,
    val textColor: Color,
    val secondaryText: Color,
    val iconTint: Color,
    val chevronTint: Color,
    val checkTint: Color,
    val dropDownBorder: Color,
    val selectedBackground: Color,
    val primaryButtonBackground: Color,
    val primaryButtonContent: Color,
    val disabledButtonBackground: Color,
    val disabledButtonContent: Color,
    val outlinedButtonBorder: Color,
    val outlinedButtonContent: Color,
    val borderColor: Color,
    val textPrimary: Color,
    val background: Color,
    val cursor: Color
)

/** The kit's text styles: body text, titles, the empty state's headline and body, the top bar's title. */
class GenAITypography(
    val bodyText: TextStyle,
    val title: TextStyle,
    val headline: TextStyle,
    val body: TextStyle,
    val toolbarTitle: TextStyle
)

@Composable
@ReadOnlyComposable
fun themeColors(): GenAIColors {
    val c = MaterialTheme.colorScheme
    return GenAIColors(
        surface = c.surface,
        primaryText = c.onSurface,
        textColor = c.onSurface,
        secondaryText = c.onSurfaceVariant,
        iconTint = c.onSurfaceVariant,
        chevronTint = c.onSurfaceVariant,
        checkTint = c.primary,
        dropDownBorder = c.outline,
        selectedBackground = c.secondaryContainer,
        primaryButtonBackground = c.primary,
        primaryButtonContent = c.onPrimary,
        disabledButtonBackground = c.onSurface.copy(alpha = 0.12f),
        disabledButtonContent = c.onSurface.copy(alpha = 0.38f),
        outlinedButtonBorder = c.outline,
        outlinedButtonContent = c.primary,
        borderColor = c.outlineVariant,
        textPrimary = c.onSurface,
        background = c.surface,
        cursor = c.primary
    )
}

@Composable
@ReadOnlyComposable
fun themeTypography(): GenAITypography =
    GenAITypography(
        bodyText = MaterialTheme.typography.bodyMedium,
        title = MaterialTheme.typography.titleMedium,
        headline = MaterialTheme.typography.headlineSmall,
        body = MaterialTheme.typography.bodyMedium,
        toolbarTitle = MaterialTheme.typography.titleLarge
    )

/**
 * The kit's ripple colour: black in a light theme; in a dark one the app's theme colour's ripple
 * (ThemeColors' ripples; green for a theme without one), as the app's override or the system says.
 */
@Composable
fun rippleColor(): Color {
    val dark = ThemeManager.darkModeOverride ?: isSystemInDarkTheme()
    if (!dark) return Color(0xFF000000)
    val ripple = when (ThemeManager.composeTheme) {
        ComposeTheme.RED -> ThemeColors.redRipple
        ComposeTheme.BLUE -> ThemeColors.blueRipple
        ComposeTheme.PINK -> ThemeColors.pinkRipple
        ComposeTheme.ORANGE -> ThemeColors.orangeRipple
        else -> ThemeColors.greenRipple
    }
    return Color(ripple.toULong())
}

/**
 * The kit's toolbar colour: white in a dark theme; in a light one the app's theme colour
 * (ThemeColors' colours; green for a theme without one), as the app's override or the system says.
 */
@Composable
fun toolbarColor(): Color {
    val dark = ThemeManager.darkModeOverride ?: isSystemInDarkTheme()
    if (dark) return Color(ThemeColors.getWhite().toULong())
    val color = when (ThemeManager.composeTheme) {
        ComposeTheme.RED -> ThemeColors.red
        ComposeTheme.BLUE -> ThemeColors.blue
        ComposeTheme.PINK -> ThemeColors.pink
        ComposeTheme.ORANGE -> ThemeColors.orange
        else -> ThemeColors.green
    }
    return Color(color.toULong())
}

/** Gives the buttons inside [content] the kit's ripple colour. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProvideRippleTheme(content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalRippleConfiguration provides RippleConfiguration(color = rippleColor())) {
        content()
    }
}

/** The theme of the kit's screens: the app's Flux theme around [content]. */
@Composable
fun GenAITheme(content: @Composable () -> Unit) {
    FluxTheme(content = content)
}

/** The kit's theme as its sheets read it: FluxTheme.colors and FluxTheme.typography. */
object GenAIKitTheme {
    val colors: GenAIColors
        @Composable
        @ReadOnlyComposable
        get() = themeColors()

    val typography: GenAITypography
        @Composable
        @ReadOnlyComposable
        get() = themeTypography()
}

/** This style in the app's chosen font (themedTextStyle). */
@Composable
@ReadOnlyComposable
fun TextStyle.themed(): TextStyle = themedTextStyle(this)
