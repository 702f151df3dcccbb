package com.zoho.desk.asap.api.response

import com.google.gson.annotations.SerializedName

/** A product a ticket can be about. */
class Product {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("productName")
    var productName: String? = null
}
