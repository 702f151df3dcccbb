/*
 * Adapts the portal's action callback to two lambdas. A successful delete calls onSuccess with no
 * data, and a ZDPortalException goes to onFailure.
 */
package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException

/** A topic comment or reply was deleted. */
internal class ApiResult(
    private val onSuccess: () -> Unit,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.ActionCallback {
    override fun onActionSuccess() {
        onSuccess()
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
