package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** A page of community comments. */
class CommunityTopicComments {
    @SerializedName("data")
    var data: ArrayList<CommunityTopicComment> = ArrayList()
}
