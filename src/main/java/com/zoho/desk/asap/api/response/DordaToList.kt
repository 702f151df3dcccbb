package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** The layout rules of a department's ticket layout. */
class DordaToList {
    @SerializedName("data")
    var data: ArrayList<LayoutRule> = ArrayList()
}
