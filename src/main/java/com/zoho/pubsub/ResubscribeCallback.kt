/*
 * Wraps a NetworkCallback for resubscribe requests: success goes straight to the caller, while
 * failure goes to PubSub.onFailed with the properties key and dname.
 */
package com.zoho.pubsub

class ResubscribeCallback(
    private val callback: NetworkCallback,
    private val pubSub: PubSub,
    private val propertiesKey: String,
    private val dname: String
) : NetworkCallback {
    
    override fun onSuccess() {
        callback.onSuccess()
    }

    override fun onFailed(exception: Any) {
        pubSub.onFailed(propertiesKey, callback, dname, exception)
    }
}
