package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** The ticket a community topic was turned into. */
class CommunityTopicTicketMeta {
    @SerializedName("id")
    var id: String? = null
}
