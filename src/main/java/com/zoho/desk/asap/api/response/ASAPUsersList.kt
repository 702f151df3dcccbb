package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** Users of the portal: participants, followers, contributors. */
class ASAPUsersList {
    @SerializedName("data")
    var data: ArrayList<ASAPUser> = ArrayList()
}
