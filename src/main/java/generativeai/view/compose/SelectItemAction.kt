/*
 * Handles a click on a sheet value: selectItem updates the shared states and hides the sheet
 * first, so onSelect runs with the new selection already in place.
 */
package generativeai.view.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

class SelectItemAction(
    private val item: CustomizationValueModel,
    private val onSelect: () -> Unit,
    private val selectedNames: MutableState<MutableMap<String, String>>,
    private val selectedItem: MutableState<CustomizableOptionModel?>,
    private val isSearching: MutableState<Boolean>,
    private val searchText: MutableState<TextFieldValue>,
    private val isSheetVisible: MutableState<Boolean>,
    private val showSheet: MutableState<Boolean>,
) : () -> Unit {
    private fun selectItem() {
        // Stores the chosen value under the current option's tag, then resets the search and closes the sheet
        selectedNames.value[selectedItem.value?.tag ?: ""] = item.displayLabel

        // The item is also stored on the option model itself; this step is skipped when no option
        // is selected.
        selectedItem.value?.selectedValue = item

        isSearching.value = true
        searchText.value = TextFieldValue(text = "", composition = TextRange(0, 0))

        // Both visibility flags are cleared.
        isSheetVisible.value = false
        showSheet.value = false
    }

    override fun invoke() {
        selectItem()
        onSelect()
    }
}
