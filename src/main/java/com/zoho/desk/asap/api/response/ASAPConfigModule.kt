package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** One module of the portal's app (knowledge base, community, tickets, chats) and where it is on. */
class ASAPConfigModule {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("displayName")
    var displayName: String? = null

    @SerializedName("clients")
    var clients: List<String>? = null

    @SerializedName("status")
    var status: Boolean = false

    @SerializedName("tabProperties")
    var tabProperties: TabProperties? = null

    /** The settings of a chat or bot module. */
    class TabProperties {
        @SerializedName("botId")
        var botId: String? = null

        @SerializedName("orgId")
        var orgId: String? = null

        @SerializedName("widgetId")
        var widgetId: String? = null

        @SerializedName("chatAccessKey")
        var chatAccessKey: String? = null

        @SerializedName("chatAppKey")
        var chatAppKey: String? = null

        @SerializedName("isAgentTransfer")
        var isAgentTransfer: Boolean = false
    }
}
