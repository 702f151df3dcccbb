package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** The accounts of the signed-in contact. */
class ASAPAccounts {
    @SerializedName("data")
    var data: ArrayList<ASAPAccount> = ArrayList()
}
