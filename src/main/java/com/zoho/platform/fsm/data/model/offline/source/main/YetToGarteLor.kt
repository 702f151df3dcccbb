package com.zoho.platform.fsm.data.model.offline.source.main

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, so an entry may carry no status, layout or gartelor.
 */
data class YetToGarteLor(
    @c_2("Status")
    val status: String?,
    @c_2("Layout")
    val layout: Layout?,
    @c_2("Gartelor")
    val garteLor: GarteLorReference?,
    @c_2("Service_Line_Item")
    val serviceLineItem: ServiceLineItemRef?,
    @c_2("Service")
    val service: ServiceLineItemRef?,
)
