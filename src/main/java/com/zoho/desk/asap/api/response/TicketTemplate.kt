package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** A ticket template of a layout: a name to pick, whose details pre-fill the ticket form. */
class TicketTemplate {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("ticketTemplateName")
    var ticketTemplateName: String = ""
}
