/*
 * Receives one downloaded category, sets its sub-forum count, and passes it on as a category
 * entity; exceptions go unchanged to onFailure.
 */
package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.CommunityCategory
import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity

/** One community category from the server; its child count is that of its direct children. */
internal class ItemStyleBinder(
    private val repository: CommunityAPIRepo,
    private val onSuccess: (CommunityCategoryEntity) -> Unit,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.CommunityCategoryCallback {
    override fun onCommunityCategoryDownloaded(category: CommunityCategory) {
        // Counts only the direct child list, so three children give 3 whatever their own children
        // hold; a null child list gives 0.
        category.subForumCount = category.getChild()?.size ?: 0
        onSuccess(category)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
