/*
 * Gson maps one record's JSON object onto this class, with each property tied to its server key
 * through SerializedName; keys beginning with a dollar sign are escaped inside the Kotlin strings.
 * The rawJson property is marked Transient, so Gson neither reads nor writes it, and
 * parseJobSheets sets it afterwards to the element's source text.
 */
package com.zoho.platform.fsm.data.model.offline.source.main

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by reflection rather than through this constructor, so a key missing from the
 * JSON can leave even a non-null property such as id null at runtime.
 */
data class GarteLor(
    @SerializedName("Status") val status: String?,
    @SerializedName("Owner") val owner: User?,
    @SerializedName("Modified_Time") val modifiedTime: String,
    @SerializedName("Description") val description: String?,
    @SerializedName("Created_Time") val createdTime: String,
    @SerializedName("\$editable") val editable: Boolean?,
    @SerializedName("\$permissions") val permissions: Permissions?,
    @SerializedName("Name") val name: String,
    @SerializedName("Modified_By") val modifiedBy: User,
    @SerializedName("Layout") val layout: Layout?,
    @SerializedName("Gartelor_X_Services") val garteLorXServices: List<GarteLorService>?,
    @SerializedName("\$inactive") val inactive: Boolean?,
    @SerializedName("Service_Appointment") val ralriLor: RalriLorRef?,
    @SerializedName("id") val id: String,
    @SerializedName("form_id") val formId: String?,
    @SerializedName("Created_By") val createdBy: User?,
    @Transient
    var rawJson: String? = null
)
