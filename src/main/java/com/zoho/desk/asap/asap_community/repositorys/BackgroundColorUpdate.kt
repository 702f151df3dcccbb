/*
 * Turns the portal's single-topic answer into a topic entity through the repository's
 * toTopicEntity. It marks the entity as fully fetched and hands it to onSuccess with false as the
 * second argument. A ZDPortalException goes to onFailure, and nothing is written to the database
 * here.
 */
package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.CommunityTopic
import com.zoho.desk.asap.asap_community.entities.TopicEntity

/** A topic's details (by id or permalink): handed on as a topic whose details are fetched. */
internal class BackgroundColorUpdate(
    private val repository: CommunityAPIRepo,
    private val topicId: String,
    private val onSuccess: (TopicEntity, Boolean) -> Unit,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.CommunityTopicCallback {
    override fun onCommunityTopicDownloaded(topic: CommunityTopic) {
        val entity = repository.toTopicEntity(topic)
        // isDetailsFetched is a stored column that readTopic reads back, so if this entity is
        // saved later it keeps the mark.
        entity.isDetailsFetched = true
        onSuccess(entity, false)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
