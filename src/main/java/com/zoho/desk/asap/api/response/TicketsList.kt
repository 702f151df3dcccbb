package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** A page of tickets. */
class TicketsList {
    @SerializedName("data")
    var data: ArrayList<Ticket> = ArrayList()
}
