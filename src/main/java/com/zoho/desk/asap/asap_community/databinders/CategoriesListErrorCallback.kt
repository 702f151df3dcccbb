/*
 * Handles a failed category fetch. It tells the parent screen that the communityPasson result is
 * false, sets the no-data and server-error texts, then fails the callback.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.os.Bundle
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.asap_community.R

internal class CategoriesListErrorCallback(
    private val binder: CategoriesListBinder,
    private val callback: ((Any?) -> Unit)?
) : (ZDPortalException) -> Unit {

    override fun invoke(it: ZDPortalException) {
        binder.navHandler?.setParentResult(
            "communityPasson",
            Bundle().apply { putBoolean("communityPasson", false) }
        )
        binder.noDataErrorHeaderRes = com.zoho.desk.asap.common.R.string.DeskPortal_errormsg_no_categories
        binder.noDataErrorDescRes = ""

        binder.serverErrorHeaderRes = R.string.DeskPortal_Errormsg_category_fetch_failed
        binder.serverErrorDescRes = binder.deskCommonUtil.getString(binder.context, com.zoho.desk.asap.common.R.string.DeskPortal_errormsg_try_again)

        // With data already listed and error code 101, the current list is kept and invokeOnFail
        // gets true. Any other case empties currentListData before failing.
        if (binder.listHasData && 101 == it.errorCode) {
            binder.invokeOnFail(callback, it, true)
        } else {
            binder.currentListData.clear()
            binder.invokeOnFail(callback, it)
        }
    }
}
