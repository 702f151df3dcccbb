package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** A language the portal offers: its locale code, display name and the file of its translations. */
class ASAPLocale {
    @SerializedName("locale")
    var locale: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("i18nFileName")
    var i18nFileName: String = ""
}
