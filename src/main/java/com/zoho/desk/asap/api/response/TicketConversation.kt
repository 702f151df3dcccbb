package com.zoho.desk.asap.api.response

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/** A page of a ticket's conversations (threads and comments, told apart by their "type"). */
class TicketConversation {
    @SerializedName("data")
    var data: ArrayList<JsonObject> = ArrayList()
}
