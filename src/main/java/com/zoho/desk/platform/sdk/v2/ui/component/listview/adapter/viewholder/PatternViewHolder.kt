package com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter.viewholder

import android.view.ViewGroup
import com.zoho.desk.platform.binder.core.ZPListView
import com.zoho.desk.platform.binder.core.data.ZPListItemDataSource
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.v2.ui.component.util.ComponentLayoutUtils
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ZPViewGenerationData

/**
 * A list row drawn from the pattern of its view type; each bind builds the pattern's views again
 * and lets the list binder prepare their data for the row's position.
 */
class PatternViewHolder(
    val identifier: String,
    view: ViewGroup,
    private val listView: ZPListView,
    private val patterns: List<ZPItem>,
    private val listenerHolder: ScreenComponentState,
    private val patternKey: String?
) : ListItemViewHolder(view) {

    override fun bind(position: Int, payloads: List<Any>?) {
        val container = itemView as ViewGroup
        container.removeAllViews()
        val item = ComponentLayoutUtils.buildItem(patterns, listenerHolder.appDataProvider.appId, patternKey)
        ComponentLayoutUtils.generateView(ZPViewGenerationData(container, item, { dataItem ->
            listView.prepareListViewData(ZPListItemDataSource(position, item.key, payloads) { fill -> fill(dataItem) })
        }, listenerHolder))
    }
}
