package app.servicereport

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter

/**
 * An ArrayAdapter that keeps the source list for filtering and hands a copy of it
 * to the adapter. Subclasses must implement matching logic.
 */
abstract class FilteredArrayAdapter<T>(
    context: Context,
    resource: Int,
    layoutResId: Int,
    objects: List<T>
) : ArrayAdapter<T>(context, resource, layoutResId, ArrayList(objects)) {

    /** Source list that every filter pass starts from. */
    private val items: List<T> = objects
    /**
     * Created on the first getFilter call and reused for every later one.
     */
    private var filter: Filter? = null

    /** Convenience constructor using layoutResId = 0. */
    constructor(context: Context, resource: Int, objects: List<T>) :
            this(context, resource, 0, objects)

    /**
     * Returns true if [item] should appear in filtered results for [prefix].
     * Called on a background thread by [ItemFilter.performFiltering].
     */
    abstract fun matches(item: T, prefix: String?): Boolean

    override fun getFilter(): Filter {
        if (filter == null) {
            filter = ItemFilter()
        }
        return filter!!
    }

    /**
     * Results object carries either the full unfiltered copy of [items] or the subset
     * that passed [matches]. `count` is set so [publishResults] can decide invalidation.
     */
    inner class ItemFilter : Filter() {

        /**
         * The adapter was built on its own copy of objects, so clear and addAll below never change
         * items, and each pass starts from the full source list.
         */
        override fun performFiltering(prefix: CharSequence?): FilterResults {
            // Filter a copy of the source list.
            val snapshot: MutableList<T> = ArrayList(items)
            val results = FilterResults()

            // A null or empty prefix keeps every item, and matches is not called.
            if (prefix.isNullOrEmpty()) {
                results.values = snapshot
                results.count = snapshot.size
            } else {
                val prefixStr = prefix.toString()
                val matched: MutableList<T> = ArrayList()
                for (item in snapshot) {
                    if (matches(item, prefixStr)) matched.add(item)
                }
                results.count = matched.size
                results.values = matched
            }
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            clear()
            // An empty result still clears the adapter, then invalidates it instead of reporting a
            // change.
            if (results.count > 0) {
                @Suppress("UNCHECKED_CAST")
                addAll(results.values as Collection<T>)
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
            }
        }
    }
}
