/*
 * Holds one record that Gson reads from JSON, with each property bound to its JSON key by
 * SerializedName. Keys beginning with a dollar sign are escaped in the Kotlin strings.
 */
package com.zoho.platform.fsm.data.model.offline.source.main

import com.google.gson.annotations.SerializedName

/**
 * Timestamps stay as raw strings. Links, owner, flags and permissions may be null, while name, id,
 * times, creator and modifier are declared non-null.
 */
data class GarteLorService(
    @SerializedName("Service_Task_Line_Item")
    val serviceTaskLineItem: ServiceLineItemRef?,

    @SerializedName("Owner")
    val owner: User?,

    @SerializedName("Modified_Time")
    val modifiedTime: String,

    @SerializedName("Created_Time")
    val createdTime: String,

    @SerializedName("Gartelor")
    val garteLor: GarteLorReference?,

    @SerializedName("\$editable")
    val editable: Boolean?,

    @SerializedName("\$permissions")
    val permissions: Permissions?,

    @SerializedName("Name")
    val name: String,

    @SerializedName("Modified_By")
    val modifiedBy: User,

    @SerializedName("\$inactive")
    val inactive: Boolean?,

    @SerializedName("Service_Line_Item")
    val serviceLineItem: ServiceLineItemRef?,

    @SerializedName("id")
    val id: String,

    @SerializedName("Created_By")
    val createdBy: User
)
