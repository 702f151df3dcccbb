package a3

import b3.f_2
import mirovex.g2_2

/**
 * Builder class for building a [b3.c_2] menu.
 *
 * This class is not thread safe.
 */
internal class a_2 {
    /**
     * Items are kept in insertion order; separators added by d() are the shared f_2.c instance.
     */
    private val a = g2_2<b3.b_2>()
    /**
     * An item survives only if every filter here returns true.
     */
    private val b = g2_2<(b3.b_2) -> Boolean>()

    /**
     * Adds an [item] to the context menu.
     *
     * @param item The item to be added.
     */
    fun a(item: b3.b_2) {
        a.a0(item)
    }

    /**
     * Adds a [filter] to the context menu.
     *
     * @param filter The filter to be added.
     */
    fun b(filter: (b3.b_2) -> Boolean) {
        b.a0(filter)
    }

    /**
     * Builds the [b3.c_2] menu with the added items and filters.
     * Items rejected by any of the filters, leading separators, vertically consecutive
     * separators and a trailing separator are removed.
     */
    fun c(): b3.c_2 {
        val newItemsList = g2_2<b3.b_2>()

        var isFirstItem = true
        var previousItem: b3.b_2? = null
        val itemsContent = a.a
        val itemsSize = a.b
        for (index in 0 until itemsSize) {
            val item = itemsContent[index] as b3.b_2
            // skip leading separators
            if (!isFirstItem || item !== f_2.c) {
                // don't allow consecutive separators
                val isConsecutiveSeparator = b_2.a(item) && b_2.a(previousItem)
                // an item is kept only if every filter accepts it; separators are not filtered
                var isFilteredItem = false
                if (!isConsecutiveSeparator && !b_2.a(item)) {
                    val filtersContent = b.a
                    val filtersSize = b.b
                    for (filterIndex in 0 until filtersSize) {
                        @Suppress("UNCHECKED_CAST")
                        val filter = filtersContent[filterIndex] as (b3.b_2) -> Boolean
                        if (!filter(item)) {
                            isFilteredItem = true
                            break
                        }
                    }
                }
                if (!isConsecutiveSeparator && !isFilteredItem) {
                    // previousItem only moves on kept items, so [A, sep, B filtered out, sep, C]
                    // becomes [A, sep, C].
                    previousItem = item
                    newItemsList.a0(item)
                }
                isFirstItem = false
            }
        }

        // remove trailing separator
        val lastItem = if (newItemsList.H()) null else newItemsList.a[newItemsList.b - 1] as b3.b_2
        if (b_2.a(lastItem)) {
            newItemsList.J0(newItemsList.b - 1)
        }

        return b3.c_2(newItemsList.c())
    }

    /**
     * Adds a separator to the context menu.
     */
    fun d() {
        a.a0(f_2.c)
    }
}
