package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName
import com.zoho.desk.asap.asap_tickets.entities.TicketEntity

/**
 * A ticket as the API returns it: the stored ticket's fields and the custom fields, layout and
 * product that only the details carry.
 */
class Ticket : TicketEntity() {
    @SerializedName("cf")
    var customFields: HashMap<String, String?>? = null

    @SerializedName("layoutDetails")
    var layoutDetails: Layout? = null

    @SerializedName("product")
    var product: Product? = null

    @SerializedName("subCategory")
    var subCategory: String? = null
}
