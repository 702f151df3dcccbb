/*
 * Holds the twelve string values of one pub/sub request body, each written by Gson under its
 * @SerializedName key, which PubSubRequester then turns into form fields.
 */
package com.zoho.pubsub

import com.google.gson.annotations.SerializedName

/**
 * Every field is a positional, non-null String, so callers must pass them in declaration order; a
 * swapped pair still compiles.
 */
data class PubSubBodyParams(
    @SerializedName("pskey")
    val pskey: String,

    @SerializedName("prd")
    val prd: String,

    @SerializedName("wmsid")
    val wmsid: String,

    @SerializedName("sid")
    val sid: String,

    @SerializedName("authid")
    val authid: String,

    @SerializedName("authtype")
    val authtype: String,

    @SerializedName("config")
    val config: String,

    @SerializedName("dname")
    val dname: String,

    @SerializedName("opr")
    val opr: String,

    @SerializedName("orgscope")
    val orgscope: String,

    @SerializedName("userscope")
    val userscope: String,

    @SerializedName("oprscope")
    val oprscope: String
)
