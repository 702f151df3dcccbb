/*
 * Bridges the SDK's action callback to two functions: success calls onSuccess with no data, and
 * any exception goes to onFailure; nothing is stored.
 */
package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException

/** A drafted topic was moved to its category. */
internal class UserPhotoUseCase(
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
