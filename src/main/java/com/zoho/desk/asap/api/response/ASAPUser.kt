package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** A person of the portal: a ticket's assignee, a thread's responder, an article's author. */
class ASAPUser {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("photoURL")
    var photoURL: String? = null
}
