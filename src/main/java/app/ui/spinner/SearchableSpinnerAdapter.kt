/*
 * An ArrayAdapter of id/name items for a searchable spinner. Each row shows an item's name, and
 * tapping it sends that item's id to the registered listener. ItemFilter matches names against the
 * typed text without regard to case. It swaps the result into visibleItems, which getCount and
 * getItem read, so positions always index the current filtered list while originalData stays
 * unchanged.
 */
package app.ui.spinner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import app.analytics3.ZennonixTracker
import java.util.Locale

class SearchableSpinnerAdapter(
    context: Context,
    resource: Int,
    private val originalData: List<Item>
) : ArrayAdapter<SearchableSpinnerAdapter.Item>(context, resource, originalData), Filterable {

    /**
     * Starts as the full list and is replaced wholesale by publishResults.
     */
    private var visibleItems = originalData

    private val filter = ItemFilter()
    private var listener: OnItemSelectedListener? = null

    data class Item(val id: String?, val name: String?)

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    override fun getCount(): Int {
        return visibleItems.size
    }

    /**
     * An out-of-range position throws here rather than returning null.
     */
    override fun getItem(position: Int): Item? {
        return visibleItems[position]
    }

    override fun getFilter(): Filter {
        return filter
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        // The cast expects resource to inflate to a TextView; otherwise the error is logged and
        // the view is returned without its text or click handler.
        try {
            (view as TextView).text = getItem(position)?.name
            view.setOnClickListener {
                // The item and listener are read at click time, not at bind time, so they reflect
                // any filtering or listener change made since.
                val item = getItem(position)
                val currentListener = listener
                // Items with a null id never reach the listener.
                if (currentListener != null && item != null && item.id != null) {
                    currentListener.onItemSelected(item.id)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
        return view
    }

    inner class ItemFilter : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filterResults = FilterResults()
            val filtered = ArrayList<Item>(originalData.size)
            for (item in originalData) {
                // A null name counts as empty text, so it matches only an empty constraint; for
                // example, name "Steel Bolt" matches constraint "BOLT" once both are lowercased.
                if ((item.name ?: "").lowercase(Locale.getDefault())
                        .contains(constraint.toString().lowercase(Locale.getDefault()))
                ) {
                    filtered.add(item)
                }
            }
            filterResults.values = filtered
            filterResults.count = filtered.size
            return filterResults
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            visibleItems = results.values as List<Item>
            notifyDataSetChanged()
        }
    }

    interface OnItemSelectedListener {
        fun onItemSelected(itemId: String)
    }
}
