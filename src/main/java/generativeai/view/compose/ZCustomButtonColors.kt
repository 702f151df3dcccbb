/*
 * Groups a button's container and content colors for enabled and disabled states.
 */
package generativeai.view.compose

import androidx.compose.ui.graphics.Color

data class ZCustomButtonColors(val containerColor: Color, val contentColor: Color, val disabledContainerColor: Color, val disabledContentColor: Color)
