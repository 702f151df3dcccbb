package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** A language the portal offers: its locale code and display name. */
class ASAPLocale {
    @SerializedName("locale")
    var locale: String = ""

    @SerializedName("name")
    var name: String = ""
}
