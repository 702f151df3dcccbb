/*
 * Wraps a list of notification items under "data" with its "info" block.
 */
package com.zoho.platform.fsm.data.model.offline.source.main

import com.google.gson.annotations.SerializedName

data class NotificationData(
    @SerializedName("data")
    val data: List<NotificationItem>,
    @SerializedName("info")
    val info: Info
)
