/*
 * Success callback for a topic fetch. When the binder still needs the topic's category, it fetches
 * it and checks permissions, and the category callbacks carry on the flow. Otherwise it records
 * the refresh flag and reports success straight away.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.asap_community.entities.TopicEntity

class TopicFetchSuccessHandler(private val binder: TopicDetailsBinder, private val onSuccess: (Any?) -> Unit, private val onFail: (Any?) -> Unit):
    (TopicEntity, Boolean) -> Unit {
    override fun invoke(topicResponse: TopicEntity, isRefresh: Boolean) {
        if (binder.isNeedToFetchCategory) {
            // The second argument is true when a perma link is set or the subject is missing.
            binder.fetchCategoryAndCheckPermissions(topicResponse,binder.topicPermaLink != null || binder.topicSubject == null,
                TopicDetailsCategoryCallback(binder, isRefresh, topicResponse, onSuccess),TopicDetailsFailureCallback(binder, onFail))
        } else {
            binder.needRefresh = isRefresh
            binder.invokeSuccess(topicResponse, onSuccess)
        }
    }
}
