package generativeai.view.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.unit.dp

/**
 * One option of the customization sheet's list: the option row (the selected option's row ripples
 * in the sheet's blue), a tap reports the option as picked, and the option's chosen value is
 * reported once and whenever it changes. [scrollEnabled] (the list is taller than the sheet)
 * changes nothing in the row.
 */
@Composable
internal fun HandleOption(
    customizableOptionModel: CustomizableOptionModel,
    style: SheetStyle,
    scrollEnabled: Boolean,
    selectedOption: CustomizableOptionModel?,
    optionSelected: (Boolean) -> Unit,
    selectedOptions: (List<CustomizationValueModel>) -> Unit
) {
    val chosen = customizableOptionModel.selectedValue
    LaunchedEffect(chosen) {
        if (chosen != null) selectedOptions(listOf(chosen))
    }
    CustomizableOption(
        color = if (selectedOption == customizableOptionModel) style.blueRipple else style.rippleColor,
        paddingValues = PaddingValues(horizontal = 16.dp),
        option = customizableOptionModel,
        onClick = { optionSelected(true) }
    )
}

/** The sheet's empty state: its icon and [message] in the style's colours. */
@Composable
internal fun StatusView(message: String, style: SheetStyle) {
    ZEmptyStateScreen(
        icon = style.iconRes,
        iconTint = style.iconTint,
        titleColor = style.titleColor,
        descriptionColor = style.subtitleColor,
        description = message
    )
}
