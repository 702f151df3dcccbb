/*
 * Holds a part's name, id and sku from JSON, and any of them may be null.
 */
package com.zoho.platform.fsm.data.model.offline.source.main

import com.google.gson.annotations.SerializedName

data class Part(
    @SerializedName("name")
    val name: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("sku")
    val sku: String?
)
