package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** A widget of the portal's home screen, as the app's widget list returns it and the home stores it. */
class ASAPWidget {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("content")
    var content: String? = null

    @SerializedName("order")
    var order: Int? = null

    @SerializedName("showName")
    var showName: Boolean? = null
}
