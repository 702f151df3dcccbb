/*
 * Turns an integer result into a plain callback. A null result or any error is delivered as 1.
 */
package com.zoho.platform.fsm.contact.create

import app.analytics3.ZennonixTracker
import app.callback.ResultCallback

class IntResultCallback(private val callback: (Int) -> Unit) : ResultCallback<Int?> {
    override fun onSuccess(t: Int?) {
        callback.invoke(t ?: 1)
    }

    override fun onError(error: ZennonixTracker) {
        callback(1)
    }
}
