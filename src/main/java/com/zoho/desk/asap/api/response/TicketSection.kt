package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** A section of the ticket form with its fields. */
class TicketSection {
    @SerializedName("fields")
    var fields: ArrayList<TicketField?> = ArrayList()
}

/** The submit form's name for a ticket form section. */
typealias ASAPSection = TicketSection
