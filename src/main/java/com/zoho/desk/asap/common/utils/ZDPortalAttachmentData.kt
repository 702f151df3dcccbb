/*
 * Mutable holder pairing an attachment object with its ids, type code, data string and position.
 */
package com.zoho.desk.asap.common.utils

import com.zoho.desk.asap.api.response.ASAPAttachment

class ZDPortalAttachmentData {
    var attachId: String = ""
    var attachId2: String? = ""
    var type: Int = 1
    var attachmentsData: String = ""
    var attachment: ASAPAttachment = ASAPAttachment()
    var attachPos : Int = 0
}
