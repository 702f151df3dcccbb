/*
 * Fixed height, width and a 4.dp rounded-corner shape for the picker's outlined text fields.
 */
package color_picker

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

object RTEOutlinedTextFieldDefaults {
    val Height = 28.dp
    val Width = 90.dp

    val shape: Shape
        @Composable get() = RoundedCornerShape(4.dp)
}
