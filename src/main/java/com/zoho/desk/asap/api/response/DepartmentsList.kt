package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName
import com.zoho.desk.asap.asap_tickets.entities.DepartmentEntity

/** The departments a ticket can be submitted to. */
class DepartmentsList {
    @SerializedName("data")
    var data: ArrayList<DepartmentEntity> = ArrayList()
}
