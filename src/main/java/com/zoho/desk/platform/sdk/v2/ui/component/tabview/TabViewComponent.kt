/*
 * Shows a row of tabs for a tab item. bind waits for the tab binder's initialize to report SUCCESS
 * and then posts addTabs. addTabs clears the row and builds one weighted frame per binder item.
 * Each frame is drawn from the pattern the binder renders for that position, and the frame's data
 * is prepared through prepareTabViewData with that position.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.tabview

import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.zoho.desk.platform.binder.core.ZPTabView
import com.zoho.desk.platform.binder.core.data.ZPTabItemDataSource
import com.zoho.desk.platform.binder.core.util.ZPInitializeProgress
import com.zoho.desk.platform.binder.core.util.ZPRender
import com.zoho.desk.platform.binder.core.util.ZPRenderUIType
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ComponentLayoutUtils
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ZPViewGenerationData
import com.zoho.desk.platform.sdk.v2.ui.component.util.checkAndGetItemList

/**
 * A tab item of a screen: a row of tabs, one per item of the tab binder that its data item carries
 * as datasource, each drawn from the pattern the binder renders for its position.
 */
class TabViewComponent(
    context: Context,
    val item: ZPItem,
    val zpViewData: DataItemState,
    val componentListener: ScreenComponentState
) : LinearLayout(context) {

    init {
        orientation = HORIZONTAL
    }

    /**
     * Other progress values add no tabs. A second SUCCESS rebuilds every tab, because addTabs
     * starts by removing all views.
     */
    fun bind(binder: ZPTabView) {
        binder.initialize { progress ->
            if (progress == ZPInitializeProgress.SUCCESS) post { addTabs(binder) }
        }
    }

    private fun addTabs(binder: ZPTabView) {
        removeAllViews()
        // Resolved once per rebuild. Included patterns take the place of the item's own.
        val patterns = item.checkAndGetItemList(componentListener.appDataProvider)
        for (position in 0 until binder.getItemCount()) {
            val tab = FrameLayout(context)
            // Width 0 with weight 1 gives each tab an equal share. With 3 items, each tab takes a
            // third of the row.
            addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            // When render returns anything other than ZPRender.Render, the key is null and
            // buildItem falls back to the first pattern.
            val patternKey = (binder.render(ZPRenderUIType.List(position)) as? ZPRender.Render)?.patternKey
            val pattern = ComponentLayoutUtils.buildItem(patterns, componentListener.appDataProvider.appId, patternKey)
            // position is a fresh value on each loop pass, so each tab's data request carries its
            // own index.
            ComponentLayoutUtils.generateView(ZPViewGenerationData(tab, pattern, { dataItem ->
                binder.prepareTabViewData(ZPTabItemDataSource(position, pattern.key) { fill -> fill(dataItem) })
            }, componentListener))
        }
    }
}
