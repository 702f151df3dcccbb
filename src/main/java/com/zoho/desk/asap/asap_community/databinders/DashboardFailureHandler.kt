/*
 * Wraps a failure callback as a function of a nullable exception, forwarding both the callback and
 * the exception to the binder's invokeOnFail.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException

class DashboardFailureHandler(
    private val binder: UserDashboardParentBinder,
    private val callback: (exception: ZDPortalException) -> Unit
) : Function1<ZDPortalException?, Unit> {
    override fun invoke(exp: ZDPortalException?) {
        binder.invokeOnFail(callback,exp)
    }
}
