package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** A page of community topics (the user's drafts) with the server's total count. */
class DeskTopicsList {
    @SerializedName("data")
    var data: ArrayList<CommunityTopic> = ArrayList()

    @SerializedName("count")
    var count: Int = 0
}
