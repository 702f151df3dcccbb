/*
 * Emits a ValueCallbackEvent, not a ValueCallbackResult, wrapping the given callback on the data
 * source's notifier.
 */
package com.zoho.desk.platform.sdk.data

import android.webkit.ValueCallback
import com.zoho.desk.platform.sdk.util.ValueCallbackEvent

class ValueCallbackEmitterAlt(private val dataSource: DataSource, private val callback: ValueCallback<String>) {
    suspend fun emit() {
        dataSource.notifier.emit(ValueCallbackEvent(callback))
    }
}
