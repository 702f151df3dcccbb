package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** The server's answer to an uploaded file: the id the form then sends with its content. */
class ASAPAttachmentUploadResponse {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("name")
    var name: String? = null

    @SerializedName("size")
    var size: String? = null

    /** The id a form sends to link the uploaded file. */
    val responseId: String
        get() = id
}
