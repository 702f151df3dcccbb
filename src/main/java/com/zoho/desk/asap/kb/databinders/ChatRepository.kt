package com.zoho.desk.asap.kb.databinders

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * Success callback for feedback submission: thanks the user, clears the loading state that
 * sendAction set and leaves the feedback screen.
 */
internal class ChatRepository(private val binder: ArticleFeedbackBinder) : () -> Unit {

    override fun invoke() {
        binder.uiHandler?.showToast(
            binder.deskCommonUtil.getString(binder.context, com.zoho.desk.asap.kb.R.string.DeskPortal_Helpcenter_feedback_thx_msg)
        )
        binder.isdataloading = false
        binder.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        binder.hideLoader()
        binder.navHandler?.onBackPressed()
    }
}
