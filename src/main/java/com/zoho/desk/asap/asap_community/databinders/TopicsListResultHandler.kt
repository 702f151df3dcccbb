/*
 * Receives a loaded batch of topics and first hides the toolbar progress indicator. It then has
 * the binder convert the entities and render them through onResult, passing on isList and
 * loadFailed unchanged.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.asap.asap_community.entities.TopicBaseEntity

class TopicsListResultHandler(private val binder: TopicsListBinder, private val onResult: (ArrayList<ZPlatformContentPatternData>) -> Unit):
    (List<TopicBaseEntity>, Boolean, Boolean) -> Unit {
    override fun invoke(
        list: List<TopicBaseEntity>,
        isList: Boolean,
        loadFailed: Boolean
    ) {
        binder.showHideToolbarProgress(false)
        binder.convertDataAndRenderList(list, onResult, isList, loadFailed)
    }
}
