/*
 * Gson binds the JSON keys module and record to these two strings.
 */
package com.zoho.platform.fsm.data.model.offline.source.main

import com.google.gson.annotations.SerializedName

data class Child(
    @SerializedName("module") val module: String,
    @SerializedName("record") val record: String
)
