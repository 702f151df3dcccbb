package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** A ticket's resolution: its text and who last changed it, when. */
class TicketResolution {
    @SerializedName("content")
    var content: String? = null

    @SerializedName("modifiedTime")
    var modifiedTime: String? = null

    @SerializedName("modifiedBy")
    var modifiedBy: ASAPUser? = null
}
