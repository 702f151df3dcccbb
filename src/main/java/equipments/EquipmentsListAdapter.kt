package equipments

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.notes.CustomListView
import app.ui.binding2.ItemModuleListBinding
import app.workorder.list.BaseViewHolder
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.contact.detail.ModulesDetailPageActivity
import com.zoho.platform.fsm.data.model.responses.EquipmentsList

/**
 * The equipment list: one card per equipment, drawn by the module's custom view, and while a page
 * loads one placeholder row at the end.
 */
class EquipmentsListAdapter(
    items: List<Any>?,
    private val activity: Activity?,
    private val customListView: CustomListView
) : RecyclerView.Adapter<BaseViewHolder>() {
    private val items: MutableList<EquipmentsList?> = items?.filterIsInstance<EquipmentsList>()?.toMutableList() ?: ArrayList()
    private var loading = false

    inner class EquipmentViewHolder(private val binding: ItemModuleListBinding) : BaseViewHolder(binding.root) {
        override fun clear() {}

        override fun bind(pos: Int) {
            super.bind(pos)
            try {
                val equipment = items[pos] ?: return
                val record = equipment.getRawJson()
                // The card is built once per holder and rebound on reuse.
                if (binding.rowFG.childCount == 0) {
                    binding.rowFG.addView(customListView.createCard(activity!!, record))
                } else {
                    customListView.bindCard(activity!!, record, binding.rowFG.getChildAt(0))
                }
                binding.rowFG.setOnClickListener {
                    val intent = Intent(activity, ModulesDetailPageActivity::class.java)
                    intent.putExtra("SA_NAME", equipment.name)
                    intent.putExtra("SA_ID", equipment.id)
                    intent.putExtra("module", "Equipments")
                    activity.startActivity(intent)
                }
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
            }
        }
    }

    class LoadingViewHolder(v: View) : BaseViewHolder(v) {
        override fun clear() {}
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int =
        if (loading && position == items.size - 1) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType == VIEW_TYPE_LOADING) {
            LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.loading, parent, false))
        } else {
            EquipmentViewHolder(ItemModuleListBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(position)
    }

    /** The equipment of the row, or null for the loading row. */
    fun getItem(position: Int): EquipmentsList? = items.getOrNull(position)

    /** Appends a loaded page (items that are not equipment are skipped). */
    fun addAll(list: List<Any?>) {
        val start = items.size
        val page = list.filterIsInstance<EquipmentsList>()
        items.addAll(page)
        notifyItemRangeInserted(start, page.size)
    }

    /** Adds the loading row at the end. */
    fun showLoading() {
        if (loading) return
        loading = true
        items.add(null)
        notifyItemInserted(items.size - 1)
    }

    /** Removes the loading row, if one is shown. */
    fun removeLoadingFooter() {
        if (!loading) return
        loading = false
        val position = items.size - 1
        if (position >= 0 && items[position] == null) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /** Empties the list and drops the loading state. */
    fun reset() {
        loading = false
        clearItems()
    }

    /** Shows the cards with the columns of that custom view. */
    fun filter(cvName: String) {
        customListView.setCvName(cvName)
        notifyDataSetChanged()
    }

    companion object {
        const val VIEW_TYPE_LOADING = 0
        const val VIEW_TYPE_ITEM = 1
    }
}
