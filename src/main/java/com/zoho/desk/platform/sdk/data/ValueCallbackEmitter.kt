/*
 * Emits a ValueCallbackResult wrapping the given callback on the data source's notifier; the
 * callback is not invoked here.
 */
package com.zoho.desk.platform.sdk.data

import android.webkit.ValueCallback
import com.zoho.desk.platform.sdk.util.ValueCallbackResult

class ValueCallbackEmitter(private val dataSource: DataSource, private val callback: ValueCallback<String>) {
    suspend fun emit() {
        dataSource.notifier.emit(ValueCallbackResult(callback))
    }
}
