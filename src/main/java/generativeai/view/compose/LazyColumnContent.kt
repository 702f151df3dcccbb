/*
 * Fills a lazy list with one row for each entry in items. Every selection, search and sheet state
 * is passed unchanged to LazyItemContent, which draws each row and sets up its click.
 */
package generativeai.view.compose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class LazyColumnContent(
    private val items: List<CustomizationValueModel>,
    private val sheetStyle: SheetStyle,
    private val selectedNames: MutableState<MutableMap<String, String>>,
    private val selectedItem: MutableState<CustomizableOptionModel?>,
    private val onSelect: () -> Unit,
    private val isSearching: MutableState<Boolean>,
    private val searchText: MutableState<TextFieldValue>,
    private val isSheetVisible: MutableState<Boolean>,
    private val isEnabled: MutableState<Boolean>
) : LazyListScope.() -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // A null key makes Compose identify rows by position, while LazyItemType, built from
        // ItemKeyProvider and the same list, gives each row its content type.
        lazyColumn.items(
            count = items.size,
            key = null,
            contentType = LazyItemType(ItemKeyProvider, items),
            itemContent = LazyItemContent(
                items,
                sheetStyle,
                selectedNames,
                selectedItem,
                onSelect,
                isSearching,
                searchText,
                isSheetVisible,
                isEnabled
            )
        )
    }

}
