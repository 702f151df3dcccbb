/*
 * Handles a failed topic or draft save: it sets the error message, shows the toast, hides the
 * loader, clears the loading and draft flags, then re-renders the top navigation bar.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

internal class TopicDraftSaveErrorHandler(
    private val binder: AddEditTopicBinder
) : Function1<ZDPortalException?, Unit> {
    override fun invoke(exception: ZDPortalException?) {
        // The four failure messages cover draft add, topic add, draft update and topic update, and
        // the binder picks one of them.
        binder.serverErrorMsg = binder.getToastMessage(
            com.zoho.desk.asap.common.R.string.DeskPortal_Toastmsg_draft_added_failed,
            R.string.DeskPortal_Toastmsg_topic_added_failure,
            com.zoho.desk.asap.common.R.string.DeskPortal_Toastmsg_draft_updated_failed,
            R.string.DeskPortal_Toastmsg_topic_update_failure
        )
        binder.handleErrorToast(exception)
        binder.hideLoader()
        binder.isdataloading = false
        binder.isSaveAsDraft = false
        binder.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
    }
}
