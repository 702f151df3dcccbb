package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** The threads of a ticket. */
class TicketThreads {
    @SerializedName("data")
    var data: ArrayList<TicketThread> = ArrayList()
}
