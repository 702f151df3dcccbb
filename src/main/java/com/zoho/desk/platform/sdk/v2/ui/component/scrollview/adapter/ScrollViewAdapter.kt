package com.zoho.desk.platform.sdk.v2.ui.component.scrollview.adapter

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.zoho.desk.platform.binder.core.ZPListView
import com.zoho.desk.platform.binder.core.data.ZPListItemDataSource
import com.zoho.desk.platform.binder.core.util.ZPRender
import com.zoho.desk.platform.binder.core.util.ZPRenderUIType
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.v2.ui.component.scrollview.ScrollViewComponent
import com.zoho.desk.platform.sdk.v2.ui.component.util.ComponentLayoutUtils
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ZPViewGenerationData

/**
 * Shows a screen's list in a scroll view, one row per item of the list binder, each drawn from the
 * pattern that the binder renders for its position. The screen's list notifications insert,
 * remove, move and rebind rows (ListViewNotificationCollector).
 */
class ScrollViewAdapter(
    scrollView: ScrollViewComponent,
    private val listView: ZPListView,
    private val patterns: List<ZPItem>,
    private val componentState: ScreenComponentState
) {
    private val container = LinearLayout(scrollView.context).apply { orientation = LinearLayout.VERTICAL }
    private val items = ArrayList<Item>()
    private var itemCount = 0

    init {
        scrollView.addView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        refresh()
    }

    fun getContainer(): ViewGroup = container

    fun getItems(): MutableList<Item> = items

    fun getItemCount(): Int = itemCount

    fun setItemCount(count: Int) {
        itemCount = count
    }

    /** Builds all rows again from the binder's current item count. */
    fun refresh() {
        container.removeAllViews()
        items.clear()
        itemCount = listView.getItemCount()
        for (index in 0 until itemCount) items.add(createItemAt(index))
    }

    /** A new row for position index, placed at that index of the container. */
    fun createItemAt(index: Int): Item {
        val row = FrameLayout(container.context)
        container.addView(row, index.coerceAtMost(container.childCount))
        return Item(row, index).also { it.bind() }
    }

    fun notifyRangeChanged(start: Int, count: Int) {
        for (index in start until start + count) items.getOrNull(index)?.run {
            setIndex(index)
            bind()
        }
    }

    inner class Item(private val row: ViewGroup, private var index: Int) {

        fun setIndex(position: Int) {
            index = position
        }

        fun bind() {
            row.removeAllViews()
            val patternKey = (listView.render(ZPRenderUIType.List(index)) as? ZPRender.Render)?.patternKey
            val item = ComponentLayoutUtils.buildItem(patterns, componentState.appDataProvider.appId, patternKey)
            val position = index
            ComponentLayoutUtils.generateView(ZPViewGenerationData(row, item, { dataItem ->
                listView.prepareListViewData(ZPListItemDataSource(position, item.key) { fill -> fill(dataItem) })
            }, componentState))
        }
    }
}
