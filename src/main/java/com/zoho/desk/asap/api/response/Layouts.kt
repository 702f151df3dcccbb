package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** The ticket layouts of a department. */
class Layouts {
    @SerializedName("data")
    var data: ArrayList<Layout> = ArrayList()
}
