package generativeai.view.compose

import androidx.annotation.DrawableRes as v_2

/**
 * icon defaults to 0 when omitted; isSelected has no default.
 */
data class DropDownMenuItem(
    @v_2 val icon : Int=0,
    val displayLabel : String,
    val tag : String,
    val isSelected:  Boolean
)
