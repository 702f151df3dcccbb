/*
 * Holds one selectable value; iconRes stays null when it has no icon.
 */
package generativeai.view.compose

import androidx.annotation.DrawableRes

data class CustomizationValueModel(
    @DrawableRes  val iconRes : Int? = null,
    val displayLabel : String,
    val tag : String
)
