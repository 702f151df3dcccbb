/*
 * On a failed topic delete, loads the localized delete-failure message and passes it with the
 * exception to handleErrorToast. It then calls leave() on the dispatcher group. leave() comes last
 * and runs whether or not the exception is null.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

class TopicDeleteFailHandler(private val draftsBinder: TopicDraftsListBinder,
                             private val dispatcherGroup: ASAPDispatcherGroup): (ZDPortalException?) -> Unit {
    override fun invoke(exception: ZDPortalException?) {
        val errorMsg = draftsBinder.deskCommonUtil.getString(draftsBinder.context, R.string.DeskPortal_Toastmsg_topic_delete_failure)
        draftsBinder.handleErrorToast(exception, errorMsg)
        dispatcherGroup.leave()
    }
}
