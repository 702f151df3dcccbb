package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** The community's preferences: the topic types offered, the default one and the landing page. */
class CommunityPreference {
    @SerializedName("topicTypes")
    var topicTypes: ArrayList<String> = ArrayList()

    @SerializedName("defaultTopicType")
    var defaultTopicType: String? = null

    @SerializedName("landingPage")
    var landingPage: String? = null
}
