package com.zoho.platform.fsm.data.model.offline.source.main

import com.google.gson.annotations.SerializedName

/** A notification's read state, as the notifications API writes it ("Read", "Unread"). */
enum class Status(private val value: String) {
    @SerializedName("Read")
    READ("Read"),

    @SerializedName("Unread")
    UNREAD("Unread");

    /** The value the API takes for this state. */
    fun apiValue(): String = value
}
