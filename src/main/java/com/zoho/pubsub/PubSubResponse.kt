/*
 * Carries a rejected request's errcode, psid and pskey to NetworkCallback.onFailed.
 */
package com.zoho.pubsub

data class PubSubResponse(var errcode: String = "", var psid: String = "", var pskey : String = "") {
    override fun toString(): String = "ZDPubSub(errcode=$errcode, psid=$psid, pskey=$pskey)"
}
