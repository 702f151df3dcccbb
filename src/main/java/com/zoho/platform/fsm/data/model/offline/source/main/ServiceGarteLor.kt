package com.zoho.platform.fsm.data.model.offline.source.main

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only name and id are non-null; services may be null, not just empty.
 */
data class ServiceGarteLor(
    @c_2("status")
    val status: String?,
    @c_2("description")
    val description: String?,
    @c_2("name")
    val name: String,
    @c_2("layout")
    val layout: String?,
    @c_2("services")
    val services: List<ServiceLineItemRef>?,
    @c_2("id")
    val id: String,
)
