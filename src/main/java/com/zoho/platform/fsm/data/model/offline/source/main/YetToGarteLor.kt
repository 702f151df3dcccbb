package com.zoho.platform.fsm.data.model.offline.source.main

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so an entry may carry no status, layout or gartelor.
 */
data class YetToGarteLor(
    @SerializedName("Status")
    val status: String?,
    @SerializedName("Layout")
    val layout: Layout?,
    @SerializedName("Gartelor")
    val garteLor: GarteLorReference?,
    @SerializedName("Service_Line_Item")
    val serviceLineItem: ServiceLineItemRef?,
    @SerializedName("Service")
    val service: ServiceLineItemRef?,
)
