package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.DeskTopicsList
import com.zoho.desk.asap.asap_community.entities.TopicEntity

/** A page of the most popular or most discussed topics: (topics, more may follow, from the local store). */
internal class TopicListCallback(
    private val onSuccess: (List<TopicEntity>, Boolean, Boolean) -> Unit,
    private val repository: CommunityAPIRepo,
    private val limit: Int,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.CommunityTopicsCallback {
    override fun onCommunityTopicsDownloaded(topicsList: DeskTopicsList) {
        val topics = repository.toTopicEntities(topicsList)
        onSuccess(topics, topics.size >= limit, false)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
