package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** A file attached to a ticket, thread, comment, article or topic. */
class ASAPAttachment {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("size")
    var size: String = ""
}
