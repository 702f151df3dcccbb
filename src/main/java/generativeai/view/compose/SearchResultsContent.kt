package generativeai.view.compose

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.text.input.TextFieldValue
import java.util.ArrayList
import java.util.Locale

/**
 * List content of the customization bottom sheet.
 * When the selected option needs search (or no option is selected) and [searchText] is not empty,
 * the allowed values are filtered by the search text. An empty-state screen is shown when the
 * option needs search and no value is left; otherwise the values are rendered in a [LazyColumn].
 *
 * @param style The [SheetStyle] for colors, icons, and text.
 * @param selectedOption The currently selected option; its allowed values are listed.
 * @param searchText Current search field value used to filter the allowed values.
 * @param optionValues Per-tag selected-value map forwarded to the list content.
 * @param hasError Forwarded to the list content.
 * @param apiResponseErrorMessage Forwarded to the list content.
 * @param isSearching Forwarded to the list content.
 */
internal class SearchResultsContent(
    private val style: SheetStyle,
    private val selectedOption: MutableState<CustomizableOptionModel?>,
    private val searchText: MutableState<TextFieldValue>,
    private val optionValues: MutableState<Map<String, String>>,
    private val hasError: MutableState<Boolean>,
    private val apiResponseErrorMessage: MutableState<Boolean>,
    private val isSearching: MutableState<Boolean>
) {

    /**
     * Reads the selected-option snapshot and filters its allowed values by [searchText].
     * When search-needed mode is active and the filtered list is empty, shows a no-results
     * empty-state screen; otherwise delegates to [LazyColumnContent] for per-item rendering.
     *
     * @param onBackToList Callback forwarded to [LazyColumnContent].
     */
    @Composable
    operator fun invoke(onBackToList: () -> Unit) {
        // This flag is overwritten at every composition below, so its saved value never outlasts
        // the next recomposition.
        val hasNoResults = rememberSaveable(init = BooleanStateInit)
        val optionSnapshot = selectedOption.value
        // Filtering applies only when an option is selected and needs search. A non-search option
        // lists all its values, and a null option gives an empty list.
        val currentItems = if (optionSnapshot != null && optionSnapshot.isSearchNeeded) {
            val currentSearch = searchText.value.text
            // An empty query keeps every allowed value instead of matching nothing.
            if (currentSearch.length > 0) {
                val currentOption = selectedOption.value
                val allValues = currentOption?.allowedValueList
                if (allValues != null) {
                    val filtered = ArrayList<CustomizationValueModel>()
                    for (item in allValues) {
                        // Both sides are lowercased with Locale.ROOT so matching does not change
                        // with the device locale. For example, query "RE" keeps "Red" and "Green"
                        // but drops "Blue".
                        val itemTextLower = item.displayLabelText.lowercase(Locale.ROOT)
                        val queryLower = currentSearch.lowercase(Locale.ROOT)
                        if (itemTextLower.contains(queryLower) || item.displayLabelText.lowercase(
                                Locale.ROOT
                            ).startsWith(currentSearch.lowercase(Locale.ROOT))
                        ) {
                            filtered.add(item)
                        }
                    }
                    filtered
                } else {
                    emptyList()
                }
            } else {
                val currentOption = selectedOption.value
                currentOption?.allowedValueList ?: emptyList()
            }
        } else {
            val currentOption = selectedOption.value
            currentOption?.allowedValueList ?: emptyList()
        }
        // The empty state is limited to search-needed options, so a non-search option with no
        // values renders an empty LazyColumn instead.
        val searchNeededActive =
            selectedOption.value != null && selectedOption.value!!.isSearchNeeded
        // This runs after filtering, so the empty state reflects the current query, including an
        // option whose value list is empty before any search.
        hasNoResults.value = searchNeededActive && currentItems.isEmpty()
        if (hasNoResults.value) {
            ZEmptyStateScreen(
                imageRes = style.iconRes,
                backgroundColor = style.backgroundColor,
                titleColor = style.titleColor,
                subtitleColor = style.subtitleColor,
                message = style.message
            )
        } else {
            // Only the filtered items are passed on, while searchText is handed over unchanged
            // alongside them.
            LazyColumn(
                content = LazyColumnContent(
                    currentItems,
                    style,
                    optionValues,
                    selectedOption,
                    onBackToList,
                    hasError,
                    searchText,
                    apiResponseErrorMessage,
                    isSearching
                )
            )
        }
    }
}
