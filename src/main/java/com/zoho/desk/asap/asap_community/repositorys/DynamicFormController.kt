/*
 * Turns a topic search response into topic entities through the repository. It reports them with
 * paging flags and the query they answer; exceptions pass unchanged to onFailure.
 */
package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.DeskTopicsList
import com.zoho.desk.asap.asap_community.entities.TopicEntity

/** A page of topics found for searchStr: (topics, more may follow, from the local store, the search). */
internal class DynamicFormController(
    private val onSuccess: (List<TopicEntity>, Boolean, Boolean, String) -> Unit,
    private val repository: CommunityAPIRepo,
    private val searchStr: String,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.CommunityTopicsCallback {
    override fun onCommunityTopicsDownloaded(topicsList: DeskTopicsList) {
        val topics = repository.toTopicEntities(topicsList)
        // A page of 25 or more counts as full. The third argument is false because these topics
        // came from the server, and searchStr lets the caller match the result to its query.
        onSuccess(topics, topics.size >= 25, false, searchStr)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
