package com.zoho.desk.platform.binder.core.util

import com.zoho.desk.platform.binder.core.action.ZPActionHandler

/**
 * Specializes the core binder for items without changing behavior. Both overrides forward straight
 * to the core binder's defaults.
 */
interface ZPItemBinder:ZPCoreBinder {

    override fun initialize(initializer: (ZPInitializeProgress) -> Unit) {
        super<ZPCoreBinder>.initialize(initializer)
    }

    override fun doPerform(actionHandler: ZPActionHandler) {
        super<ZPCoreBinder>.doPerform(actionHandler)
    }

}
