package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** The customer account a ticket belongs to. */
class ASAPAccount {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("accountName")
    var accountName: String? = null
}
