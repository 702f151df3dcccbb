package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** The customer account a ticket belongs to. */
class ASAPAccount {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("accountName")
    var accountName: String? = null

    /** How the contact is mapped to the account: "PRIMARY" for the contact's own account. */
    @SerializedName("mappingType")
    var mappingType: String? = null
}
