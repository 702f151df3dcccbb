/*
 * Holds one customizable option with its allowed values and a mutable selection, null until set.
 */
package generativeai.view.compose

data class CustomizableOptionModel(
    val optionIconRes : Int,
    val optionDisplayLabel: String,
    val tag : String,
    val needSearch : Boolean,
    var selectedValue : CustomizationValueModel? = null,
    val allowedValues : List<CustomizationValueModel>
)
