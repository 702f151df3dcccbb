/*
 * Holds one dropdown entry; icon defaults to 0 when none is given.
 */
package generativeai.view.compose

import androidx.annotation.DrawableRes

data class DropDownMenuItem(
    @DrawableRes val icon : Int=0,
    val displayLabel : String,
    val tag : String,
    val isSelected:  Boolean
)
