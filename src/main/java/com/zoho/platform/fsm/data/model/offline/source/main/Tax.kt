/*
 * Gson maps the capitalized, underscored JSON keys of one tax entry to these fields.
 */
package com.zoho.platform.fsm.data.model.offline.source.main

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, and the percentage is kept as text rather than a number.
 */
data class Tax(
    @SerializedName("Tax_Percentage")
    val taxPercentage: String?,
    @SerializedName("Tax_Exemption_Code")
    val taxExemptionCode: String?,
    @SerializedName("Tax_Id")
    val taxId: String?,
    @SerializedName("Tax_Name")
    val taxName: String?,
    @SerializedName("Tax_Exemption_Id")
    val taxExemptionId: String?,
)
