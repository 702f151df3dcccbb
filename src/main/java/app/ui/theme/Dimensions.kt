/*
 * Exposes fixed dp values for layout, plus two literal constants. Each value is read once from the
 * ColorTokens dp tokens when the object is first accessed. Several groups reuse padding tokens
 * under other names, so a single token can back values in more than one group.
 */
package app.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zoho.fluxcompose.ColorTokens

/**
 * Shared dimension values in dp, taken from the ColorTokens dp tokens.
 */
object Dimensions {

    // ==================== Padding Tokens (ColorTokens) ====================
    val paddingTiny:  Dp = ColorTokens.paddingTiny()
    val paddingSmall: Dp = ColorTokens.paddingSmall()
    val paddingMedium: Dp = ColorTokens.paddingMedium()
    val paddingLarge:  Dp = ColorTokens.paddingLarge()
    val paddingXLarge: Dp = ColorTokens.paddingXLarge()
    val paddingXXLarge: Dp = ColorTokens.paddingXXLarge()
    val paddingHuge:   Dp = ColorTokens.paddingHuge()
    val paddingMax:    Dp = ColorTokens.paddingMax()
    val paddingGiant:  Dp = ColorTokens.paddingGiant()
    val noPadding = 0.dp

    // ==================== Spacing (ColorTokens aliases) ====================
    val spacingSmall:  Dp = ColorTokens.paddingSmall()
    val spacingTiny:   Dp = ColorTokens.paddingLarge()
    val spacingMedium: Dp = ColorTokens.paddingXLarge()
    val spacingLarge:  Dp = ColorTokens.paddingXXLarge()
    val maxSize = (9999).dp

    // ==================== Icon Tokens ====================
    val iconSmall:  Dp = ColorTokens.paddingTiny()
    val iconTiny:   Dp = ColorTokens.paddingLarge()
    val iconMedium: Dp = ColorTokens.paddingXLarge()
    val iconLarge:  Dp = ColorTokens.paddingXXLarge()

    // ==================== Corner Radius (ColorTokens) ====================
    val cornerRadius: Dp = ColorTokens.cornerRadius()
    val cornerSmall:  Dp = ColorTokens.paddingSmall()
    val cornerLarge:  Dp = ColorTokens.paddingMedium()

    // ==================== Elevation / Border ====================
    val elevationSmall: Dp = ColorTokens.paddingHuge()
    val elevationLarge: Dp = ColorTokens.paddingMax()
    val borderSmall:    Dp = ColorTokens.paddingGiant()
    val borderWidth:    Dp = ColorTokens.borderWidth()
    val borderThick:    Dp = ColorTokens.borderThick()
    val borderThin:     Dp = ColorTokens.borderThin()
    val borderMedium:   Dp = ColorTokens.borderMedium()

    // ==================== Stroke Tokens ====================
    val strokeWidth:  Dp = ColorTokens.strokeWidth()
    val strokeThick:  Dp = ColorTokens.strokeThick()
    val strokeThin:   Dp = ColorTokens.strokeThin()
    val strokeMedium: Dp = ColorTokens.strokeMedium()
}
