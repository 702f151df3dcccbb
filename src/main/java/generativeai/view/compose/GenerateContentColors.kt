/*
 * Groups four Compose colors passed together as one immutable value.
 */
package generativeai.view.compose

import androidx.compose.ui.graphics.Color

data class GenerateContentColors(
    val borderColor: Color,
    val textColor: Color,
    val placeholderColor: Color,
    val accentColor: Color
)
