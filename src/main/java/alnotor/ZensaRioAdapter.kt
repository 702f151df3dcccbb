/*
 * Supplies a RecyclerView with CannedDataModel rows whose views come from a caller-supplied
 * factory, and narrows those rows by a text query. updateCannedList replaces both the full list
 * and the shown list. The Filter reads the full list and publishes a subset into the shown list,
 * which getItemCount and onBindViewHolder read. Binding is handed on to the ZensaRioView through
 * the holder.
 */
package alnotor

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import template2.ZensaRioView

class ZensaRioAdapter(private val viewCreator: (Context) -> ZensaRioView) :
    RecyclerView.Adapter<ZensaRioAdapter.ContainerViewHolder>(), Filterable {
    /**
     * Rows currently shown. Each filter result or update replaces this list, and it is the only
     * list that count and binding read.
     */
    var cannedList: ArrayList<CannedDataModel> = ArrayList()
    /**
     * Unfiltered source that every filter pass searches; only updateCannedList changes it.
     */
    var allCannedList: ArrayList<CannedDataModel> = ArrayList()
    var searchQuery: String = ""

    override fun getFilter(): Filter {
        return object : Filter() {

            override fun performFiltering(charSequence: CharSequence): FilterResults {
                searchQuery = charSequence.toString()
                val result = FilterResults()
                // An empty query restores the whole list at once instead of testing each row.
                if (TextUtils.isEmpty(charSequence)) {
                    result.values = allCannedList
                    result.count = allCannedList.size
                } else {
                    val pharse = charSequence.toString().lowercase(Locale.getDefault())
                    val tempList: ArrayList<CannedDataModel> = ArrayList()
                    for (data in allCannedList) {
                        // Case-insensitive substring match on tags or title, where a null value
                        // counts as empty. For example, query "Ref" becomes "ref" and matches a
                        // title "Refund steps", but never matches a row whose title and tags are
                        // both null.
                        if ((data.getTagsValue()?.lowercase(Locale.getDefault()) ?: "").contains(pharse) || (data.getTitleValue()?.lowercase(Locale.getDefault()) ?: "").contains(pharse)) {
                            tempList.add(data)
                        }
                    }
                    result.values = tempList
                    result.count = tempList.size
                }

                return result
            }

            override fun publishResults(constraint: CharSequence?, filterResults: FilterResults) {
                // The result list becomes the shown list, and every row is redrawn because no
                // per-item diff is made.
                cannedList = filterResults.values as ArrayList<CannedDataModel>
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return cannedList.size
    }

    override fun onBindViewHolder(holder: ContainerViewHolder, position: Int) {
        val item = cannedList[position]
        // The holder's itemView is the ZensaRioView itself, so the view receives itself as the
        // second argument.
        holder.bind(item, holder.itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContainerViewHolder {
        val context = parent.context
        // A new view is made from the factory for each holder, and viewType is ignored, so all
        // rows share one kind of view.
        val viewContainer = viewCreator(context)
        return ContainerViewHolder(viewContainer)
    }

    class ContainerViewHolder(val itemViewContainer: ZensaRioView) :
        RecyclerView.ViewHolder(itemViewContainer) {

        fun bind(
            item: CannedDataModel,
            itemView: View
        ) {
            itemViewContainer.bind(item, itemView)
        }
    }

    fun updateCannedList(newCannedList: List<CannedDataModel>) {
        // Separate copies let filtering reassign cannedList without touching the full list, and
        // later changes to the caller's list are not seen.
        cannedList = ArrayList(newCannedList)
        allCannedList = ArrayList(newCannedList)
        notifyDataSetChanged()
    }
}
