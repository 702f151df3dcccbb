package generativeai.view.compose

import androidx.annotation.DrawableRes as v_2

/**
 * iconRes is optional and defaults to null; displayLabel and tag are required.
 */
data class CustomizationValueModel(
    @v_2  val iconRes : Int? = null,
    val displayLabel : String,
    val tag : String
)
