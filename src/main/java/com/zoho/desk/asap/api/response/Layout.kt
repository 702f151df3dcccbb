package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** A ticket layout of a department: the form a ticket is submitted with. */
class Layout {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("layoutName")
    var layoutName: String? = null

    @SerializedName("layoutDesc")
    var layoutDesc: String? = null

    @SerializedName("photoURL")
    var photoURL: String? = null
}
