package com.zoho.fluxcompose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The kit's design tokens: the font and its weights, the text sizes (named color*, as the kit's
 * typography reads them), spacing, corner, border and stroke sizes, and the light and dark colour
 * schemes that the editor theme (melvenix) builds from.
 */
object ColorTokens {
    private val roboto = FontFamily(Font(R.font.roboto))

    fun fontFamily(): FontFamily = roboto

    fun weightRegular(): FontWeight = FontWeight.Normal
    fun weightMedium(): FontWeight = FontWeight.Medium
    fun weightSemibold(): FontWeight = FontWeight.SemiBold
    fun weightBold(): FontWeight = FontWeight.Bold

    fun colorLabel2xSmall(): TextUnit = 11.sp
    fun colorXSmall(): TextUnit = 12.sp
    fun colorSmall(): TextUnit = 14.sp
    fun colorMedium(): TextUnit = 16.sp
    fun colorLarge(): TextUnit = 18.sp
    fun colorHeadingMedium(): TextUnit = 20.sp
    fun colorHeadingLarge(): TextUnit = 24.sp
    fun colorHeadingXLarge(): TextUnit = 28.sp
    fun colorHeading2xLarge(): TextUnit = 32.sp

    fun paddingTiny(): Dp = 2.dp
    fun paddingSmall(): Dp = 4.dp
    fun paddingMedium(): Dp = 8.dp
    fun paddingLarge(): Dp = 12.dp
    fun paddingXLarge(): Dp = 16.dp
    fun paddingXXLarge(): Dp = 24.dp
    fun paddingHuge(): Dp = 32.dp
    fun paddingMax(): Dp = 40.dp
    fun paddingGiant(): Dp = 48.dp

    fun cornerRadius(): Dp = 8.dp
    fun borderThin(): Dp = 0.5.dp
    fun borderWidth(): Dp = 1.dp
    fun borderMedium(): Dp = 1.5.dp
    fun borderThick(): Dp = 2.dp
    fun strokeThin(): Dp = 0.5.dp
    fun strokeWidth(): Dp = 1.dp
    fun strokeMedium(): Dp = 1.5.dp
    fun strokeThick(): Dp = 2.dp

    fun headingColor(): Color = Color(0xFF1C1B1F)

    fun lightPrimary(): Color = Color(0xFF6750A4)
    fun lightOnPrimary(): Color = Color(0xFFFFFFFF)
    fun lightPrimaryContainer(): Color = Color(0xFFEADDFF)
    fun lightOnPrimaryContainer(): Color = Color(0xFF21005D)
    fun lightBackground(): Color = Color(0xFFFFFBFE)
    fun lightOnBackground(): Color = Color(0xFF1C1B1F)
    fun lightSurface(): Color = Color(0xFFFFFBFE)
    fun lightOnSurface(): Color = Color(0xFF1C1B1F)
    fun lightSurfaceVariant(): Color = Color(0xFFE7E0EC)
    fun lightOnSurfaceVariant(): Color = Color(0xFF49454F)
    fun lightInverseSurface(): Color = Color(0xFF313033)
    fun lightInverseOnSurface(): Color = Color(0xFFF4EFF4)
    fun lightOutline(): Color = Color(0xFF79747E)

    fun darkPrimary(): Color = Color(0xFFD0BCFF)
    fun darkOnPrimary(): Color = Color(0xFF381E72)
    fun darkPrimaryContainer(): Color = Color(0xFF4F378B)
    fun darkOnPrimaryContainer(): Color = Color(0xFFEADDFF)
    fun darkBackground(): Color = Color(0xFF1C1B1F)
    fun darkOnBackground(): Color = Color(0xFFE6E1E5)
    fun darkSurface(): Color = Color(0xFF1C1B1F)
    fun darkOnSurface(): Color = Color(0xFFE6E1E5)
    fun darkSurfaceVariant(): Color = Color(0xFF49454F)
    fun darkOnSurfaceVariant(): Color = Color(0xFFCAC4D0)
    fun darkInverseSurface(): Color = Color(0xFFE6E1E5)
    fun darkInverseOnSurface(): Color = Color(0xFF313033)
    fun darkOutline(): Color = Color(0xFF938F99)
    fun darkOutlineVariant(): Color = Color(0xFF49454F)
}
