package com.zoho.desk.asap.common.utils

/** An attachment as a row of an attachment list: its data and where its download stands. */
class ZDPAttachmentListData(val attachmentData: ZDPortalAttachmentData) {
    var attachmentStatus: ZDPAttachmentStatus = ZDPAttachmentStatus.DOWNLOAD_NOT_STARTED
}
