/*
 * Merges paged draft downloads into the repository's shared draftsList. It reports the merged list
 * rather than just the new page, with a flag that is true while the server's count is not yet
 * reached.
 */
package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.DeskTopicsList

/** A page of the user's drafts: the first page replaces the kept drafts, later pages add to them. */
internal class ChatRepository(
    private val repository: CommunityAPIRepo,
    private val from: Int,
    private val onSuccess: (DeskTopicsList, Boolean) -> Unit,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.CommunityTopicsCallback {
    override fun onCommunityTopicsDownloaded(topicsList: DeskTopicsList) {
        // from is the page start, and 1 marks the first page; it also sets isDraftsFetched, which
        // the create and update callbacks check before touching the drafts.
        if (from == 1) {
            repository.draftsList = topicsList
            repository.isDraftsFetched = true
        } else {
            repository.draftsList.data.addAll(topicsList.data)
            // The newest page's count replaces the old total.
            repository.draftsList.count = topicsList.count
        }
        val drafts = repository.draftsList
        // Only an empty list with a zero count fails, with code 104.
        if (drafts.count == 0 && drafts.data.isEmpty()) {
            onFailure(ZDPortalException(104, "No data"))
        } else {
            // More may follow while fewer drafts are held than counted: 25 of 30 gives true, and
            // 30 of 30 gives false.
            onSuccess(drafts, drafts.data.size < drafts.count)
        }
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
