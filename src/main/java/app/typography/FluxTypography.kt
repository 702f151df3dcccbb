/*
 * Groups a typeface with its size and spacing values as one data-class value.
 */
package app.typography

import android.graphics.Typeface

data class FluxTypography(
    val typeface: Typeface,
    val textSize: Float,
    val lineSpacingMultiplier: Float,
    val letterSpacing: Float
)
