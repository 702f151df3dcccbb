package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** The products of a department. */
class ProductsList {
    @SerializedName("data")
    var data: ArrayList<Product> = ArrayList()
}
