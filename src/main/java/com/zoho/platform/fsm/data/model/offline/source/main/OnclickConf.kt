package com.zoho.platform.fsm.data.model.offline.source.main

import com.google.gson.annotations.SerializedName

/**
 * NotificationItem equality and hashing depend on this generated equals.
 */
data class OnclickConf(
    @SerializedName("module")
    val module: String,
    @SerializedName("record")
    val record: String,
    @SerializedName("child")
    val child: Child?
) {
    // The names the notification channels read the tap target by.
    fun getModuleValue(): String = module

    fun getRecordValue(): String = record

    fun getChildValue(): Child? = child
}
