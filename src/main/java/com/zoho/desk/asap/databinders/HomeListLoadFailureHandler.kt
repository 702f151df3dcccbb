/*
 * On a home list load failure, clears the old list snapshot, then passes the exception and
 * callback to the binder's failure handling.
 */
package com.zoho.desk.asap.databinders

import com.zoho.desk.asap.api.ZDPortalException

class HomeListLoadFailureHandler(
    private val binder: ASAPHomeWithHeaderBinder,
    private val callback: (ZDPortalException) -> Unit
) : (ZDPortalException) -> Unit {

    override fun invoke(p1: ZDPortalException) {
        binder.oldListData.clear()
        binder.invokeOnFail(callback, p1)
    }
}
