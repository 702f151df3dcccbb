/*
 * Failure callback for the article feedback request. It picks a toast message by error code and
 * shows it, then reverses the loading state that ArticleFeedbackBinder.sendAction set: it clears
 * the flag, re-renders the top bar and hides the loader.
 */
package com.zoho.desk.asap.kb.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

internal class ArticleFeedbackErrorHandler(private val binder: ArticleFeedbackBinder) : (ZDPortalException) -> Unit {

    override fun invoke(exp: ZDPortalException) {

        val feedbackErrResId: Int
        // 101: no network connection
        if (exp.errorCode == 101) {
            feedbackErrResId = com.zoho.desk.asap.common.R.string.DeskPortal_errormsg_no_network_connection_toast
        } else {
            feedbackErrResId = com.zoho.desk.asap.kb.R.string.DeskPortal_Errormsg_feedback_error
        }
        binder.uiHandler?.showToast(binder.deskCommonUtil.getString(binder.context, feedbackErrResId))
        // These are the same three steps as in sendAction, in reverse.
        binder.isdataloading = false
        binder.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        binder.hideLoader()
    }
}
