package app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * The colours the generative-AI kit's cards and labels read (fluxColors()), from the Material
 * theme's roles.
 */
class FluxKitColors(
    private val text: Color,
    private val container: Color,
    private val outline: Color,
    private val icon: Color,
    private val accent: Color,
    private val secondaryText: Color,
    /** The background of the kit's screens. */
    val screenBackground: Color
) {
    fun textPrimary(): Color = text
    fun containerBackground(): Color = container
    fun border(): Color = outline
    fun iconTint(): Color = icon
    fun contextIconTint(): Color = accent
    fun contextLabel(): Color = secondaryText
    fun disclaimerTextColor(): Color = secondaryText
}

@Composable
@ReadOnlyComposable
fun fluxColors(): FluxKitColors {
    val c = MaterialTheme.colorScheme
    return FluxKitColors(c.onSurface, c.surfaceVariant, c.outlineVariant, c.onSurfaceVariant, c.primary, c.onSurfaceVariant, c.background)
}

/** The text styles the kit's cards and labels read (fluxTypography()): the app's Flux typographies. */
class FluxKitTypography(private val typographies: Typographies) {
    fun heading(): TextStyle = typographies.typographyAndroidHeadingSmall
    fun contextLabel(): TextStyle = typographies.typographyAndroidLabelSmallRegular
    fun disclaimerTextStyle(): TextStyle = typographies.typographyAndroidBodyXSmallRegular
    val bodyMedium: TextStyle get() = typographies.typographyAndroidBodyMediumRegular
}

@Composable
@ReadOnlyComposable
fun fluxTypography(): FluxKitTypography = FluxKitTypography(FluxTypographies)

/** [style] in the app's chosen font (the Flux typographies' font family). */
@Composable
@ReadOnlyComposable
fun themedTextStyle(style: TextStyle): TextStyle =
    style.copy(fontFamily = FluxTypographies.typographyAndroidBodyMediumRegular.fontFamily)

/** This kit text style in the app's chosen font (themedTextStyle). */
val TextStyle.textStyleOf: TextStyle
    @Composable
    @ReadOnlyComposable
    get() = themedTextStyle(this)
