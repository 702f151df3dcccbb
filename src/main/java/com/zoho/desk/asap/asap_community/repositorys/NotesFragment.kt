/*
 * Receives a newly created topic, records it in the repository's drafts when it is a draft, and
 * passes the topic to onSuccess; exceptions go to onFailure.
 */
package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.CommunityTopic

/** A new topic was created; a new draft goes first in the kept drafts. */
internal class NotesFragment(
    private val repository: CommunityAPIRepo,
    private val onSuccess: (CommunityTopic) -> Unit,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.CommunityTopicCallback {
    override fun onCommunityTopicDownloaded(topic: CommunityTopic) {
        // Drafts are updated only once a drafts page has been fetched, so a list that was never
        // loaded is not started from this single topic.
        if (topic.isDraft && repository.isDraftsFetched) {
            repository.updateDrafts(topic, false, true)
        }
        onSuccess(topic)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
