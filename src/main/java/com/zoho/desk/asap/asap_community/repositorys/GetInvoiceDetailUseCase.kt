/*
 * Once the server confirms a topic deletion, removes the topic locally and then calls onSuccess. A
 * draft leaves the repository's in-memory drafts; any other topic leaves the stored topic table.
 */
package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException

/** A topic was deleted: it leaves the kept drafts or the stored topics. */
internal class GetInvoiceDetailUseCase(
    private val repository: CommunityAPIRepo,
    private val topicId: String,
    private val isDraft: Boolean,
    private val categoryId: String?,
    private val onSuccess: () -> Unit,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.ActionCallback {
    override fun onActionSuccess() {
        if (isDraft) {
            // The count drops by one only if a matching draft was removed, so a topic that is
            // absent from the list leaves the count as it was.
            if (repository.draftsList.data.removeAll { it.id == topicId }) repository.draftsList.count -= 1
        } else {
            repository.communityDatabase.deskTopicDAO().deleteTopic(topicId)
        }
        onSuccess()
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
