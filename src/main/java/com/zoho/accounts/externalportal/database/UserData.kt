package com.zoho.accounts.externalportal.database

import com.google.gson.annotations.SerializedName as c_2

/**
 * Keys come from the annotations; every field defaults to an empty string.
 */
data class UserData(
    @c_2("ZUID")
    val zuid: String = "",
    @c_2("Email")
    val email: String = "",
    @c_2("Display_Name")
    val displayName: String = "",
    @c_2("First_Name")
    val firstName: String = "",
    @c_2("Last_Name")
    val lastName: String = ""
)
