package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** A badge a community user earned. */
class ASAPBadge {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("iconUrl")
    var iconUrl: String? = null
}
