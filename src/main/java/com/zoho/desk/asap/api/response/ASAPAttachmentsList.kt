package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** The attachments of a ticket or article. */
class ASAPAttachmentsList {
    @SerializedName("data")
    var data: ArrayList<ASAPAttachment> = ArrayList()
}
