package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

/** A selected draft was deleted: it leaves the list's data (its row is already gone), then the group is left. */
internal class DeleteTopicSuccessCallback(
    private val draftsBinder: TopicDraftsListBinder,
    private val draft: ZPlatformContentPatternData,
    private val dispatcherGroup: ASAPDispatcherGroup
) : () -> Unit {
    override fun invoke() {
        draftsBinder.currentListData.remove(draft)
        draftsBinder.needRefresh = true
        dispatcherGroup.leave()
    }
}
