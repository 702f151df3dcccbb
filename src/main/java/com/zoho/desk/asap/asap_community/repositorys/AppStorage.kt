package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.DeskTopicsList
import com.zoho.desk.asap.asap_community.entities.TopicEntity

/**
 * A page of a category's (or a user's) topics. With isFromDb the first page replaces the stored
 * topics of the same category, type and label, so the next cached read shows it.
 */
internal class AppStorage(
    private val repository: CommunityAPIRepo,
    private val isFromDb: Boolean?,
    private val from: Int,
    private val categoryId: String?,
    private val type: String?,
    private val label: String?,
    private val onSuccess: (List<TopicEntity>, Boolean, Boolean) -> Unit,
    private val limit: Int,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.CommunityTopicsCallback {
    override fun onCommunityTopicsDownloaded(topicsList: DeskTopicsList) {
        val topics = repository.toTopicEntities(topicsList)
        if (isFromDb == true) {
            val topicDao = repository.communityDatabase.deskTopicDAO()
            if (from == 1) topicDao.deleteTopicsInCategory(categoryId, type, label)
            topicDao.insertTopics(topics)
        }
        onSuccess(topics, topics.size >= limit, false)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
