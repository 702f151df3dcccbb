/*
 * Shows a list of custom views with category headers, lets the user filter it by display name, and
 * reports a tapped entry through the click callback. The source list is never changed. The filter
 * swaps the list in displayedViews, and binding, item count and clicks all read from that list.
 * Each header is shown or hidden by comparing a row's category with the row above it, so entries
 * of one category must sit next to each other for the grouping to look right.
 */
package customview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.Filter
import android.widget.Filterable
import android.widget.Space
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.entity.CustomView

class CustomViewAdapter(
    private val customViews: List<CustomView>,
    private val selectedName: String?,
    private val onItemClick: ValueCallback<CustomView>
) : RecyclerView.Adapter<CustomViewAdapter.CustomViewHolder>(), Filterable {
    
    /**
     * Starts as the full list and is replaced by each published filter result. Positions always
     * refer to this list, not to customViews.
     */
    private var displayedViews: List<CustomView> = customViews

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filtered = when {
                    // A null or blank query brings back every entry. Otherwise the match is a
                    // case-insensitive substring test on displayName, so an entry with a null
                    // displayName never matches.
                    constraint.isNullOrBlank() -> customViews
                    else -> customViews.filter {
                        it.displayName?.contains(constraint, true) == true
                    }
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // A null result shows an empty list. The whole list is rebound because each
                // header's visibility depends on the row above it.
                displayedViews = if (results?.values == null) arrayListOf()
                else results.values as ArrayList<CustomView>
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return displayedViews.size
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val item = displayedViews[position]
        val isFavourite = item?.favorite

        holder.headerText.text =item?.categoryName
        holder.itemText.text = item?.displayName

        // The match is case-sensitive. Because Kotlin's nullable equals treats two nulls as equal,
        // an entry with no display name is highlighted when selectedName is also null.
        if (item?.displayName.equals(selectedName))
            holder.itemText.setBackgroundColor(FSM.instance.resources.getColor(R.color.selected_cv))
        else
            holder.itemText.setBackgroundColor(FSM.instance.resources.getColor(com.zoho.im.sdk.R.color.white))


        try {
            // A header shows only where the category differs from the previous displayed row. For
            // example, categories A, A, B give headers at positions 0 and 2. The comparison uses
            // category, but the text shown is categoryName.
            if (position > 0) {
                val preItem = displayedViews[position -1]
                holder.headerText.visibility = if (preItem?.category.equals(item?.category))
                    View.GONE else View.VISIBLE
            } else{
                holder.headerText.text = item?.categoryName
                holder.headerText.visibility = View.VISIBLE
            }

        } catch (_: Exception) {}

        // When the category name is null or empty, the header is hidden whatever was decided
        // above, and the gap spacer takes its place.
        if (item?.categoryName.isNullOrEmpty()) {
            holder.headerText.visibility = View.GONE
            holder.headerGap.visibility = View.VISIBLE
        } else {
            holder.headerGap.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_custom_view,
            parent, false)
        val holder = CustomViewHolder(view)
        // The listener is set once per holder and reads adapterPosition when the tap happens, so
        // it follows rebinding and filtering. A tap while the holder has no position indexes -1,
        // which throws and is logged.
        holder.itemText.setOnClickListener {
            try {
                onItemClick.onReceiveValue(displayedViews[holder.adapterPosition])
            } catch (e: Exception) {
                ZennonixTracker.logError(e)
            }
        }

        return holder
    }

    class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val headerText: TextView = itemView.findViewById(R.id.header)
        val headerGap: Space = itemView.findViewById(R.id.headerGap)
        val itemText: TextView = itemView.findViewById(R.id.item)
    }
}
