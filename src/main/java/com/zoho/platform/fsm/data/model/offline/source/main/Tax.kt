package com.zoho.platform.fsm.data.model.offline.source.main

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, and the percentage is kept as text, not a number.
 */
data class Tax(
    @c_2("Tax_Percentage")
    val taxPercentage: String?,
    @c_2("Tax_Exemption_Code")
    val taxExemptionCode: String?,
    @c_2("Tax_Id")
    val taxId: String?,
    @c_2("Tax_Name")
    val taxName: String?,
    @c_2("Tax_Exemption_Id")
    val taxExemptionId: String?,
)
