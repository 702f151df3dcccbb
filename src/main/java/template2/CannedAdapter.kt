/*
 * Shows canned template items in a RecyclerView and narrows them by a search string matched
 * against tags and titles. updateTemplates loads the same items into both lists: templateList is
 * what the adapter draws and counts, while filteredList is the full set each search runs over. The
 * filter builds matches in performFiltering and swaps them into templateList in publishResults,
 * then redraws every row. Each row view comes from the viewCreator lambda, so the caller decides
 * the concrete TemplateItemView.
 */
package template2

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import alnotor.CannedDataModel
import java.util.Locale

class CannedAdapter(private val viewCreator: (Context) -> TemplateItemView) :
    RecyclerView.Adapter<CannedAdapter.CannedViewHolder>(), Filterable {

    /**
     * Rows currently displayed; getItemCount and onBindViewHolder read it, and publishResults
     * replaces it with the filter's result.
     */
    var templateList: ArrayList<CannedDataModel> = arrayListOf()
    /**
     * Source set for every search; only updateTemplates changes its contents.
     */
    var filteredList: ArrayList<CannedDataModel> = arrayListOf()

    class CannedViewHolder(val itemContainer: TemplateItemView) :
        RecyclerView.ViewHolder(itemContainer) {

        fun bind(item: CannedDataModel, itemView: View) {
            itemContainer.bind(item, itemView)
        }
    }

    override fun getItemCount(): Int {
        return templateList.size
    }

    override fun onBindViewHolder(holder: CannedViewHolder, position: Int) {
        val model = templateList[position]
        holder.bind(model, holder.itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CannedViewHolder {
        return CannedViewHolder(viewCreator.invoke(parent.context))
    }

    /**
     * Replaces both lists with the new items, so any earlier search result is dropped and every
     * item shows until the filter runs again.
     */
    fun updateTemplates(newCannedList: List<CannedDataModel>) {
        this.templateList.clear()
        this.templateList.addAll(newCannedList)
        this.filteredList.clear()
        this.filteredList.addAll(newCannedList)
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults? {
                val results = FilterResults()

                // TextUtils.isEmpty is true for a zero-length query, which returns the whole
                // source list, so clearing the search shows every item again.
                if (TextUtils.isEmpty(charSequence)) {
                    results.count = filteredList.size
                    results.values = filteredList
                } else {
                    // Query and fields are lowercased with the default locale, so matching ignores
                    // case: query "Sale" matches a title "Summer sale". A null tagsValue or
                    // titleValue counts as no match for that field, and an item is kept if either
                    // field contains the query.
                    val charString = charSequence.toString().lowercase(Locale.getDefault())
                    val matchedResults: ArrayList<CannedDataModel> = arrayListOf()

                    for (model in filteredList) {
                        if (model.tagsValue?.lowercase(Locale.getDefault())
                                ?.contains(charString) == true || model.titleValue?.lowercase(Locale.getDefault())
                                ?.contains(charString) == true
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
             * CannedDataModel in values.
             */
            override fun publishResults(sequence: CharSequence?, filterResults: FilterResults) {
                templateList = filterResults.values as ArrayList<CannedDataModel>
                notifyDataSetChanged()
            }
        }
    }
}
