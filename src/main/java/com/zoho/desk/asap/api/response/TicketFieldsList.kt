package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** The fields of a department's ticket layout. */
class TicketFieldsList {
    @SerializedName("data")
    var data: ArrayList<TicketField> = ArrayList()
}
