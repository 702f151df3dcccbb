package generativeai.view.compose

/** Click handler that passes [item] to [onItemClick]. */
internal class ItemClickAction(
    private val onItemClick: (DropDownMenuItem) -> Unit,
    private val item: DropDownMenuItem,
) : () -> Unit {
    override fun invoke() {
        // The item is fixed at construction, so each click reports it.
        onItemClick.invoke(item)
    }
}
