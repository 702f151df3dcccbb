/*
 * Combines the base binder and action bridge contracts: initialize reports SUCCESS at once by
 * default, and doPerform forwards to the action bridge's implementation.
 */
package com.zoho.desk.platform.binder.core.util

import com.zoho.desk.platform.binder.core.action.ZPActionBridge
import com.zoho.desk.platform.binder.core.action.ZPActionHandler

interface ZPCoreBinder:ZPBaseBinder,ZPActionBridge {

    fun initialize(initializer: (ZPInitializeProgress) -> Unit) {
        initializer(ZPInitializeProgress.SUCCESS)
    }

    override fun doPerform(actionHandler: ZPActionHandler) {
        super<ZPActionBridge>.doPerform(actionHandler)
    }
}
