/*
 * Takes each page a topic search returns, with its more flag, whether it came from local storage
 * and the query it ran, and hands it to the TopicsListBinder it was built with for converting and
 * rendering.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.asap_community.entities.TopicEntity
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

/** Renders a page of search results, unless the query changed while it loaded. */
internal class SearchSuccessCallback(
    private val binder: TopicsListBinder,
    private val onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit
) : (List<TopicEntity>, Boolean, Boolean, String) -> Unit {
    override fun invoke(topics: List<TopicEntity>, hasMore: Boolean, isFromLocal: Boolean, searchString: String) {
        // The match must be exact: if the answer for "ab" comes after the user typed "abc", the
        // answer is dropped and onListSuccess is not called.
        if (searchString == binder.getSearchString()) {
            binder.convertDataAndRenderList(topics, onListSuccess, hasMore, isFromLocal)
        }
    }
}
