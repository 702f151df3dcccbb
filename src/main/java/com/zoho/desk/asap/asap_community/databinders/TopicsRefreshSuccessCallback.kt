package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.asap_community.entities.TopicEntity

/** Once the server's first page is stored after a new topic, the list reloads from the local table. */
internal class TopicsRefreshSuccessCallback(
    private val binder: TopicsListBinder
) : (List<TopicEntity>, Boolean, Boolean) -> Unit {
    override fun invoke(topics: List<TopicEntity>, hasMore: Boolean, isFromLocal: Boolean) {
        if (!isFromLocal) {
            binder.handleSilentRefresh()
        }
    }
}
