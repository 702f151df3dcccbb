package com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter.viewholder

import android.view.ViewGroup
import com.zoho.desk.platform.binder.core.ZPListView
import com.zoho.desk.platform.binder.core.data.ZPListItemDataSource
import com.zoho.desk.platform.binder.core.util.ZPRender
import com.zoho.desk.platform.binder.core.util.ZPRenderUIType
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.v2.ui.component.util.ComponentLayoutUtils
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ZPViewGenerationData

/**
 * A row of a list drawn straight into a view group: each bind draws the pattern that the list
 * binder renders for the position and lets the binder prepare its data.
 */
class ViewGroupItemHolder(
    private val view: ViewGroup,
    private val listView: ZPListView,
    private val patterns: List<ZPItem>,
    private val componentListener: ScreenComponentState
) {
    fun bind(position: Int) {
        view.removeAllViews()
        val patternKey = (listView.render(ZPRenderUIType.List(position)) as? ZPRender.Render)?.patternKey
        val item = ComponentLayoutUtils.buildItem(patterns, componentListener.appDataProvider.appId, patternKey)
        ComponentLayoutUtils.generateView(ZPViewGenerationData(view, item, { dataItem ->
            listView.prepareListViewData(ZPListItemDataSource(position, item.key) { fill -> fill(dataItem) })
        }, componentListener))
    }
}
