/*
 * A mutable list of SearchFilterItem that forwards storage to the public items list, so reading or
 * changing items directly is the same as using the list itself. copy builds a new list of per-item
 * copies that keep selection, dates and bounds. Equality compares items in order, while contains
 * matches by API name only.
 */
package searchfilter

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class MultiItemList : MutableList<SearchFilterItem> {

    val items: MutableList<SearchFilterItem> = mutableListOf()

    /**
     * Each element goes through SearchFilterItem's own copy(), so changing a copy's selected flag
     * or bounds leaves the original items untouched.
     */
    fun copy(): MultiItemList {
        val copiedList = MultiItemList()
        for (item in this) {
            copiedList.add(item.copy())
        }
        return copiedList
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MultiItemList

        // Compare each item in the lists
        if (count() != other.count()) return false
        // Item equality checks displayName, apiName, selected and both dates but not email or the
        // bounds, so two lists differing only in an item's bounds are equal.
        forEachIndexed { index, item ->
            if (item != other[index]) return false
        }

        return true
    }

    /**
     * Returns the same value for every instance, which stays consistent with equals whatever the
     * contents.
     */
    override fun hashCode(): Int {
        return MultiItemList::class.java.hashCode()
    }

    override val size: Int
        get() = count()

    fun count(): Int {
        return items.size
    }

    override fun get(index: Int): SearchFilterItem {
        return items[index]
    }

    fun indexOfItem(element: SearchFilterItem): Int {
        return items.indexOf(element)
    }

    override fun addAll(elements: Collection<SearchFilterItem>): Boolean {
        return items.addAll(elements)
    }

    override fun indexOf(element: SearchFilterItem): Int {
        return indexOfItem(element)
    }

    override fun lastIndexOf(element: SearchFilterItem): Int {
        return lastIndexOfItem(element)
    }

    fun lastIndexOfItem(element: SearchFilterItem): Int {
        return items.lastIndexOf(element)
    }

    /**
     * Returns a view backed by items, so changes through it show in this list, and structural
     * changes to this list invalidate it.
     */
    override fun subList(fromIndex: Int, toIndex: Int): MutableList<SearchFilterItem> {
        return items.subList(
            fromIndex,
            toIndex,
        )
    }

    override fun listIterator(): MutableListIterator<SearchFilterItem> {
        return items.listIterator()
    }

    override fun addAll(index: Int, elements: Collection<SearchFilterItem>): Boolean {
        return items.addAll(index, elements)
    }

    override fun listIterator(index: Int): MutableListIterator<SearchFilterItem> {
        return items.listIterator(index)
    }

    override fun remove(element: SearchFilterItem): Boolean {
        return removeItem(element)
    }

    override fun removeAt(index: Int): SearchFilterItem {
        return removeItemAt(index)
    }

    fun removeItem(element: SearchFilterItem): Boolean {
        return items.remove(element)
    }

    fun removeItemAt(index: Int): SearchFilterItem {
        return items.removeAt(index)
    }

    override fun set(index: Int, element: SearchFilterItem): SearchFilterItem {
        return items.set(index, element)
    }

    override fun add(index: Int, element: SearchFilterItem) {
        items.add(index, element)
    }

    override fun clear() {
        items.clear()
    }

    override fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    override fun iterator(): MutableIterator<SearchFilterItem> {
        return items.iterator()
    }

    // Items count as equal when their API names match
    fun containsItem(element: SearchFilterItem): Boolean {
        // For example, with an item whose apiName is "a" and selected is true, contains on an
        // unselected "a" returns true, while indexOf, remove and containsAll, which use item
        // equality, find no match.
        return any { it.apiName == element.apiName }
    }

    override fun contains(element: SearchFilterItem): Boolean {
        return containsItem(element)
    }

    override fun containsAll(elements: Collection<SearchFilterItem>): Boolean {
        return items.containsAll(elements)
    }

    override fun add(element: SearchFilterItem): Boolean {
        return items.add(element)
    }

    override fun removeAll(elements: Collection<SearchFilterItem>): Boolean {
        return items.removeAll(
            elements,
        )
    }

    override fun retainAll(elements: Collection<SearchFilterItem>): Boolean {
        return items.retainAll(
            elements,
        )
    }
}
