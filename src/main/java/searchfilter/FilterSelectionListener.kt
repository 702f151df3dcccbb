package searchfilter

/**
 * Told which filter of a FilterView's row was tapped; FilterAdapter calls it before it moves the
 * highlight.
 */
fun interface FilterSelectionListener {
    fun onFilterSelected(filter: FilterOption)
}
