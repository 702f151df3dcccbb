/*
 * Sends ResetEvent through the data source's notifier on each emit call.
 */
package com.zoho.desk.platform.sdk.data

import com.zoho.desk.platform.sdk.util.ResetEvent

class ConstantEmitter(private val dataSource: DataSource) {
    suspend fun emit() {
        dataSource.notifier.emit(ResetEvent)
    }
}
