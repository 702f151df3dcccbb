package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult

/**
 * Function1 adapter that forwards to a provided listener.
 */
class ListConsumerAdapter(private val listener: (List<ZPlatformPermissionResult>) -> Unit) :
    (List<ZPlatformPermissionResult>) -> Unit {
    /**
     * Passes the same list through; anything the listener throws reaches the caller.
     */
    override fun invoke(value: List<ZPlatformPermissionResult>) = listener.invoke(value)
}
