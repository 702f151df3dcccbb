/*
 * Shows the status filter names from a string array resource as rows and reports a click as a
 * filter index. The row at selectedIndex, fixed at construction, is marked selected with a visible
 * check. A click calls the listener first and then flips that row's check based on its selected
 * state.
 */
package sessions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import attachment.UiUtils
import com.zoho.im.sdk.R

class StatusFilterAdapter(context: Context,private val selectedIndex:Int,private val filterClickListener: (Int) -> Unit) :
    RecyclerView.Adapter<StatusFilterAdapter.FilterViewHolder>() {

    var filters: ArrayList<String>  =  ArrayList()
    init {
        filters.addAll(context.resources.getStringArray(R.array.filterArray))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        return FilterViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_statusfilter,parent,false))
    }

    override fun getItemCount() = filters.size

    fun toFilterIndex(position: Int): Int {
        // Positions 0, 1 and 2 map to themselves, and any other position, e.g. 5, falls back to 0.
        // The map is rebuilt on every call.
        val map = HashMap<Int, Int>()
        map[0] = 0
        map[1] = 1
        map[2] = 2

        return map[position] ?: 0
    }
    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        holder.filterName.text = filters[position]
        holder.itemView.setOnClickListener {
            filterClickListener(toFilterIndex(position))
            // isSelected is not changed by the click, so a selected row hides its check and any
            // other row shows it until the next rebind.
            if (holder.itemView.isSelected) {
                holder.checkBox.visibility = View.GONE
            } else {
                holder.checkBox.visibility = View.VISIBLE
            }
        }
        // Reset before applying selectedIndex because a recycled holder may still carry another
        // row's selection.
        holder.itemView.isSelected = false
        holder.checkBox.visibility = View.GONE
        if(selectedIndex ==position){
            holder.itemView.isSelected = true
            holder.checkBox.visibility = View.VISIBLE
        }
        UiUtils.applyBackgroundTint(holder.checkBox.context,holder.checkBox.drawable)
    }

    class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val filterName: TextView = view.findViewById(R.id.sessionFilterName)
        val checkBox: ImageView = view.findViewById(R.id.itemSelection)
    }
}
