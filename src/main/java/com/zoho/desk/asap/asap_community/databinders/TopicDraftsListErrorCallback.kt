/*
 * Chooses how a failed drafts-list load is reported, based on whether drafts are already shown and
 * which page failed.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

internal class TopicDraftsListErrorCallback(
    private val binder: TopicDraftsListBinder,
    private val callback: ((ZPlatformUIProtoConstants.ZPUIStateType) -> Unit)?
) : ((ZDPortalException) -> Unit) {

    override fun invoke(it: ZDPortalException) {
        when {
            // Error 101 with drafts already listed passes true to invokeOnFail.
            binder.currentListData.isNotEmpty() && it.errorCode == 101 -> {
                binder.invokeOnFail(callback, it, true)
            }
            // Errors 104 or 106 on a later page (fromIdx not 1) only turn off load-more instead of
            // failing.
            binder.currentListData.isNotEmpty() && binder.fromIdx != 1 && (it.errorCode == 106 || it.errorCode == 104) -> {
                binder.uiHandler?.enableLoadMore(false)
            }
            else -> {
                binder.invokeOnFail(callback, it)
            }
        }
    }
}
