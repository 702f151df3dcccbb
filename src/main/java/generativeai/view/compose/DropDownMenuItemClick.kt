package generativeai.view.compose

import androidx.compose.runtime.MutableState

/** Marks the clicked item as the only selected one, then reports it to [onItemSelected]. */
internal class DropDownMenuItemClick(
    private val onItemSelected: (DropDownMenuItem) -> Unit,
    private val menuItemsState: MutableState<List<DropDownMenuItem>>,
) : (DropDownMenuItem) -> Unit {
    override fun invoke(menuItem: DropDownMenuItem) {
        // Matching is by tag, so every item sharing the clicked tag becomes selected.
        menuItemsState.value = menuItemsState.value.map { item ->

            if (item.tag == menuItem.tag) {
                item.copy(isSelected = true)
            } else {
                item.copy(isSelected = false)
            }
        }
        // The item is reported only after the new selection is stored.
        onItemSelected.invoke(menuItem)
    }
}
