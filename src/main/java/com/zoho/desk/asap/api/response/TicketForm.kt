package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** The ticket form of a department's layout, section by section. */
class TicketForm {
    @SerializedName("sections")
    var sections: ArrayList<TicketSection> = ArrayList()
}
