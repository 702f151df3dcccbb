/*
 * A mutable list of SearchFilter that forwards every operation to the public items list, so
 * reading or changing items directly is the same as using the list itself. copy builds a new list
 * holding item.snapshot() of each element rather than the elements themselves. equals and hashCode
 * come from Any, so two instances are equal only when they are the same object, even with
 * identical contents.
 */
package searchfilter

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class SearchFilters : MutableList<SearchFilter> {

    val items: MutableList<SearchFilter> = mutableListOf()

    /**
     * The new list is separate from this one, so adding or removing filters on either leaves the
     * other unchanged.
     */
    fun copy(): SearchFilters {
        val copiedList = SearchFilters()
        for (item in this) {
            copiedList.add(item.snapshot())
        }
        return copiedList
    }

    /**
     * size and count() both read items.size, so they can never disagree.
     */
    override val size: Int
        get() = count()

    fun count(): Int {
        return items.size
    }

    override fun get(index: Int): SearchFilter {
        return items[index]
    }

    fun indexOfItem(element: SearchFilter): Int {
        return items.indexOf(element)
    }

    override fun indexOf(element: SearchFilter): Int {
        return indexOfItem(element)
    }

    override fun lastIndexOf(element: SearchFilter): Int {
        return lastIndexOfItem(element)
    }

    fun lastIndexOfItem(element: SearchFilter): Int {
        return items.lastIndexOf(element)
    }

    /**
     * Returns a view backed by items; removing through it, for example clear() on subList(0, 2),
     * deletes the first two filters from this list.
     */
    override fun subList(fromIndex: Int, toIndex: Int): MutableList<SearchFilter> {
        return items.subList(
            fromIndex,
            toIndex,
        )
    }

    override fun listIterator(): MutableListIterator<SearchFilter> {
        return items.listIterator()
    }

    override fun addAll(index: Int, elements: Collection<SearchFilter>): Boolean {
        return items.addAll(index, elements)
    }

    override fun listIterator(index: Int): MutableListIterator<SearchFilter> {
        return items.listIterator(index)
    }

    override fun remove(element: SearchFilter): Boolean {
        return removeItem(element)
    }

    override fun removeAt(index: Int): SearchFilter {
        return removeItemAt(index)
    }

    fun removeItem(element: SearchFilter): Boolean {
        return items.remove(element)
    }

    fun removeItemAt(index: Int): SearchFilter {
        return items.removeAt(index)
    }

    override fun set(index: Int, element: SearchFilter): SearchFilter {
        return items.set(index, element)
    }

    override fun add(index: Int, element: SearchFilter) {
        items.add(index, element)
    }

    override fun clear() {
        items.clear()
    }

    override fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    /**
     * Removal through the returned iterator writes through to items.
     */
    override fun iterator(): MutableIterator<SearchFilter> {
        return items.iterator()
    }

    fun containsItem(element: SearchFilter): Boolean {
        // Uses SearchFilter equality, unlike MultiItemList.contains, which matches by API name.
        return items.contains(element)
    }

    override fun contains(element: SearchFilter): Boolean {
        return containsItem(element)
    }

    override fun containsAll(elements: Collection<SearchFilter>): Boolean {
        return items.containsAll(elements)
    }

    override fun addAll(elements: Collection<SearchFilter>): Boolean {
        return items.addAll(elements)
    }

    override fun add(element: SearchFilter): Boolean {
        return items.add(element)
    }

    override fun removeAll(elements: Collection<SearchFilter>): Boolean {
        return items.removeAll(
            elements,
        )
    }

    override fun retainAll(elements: Collection<SearchFilter>): Boolean {
        return items.retainAll(
            elements,
        )
    }
}
