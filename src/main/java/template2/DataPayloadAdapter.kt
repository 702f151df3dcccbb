/*
 * Lists data payloads in a RecyclerView, marks the one whose displayName equals the preselected
 * payload's, and reports taps through onItemClick with the row position. payloadList holds the
 * rows on screen, while filteredPayloads collects every payload added so far and is the set each
 * search scans. addPayloads appends to both lists, so items accumulate across calls. The filter
 * then replaces payloadList with the matches or, for an empty query, with a copy of the full set.
 */
package template2

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.IMDataPayload
import app.chat.ui.ListItemView
import java.util.Locale

class DataPayloadAdapter(
    private val viewCreator: (Context) -> ListItemView,
    private val onItemClick: (IMDataPayload, Int) -> Unit, // Payload and selected position
    private val selectedPayload: IMDataPayload?
) : RecyclerView.Adapter<DataPayloadAdapter.DataPayloadViewHolder>(), Filterable {

    /**
     * Displayed rows; publishResults assigns a new list object here rather than editing this one.
     */
    var payloadList: ArrayList<IMDataPayload> = arrayListOf()
    var filteredPayloads: ArrayList<IMDataPayload> = arrayListOf()

    inner class DataPayloadViewHolder(val itemContainer: ListItemView) :
        RecyclerView.ViewHolder(itemContainer) {

        // The click listener is set again on every bind, so a recycled view reports the item and
        // position of its latest binding.
        fun bind(item: IMDataPayload, position: Int, isSelected: Boolean) {
            itemContainer.bindItem(item, isSelected)
            itemContainer.setOnClickListener {
                onItemClick(item, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return payloadList.size
    }

    override fun onBindViewHolder(holder: DataPayloadViewHolder, position: Int) {
        // Selection compares displayName, not identity, so every row sharing the selected name is
        // marked; with no selectedPayload the comparison is against null and no row is marked.
        val isSelected = (payloadList[position].displayName == selectedPayload?.displayName)
        holder.bind(payloadList[position], position, isSelected)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataPayloadViewHolder {
        return DataPayloadViewHolder(viewCreator.invoke(parent.context))
    }

    fun addPayloads(items: List<IMDataPayload>) {
        payloadList.addAll(items)
        notifyDataSetChanged()
        filteredPayloads.addAll(items)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults? {
                val results = FilterResults()

                if (TextUtils.isEmpty(charSequence)) {
                    results.count = filteredPayloads.size
                    // A copy is returned, so later addPayloads calls do not change the list shown
                    // after the search is cleared.
                    results.values = ArrayList(filteredPayloads)
                } else {
                    val charString = charSequence.toString().lowercase(Locale.getDefault())
                    val matchedResults: ArrayList<IMDataPayload> = arrayListOf()

                    for (model in filteredPayloads) {
                        // Both sides are lowercased, so matching ignores case: query "co" matches
                        // displayName "Contacts".
                        if (model.displayName.lowercase().contains(charString.lowercase())
                        ) {
                            matchedResults.add(model)
                        }
                    }

                    results.count = matchedResults.size
                    results.values = matchedResults
                }

                return results
            }

            /**
             * The cast holds because both branches of performFiltering store an ArrayList of
             * IMDataPayload in values.
             */
            override fun publishResults(sequence: CharSequence?, filterResults: FilterResults) {
                payloadList = filterResults.values as ArrayList<IMDataPayload>
                notifyDataSetChanged()
            }
        }
    }
}
