/*
 * When a comment delete fails, the exception and the delete-failure string resource go to the
 * common util, which returns the message for a toast.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.R

internal class CommentDeleteErrorHandler(private val binder: TopicCommentsListBinder) :
    Function1<ZDPortalException, Unit> {
    override fun invoke(exception: ZDPortalException) {
        val errorMsg = binder.zdpCommonUtil.checkAndGetErrorMsg(
            exception,
            R.string.DeskPortal_Toastmsg_comment_delete_failure
        )
        // No toast is shown when the util returns null.
        if (errorMsg != null) {
            binder.uiHandler?.showToast(errorMsg)
        }
    }
}
