/*
 * Passes the data list of the downloaded attachments to onSuccess and any exception to onFailure.
 * The constructor takes the failure lambda first, so positional callers must pass it first.
 */
package com.zoho.desk.asap.asap_tickets.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPAttachment
import com.zoho.desk.asap.api.response.ASAPAttachmentsList

/** A ticket's attachments. */
internal class TicketAttachmentsApiCallback(
    private val onFailure: (ZDPortalException) -> Unit,
    private val onSuccess: (List<ASAPAttachment>) -> Unit
) : ZDPortalCallback.AttachmentsCallback {
    override fun onAttachmentsDownloaded(attachmentsList: ASAPAttachmentsList) {
        onSuccess(attachmentsList.data)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
