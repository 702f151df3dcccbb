/*
 * Contract for a tab component that binds and renders items. Implementers must give the item count
 * and fill a tab data source, and may accept a handler, which the default ignores. The remaining
 * overrides forward to inherited defaults.
 */
package com.zoho.desk.platform.binder.core

import com.zoho.desk.platform.binder.core.action.ZPActionHandler
import com.zoho.desk.platform.binder.core.data.ZPTabItemDataSource
import com.zoho.desk.platform.binder.core.handlers.ZPListViewHandler
import com.zoho.desk.platform.binder.core.util.ZPInitializeProgress
import com.zoho.desk.platform.binder.core.util.ZPItemBinder
import com.zoho.desk.platform.binder.core.util.ZPRender
import com.zoho.desk.platform.binder.core.util.ZPRenderUIType
import com.zoho.desk.platform.binder.core.util.ZPRendering

interface ZPTabView : ZPItemBinder, ZPRendering {

    fun getItemCount(): Int

    fun prepareTabViewData(dataSource: ZPTabItemDataSource)

    override fun doPerform(actionHandler: ZPActionHandler) {
        super.doPerform(actionHandler)
    }

    /**
     * Takes the same handler type that the list and page views receive; the default discards it.
     */
    fun onTabViewHandler(tabViewHandler: ZPListViewHandler) {}

    override fun initialize(initializer: (ZPInitializeProgress) -> Unit) {
        super.initialize(initializer)
    }

    override fun render(type: ZPRenderUIType): ZPRender {
        return super.render(type)
    }
}
