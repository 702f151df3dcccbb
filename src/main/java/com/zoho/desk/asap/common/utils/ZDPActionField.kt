package com.zoho.desk.asap.common.utils

import com.google.gson.annotations.SerializedName

/**
 * One option of a screen's action sheet ("menuData", sent as JSON): the action key handed back
 * when it is picked, its icon and label, and a badge (such as a count) or null.
 */
data class ZDPActionField(
    @SerializedName("actionKey") val actionKey: String,
    @SerializedName("icon") val icon: Int,
    @SerializedName("label") val label: String,
    @SerializedName("badge") val badge: String? = null
)
