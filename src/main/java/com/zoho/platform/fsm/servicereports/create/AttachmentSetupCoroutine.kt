/*
 * Passes the given attachment groups unchanged to the view model's setAvailableAttachmentsNew.
 */
package com.zoho.platform.fsm.servicereports.create

import app.attachment2.AttachmentGroup

suspend fun CreateReportViewModel.setupAttachments(files: List<AttachmentGroup>) {
    this.setAvailableAttachmentsNew(files)
}
