package com.zoho.platform.fsm.data.model.offline.source.main

import com.google.gson.annotations.SerializedName

/** A notification's read state: the "Status" the notifications API sends, and its status filter's value. */
enum class Status(private val value: String) {
    @SerializedName(value = "read", alternate = ["Read"])
    READ("read"),

    @SerializedName(value = "unread", alternate = ["Unread"])
    UNREAD("unread");

    fun apiValue(): String = value
}
