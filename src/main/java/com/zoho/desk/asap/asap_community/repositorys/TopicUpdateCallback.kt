/*
 * Handles an updated topic. It refreshes the repository's kept drafts if they were fetched,
 * deletes the topic's stored row by topicId, and then passes the topic to onSuccess.
 */
package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.CommunityTopic

/** An edited topic came back: the kept drafts follow it (see CommunityAPIRepo.updateDrafts). */
internal class TopicUpdateCallback(
    private val isDraft: Boolean,
    private val updateUser: Boolean,
    private val repository: CommunityAPIRepo,
    private val topicId: String?,
    private val onSuccess: (CommunityTopic) -> Unit,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.CommunityTopicCallback {
    override fun onCommunityTopicDownloaded(topic: CommunityTopic) {
        // This is skipped until drafts have been fetched, as in the create path.
        if (repository.isDraftsFetched) {
            repository.updateDrafts(topic, isDraft, updateUser)
        }
        // This runs whether or not the drafts were updated, and it uses the id given at
        // construction rather than the returned topic's id.
        repository.communityDatabase.deskTopicDAO().deleteTopic(topicId)
        onSuccess(topic)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
