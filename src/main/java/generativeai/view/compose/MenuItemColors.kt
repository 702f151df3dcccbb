package generativeai.view.compose

import androidx.compose.ui.graphics.Color

/** Colours of the kit's drop-down menu items: selected and plain backgrounds, icon, check mark, ripple and text. */
data class MenuItemColors(
    val selectedColor: Color,
    val unselectedColor: Color,
    val iconColor: Color,
    val checkColor: Color,
    val rippleColor: Color,
    val textColor: Color
)

/** Colours of the kit's outlined buttons: the content and the outline ([containerColor]). */
data class OutlinedIconButtonColors(val contentColor: Color, val containerColor: Color)
