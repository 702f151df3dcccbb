/*
 * Stores the submitted text as the binder's typed content before triggering its send call.
 */
package com.zoho.desk.asap.common.databinders

class ReplyTextSubmitHandler(private val binder: ZDPortalReplyBaseBinder): (String) -> Unit {

    override fun invoke(text: String) {
        binder.typedContent = text
        binder.triggerSendAPI()
    }
}
