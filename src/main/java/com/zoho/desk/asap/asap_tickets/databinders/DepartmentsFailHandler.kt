/*
 * Adapts a department load failure into a call to checkDataAndInvokeOnFail, passing the caller's
 * onFail and the unchanged exception.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException

class DepartmentsFailHandler(
    private val binder: DepartmentsListBinder,
    private val onFail: Function1<ZDPortalException, Unit>
) : Function1<ZDPortalException, Unit> {
    override fun invoke(exception: ZDPortalException) {
        binder.checkDataAndInvokeOnFail(onFail, exception)
    }
}
