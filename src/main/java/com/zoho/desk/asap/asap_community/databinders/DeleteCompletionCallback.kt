package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * Every selected draft's delete is answered: the selection is cleared and the top bar drawn
 * again; when no draft is left the list shows its no-drafts state.
 */
internal class DeleteCompletionCallback(private val draftsBinder: TopicDraftsListBinder) : () -> Unit {
    override fun invoke() {
        draftsBinder.selectedDrafts.clear()
        draftsBinder.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        if (draftsBinder.currentListData.isEmpty()) {
            draftsBinder.uiHandler?.refresh()
        }
    }
}
