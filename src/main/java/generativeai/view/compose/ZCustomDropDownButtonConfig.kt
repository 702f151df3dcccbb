/*
 * Holds the look of a drop-down button, with defaults for shape, height, chevron icon and the
 * background and border gradients. Its constructor is internal, so only this module creates
 * instances. Equality and hashing are overridden to use just five fields, so two configs that
 * differ only in colors, height, icon or description count as equal.
 */
package generativeai.view.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zoho.fluxcompose.R

data class ZCustomDropDownButtonConfig internal constructor(
    val shape: Shape = RoundedCornerShape(8.dp),
    val showText: Boolean = false,
    val useGradient: Boolean = false,
    val menuItemColors: MenuItemColors,
    val borderColor: Color,
    val height: Dp = 48.dp,
    @DrawableRes val chevronIconResource: Int = R.drawable.ic_chevron_down,
    val chevronColor: Color,
    val buttonBackgroundColor: Color,
    val backgroundGradientColors: List<Color> = listOf(Color(0xFF0A73EB).copy(alpha = 0.058f), Color(0xFF26A942).copy(alpha = 0.058f)),
    val borderGradientColorStops: Array<Pair<Float, Color>> = arrayOf(
        0.0f to Color(0.04f, 0.45f, 0.92f),
        0.49f to Color(0.15f, 0.66f, 0.26f),
    ),
    val contentDescription: String?,
    val rippleColor: Color,
) {

    // Equality covers only the flags, the shape and the gradient settings.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ZCustomDropDownButtonConfig

        if (showText != other.showText) return false
        if (useGradient != other.useGradient) return false
        if (shape != other.shape) return false
        if (backgroundGradientColors != other.backgroundGradientColors) return false
        // Arrays compare by reference with !=, so contentEquals lets two separate arrays that hold
        // equal stops match.
        if (!borderGradientColorStops.contentEquals(other.borderGradientColorStops)) return false

        return true
    }

    /**
     * Hashes the same fields as equals, so equal configs always share a hash, and hashes the array
     * by content to agree with contentEquals.
     */
    override fun hashCode(): Int {
        var result = showText.hashCode()
        result = 31 * result + useGradient.hashCode()
        result = 31 * result + shape.hashCode()
        result = 31 * result + backgroundGradientColors.hashCode()
        result = 31 * result + borderGradientColorStops.contentHashCode()
        return result
    }
}
