/*
 * Wraps a NetworkCallback for subscribe requests. On success it notifies the caller first and then
 * starts PubSub.looper. looper gets the stored request values, the API key, app name and config
 * from the properties under propertiesKey, the timeout and both coroutine handles. On failure it
 * hands off to PubSub.onFailed with the properties key and dname.
 */
package com.zoho.pubsub

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope

class SubscribeCallback(
    private val callback: NetworkCallback,
    private val pubSub: PubSub,
    private val propertiesKey: String,
    private val prd: String,
    private val wmsid: String,
    private val sid: String,
    private val authId: String,
    private val authType: String,
    private val dname: String,
    private val timeoutMillis: Long,
    private val requestScope: CompletableJob,
    private val coroutineScope: CoroutineScope
) : NetworkCallback {
    
    override fun onSuccess() {
        // Runs before looper, so the caller is told of success even if looper then throws.
        callback.onSuccess()
        // The properties are looked up again on every success, once for each of the three values.
        pubSub.looper(
            propertiesKey, callback, pubSub.getPubSubProperties(propertiesKey).apiKey, prd,
            wmsid, pubSub.getPubSubProperties(propertiesKey).appName, sid, authId, authType, dname,
            pubSub.getPubSubProperties(propertiesKey).pubSubConfig, timeoutMillis, requestScope,
            coroutineScope
        )
    }

    override fun onFailed(exception: Any) {
        pubSub.onFailed(propertiesKey, callback, dname, exception)
    }
}
