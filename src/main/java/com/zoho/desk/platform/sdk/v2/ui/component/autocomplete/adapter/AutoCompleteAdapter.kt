package com.zoho.desk.platform.sdk.v2.ui.component.autocomplete.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.DiffUtil
import com.zoho.desk.platform.binder.core.ZPDiffUtil
import com.zoho.desk.platform.binder.core.ZPListView
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter.viewholder.ViewGroupItemHolder
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState

/**
 * The suggestions of an auto-complete field: one row per item of its list binder, drawn from the
 * field's patterns. The binder filters its items itself (it hears the typed text through the
 * field's actions), so the adapter's filter keeps whatever the binder holds.
 */
class AutoCompleteAdapter(
    val key: String,
    private val listView: ZPListView,
    private val componentListener: ScreenComponentState,
    private val itemList: List<ZPItem>
) : BaseAdapter(), Filterable {

    val diffUtil: ZPDiffUtil? get() = listView.getDiffUtil()

    /** The list view holds no ranges, so a diff result rebinds the whole list. */
    fun applyDiffResult(diffResult: DiffUtil.DiffResult) = notifyDataSetChanged()

    override fun getCount(): Int = listView.getItemCount()

    override fun getItem(position: Int): Any = position

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = FrameLayout(parent.context)
        ViewGroupItemHolder(row, listView, itemList, componentListener).bind(position)
        return row
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply { count = getCount() }
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) = notifyDataSetChanged()
    }
}
