/*
 * Shows each entry of a SearchFilterList as a single-pick item in a RecyclerView, with one
 * position highlighted at a time. Tapping an item calls selectItem, which reports the filter to
 * the listener and rebinds the old and new positions. The highlight starts on position 0, so the
 * first entry looks selected before any tap.
 */
package searchfilter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zoho.platform.fsm.R

class FilterAdapter(
    private val filters: SearchFilterList, // Custom collection
    var listener: FilterSelectionListener?
) : RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {

    /**
     * Starts at 0 without notifying the listener.
     */
    private var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.single_pick_filter_custom_item, parent, false)
        return FilterViewHolder(view)
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        // Retrieve full data model from custom list using index accessor
        val filter = filters[position]
        with(holder.textView) {
            // Background and text color are both set on every bind, so a recycled view does not
            // keep an earlier highlight.
            background = ContextCompat.getDrawable(
                context,
                if (selectedPosition == position) R.drawable.primary_btn_bg else R.drawable.preview_item_bg
            )
            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (selectedPosition == position) com.zoho.im.sdk.R.color.white else R.color.secondary_text_color
                )
            )
            text = filter.displayName
        }
        holder.itemView.setOnClickListener { selectItem(position) }
    }

    fun selectItem(position: Int) {
        val filter = filters[position]
        listener?.onFilterSelected(filter)
        // The old position is rebound first so it loses the highlight, then the new one gains it;
        // for example, with 0 selected, tapping 2 rebinds 0 and 2.
        notifyItemChanged(selectedPosition)
        selectedPosition = position
        notifyItemChanged(selectedPosition)
    }

    override fun getItemCount(): Int = filters.size

    // ViewHolder Definition
    class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.filterText)
    }
}
