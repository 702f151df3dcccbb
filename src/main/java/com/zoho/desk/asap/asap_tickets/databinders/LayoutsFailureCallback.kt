/*
 * Handles a failed layout load by passing the portal exception and the caller's failure handler to
 * the layouts binder, which decides how to report it.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException

class LayoutsFailureCallback(
    private val binder: LayoutsListBinder,
    private val onFailure: (Any?) -> Unit
) : (ZDPortalException) -> Unit {

    override fun invoke(exception: ZDPortalException) {
        binder.checkDataAndInvokeOnFail(onFailure, exception)
    }

}
