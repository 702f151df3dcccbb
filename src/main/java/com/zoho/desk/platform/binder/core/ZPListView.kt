/*
 * Contract for a list component that binds items and renders. Implementers must supply the item
 * count and fill a data source, while paging, handler receipt and diffing are optional hooks with
 * inert defaults.
 */
package com.zoho.desk.platform.binder.core

import com.zoho.desk.platform.binder.core.action.ZPActionHandler
import com.zoho.desk.platform.binder.core.data.ZPListItemDataSource
import com.zoho.desk.platform.binder.core.handlers.ZPListViewHandler
import com.zoho.desk.platform.binder.core.util.ZPInitializeProgress
import com.zoho.desk.platform.binder.core.util.ZPItemBinder
import com.zoho.desk.platform.binder.core.util.ZPRender
import com.zoho.desk.platform.binder.core.util.ZPRenderUIType
import com.zoho.desk.platform.binder.core.util.ZPRendering

interface ZPListView : ZPItemBinder, ZPRendering {

    fun getItemCount(): Int

    fun prepareListViewData(dataSource: ZPListItemDataSource)

    /**
     * The default does nothing and never calls onComplete, so a caller waiting on it gets no
     * result.
     */
    fun loadMore(offset: Int, onComplete: (Boolean) -> Unit) {}

    fun getLoadMoreIntervalCount() = 0

    /**
     * This and the later overrides only forward to the inherited defaults.
     */
    override fun doPerform(actionHandler: ZPActionHandler) {
        super.doPerform(actionHandler)
    }

    fun onListViewHandler(listViewHandler: ZPListViewHandler) {}

    override fun initialize(initializer: (ZPInitializeProgress) -> Unit) {
        super.initialize(initializer)
    }

    override fun render(type: ZPRenderUIType): ZPRender {
        return super.render(type)
    }

    /**
     * Null means no diff helper is offered unless an implementer overrides this.
     */
    fun getDiffUtil(): ZPDiffUtil? {
        return null
    }
}
