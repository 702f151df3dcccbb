/*
 * Contract for a single bound view. Every member has a default, so implementers override only what
 * they need, and the overrides here forward to the inherited defaults.
 */
package com.zoho.desk.platform.binder.core

import com.zoho.desk.platform.binder.core.action.ZPActionHandler
import com.zoho.desk.platform.binder.core.data.ZPDataItem
import com.zoho.desk.platform.binder.core.handlers.ZPViewHandler
import com.zoho.desk.platform.binder.core.util.ZPInitializeProgress
import com.zoho.desk.platform.binder.core.util.ZPItemBinder

interface ZPView : ZPItemBinder {

    /**
     * The default never invokes prepareDataItem, so no item is produced unless this is overridden.
     */
    fun prepareViewData(prepareDataItem: ((ZPDataItem) -> Unit) -> Unit) {}

    override fun doPerform(actionHandler: ZPActionHandler) {
        super.doPerform(actionHandler)
    }

    fun onViewHandler(viewHandler: ZPViewHandler) {}

    override fun initialize(initializer: (ZPInitializeProgress) -> Unit) {
        super.initialize(initializer)
    }
}
