/*
 * Gson reads one JSON object into this model, one field per key.
 */
package com.zoho.platform.fsm.data.model.offline.source.main

import com.google.gson.annotations.SerializedName

/**
 * Name and id are declared non-null, while status, description, layout and the services list may
 * be absent.
 */
data class ServiceGarteLor(
    @SerializedName("status")
    val status: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("name")
    val name: String,
    @SerializedName("layout")
    val layout: String?,
    @SerializedName("services")
    val services: List<ServiceLineItemRef>?,
    @SerializedName("id")
    val id: String,
)
