package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** A contact of the portal, as a ticket's secondary (CC) contact. */
class ASAPContact {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("name")
    var name: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("photoUrl")
    var photoUrl: String? = null
}
