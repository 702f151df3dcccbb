/*
 * Defines one shared rounded-corner shape with a six-dp corner radius.
 */
package melvenix.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

val shape: RoundedCornerShape = RoundedCornerShape(6.dp)
