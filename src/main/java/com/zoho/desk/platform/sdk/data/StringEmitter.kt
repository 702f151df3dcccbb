/*
 * Emits a ScrollToIdEvent holding the given string on the data source's notifier.
 */
package com.zoho.desk.platform.sdk.data

import com.zoho.desk.platform.sdk.util.ScrollToIdEvent

class StringEmitter(
    private val dataSource: DataSource,
    private val value: String
) {
    suspend fun emit() {
        dataSource.notifier.emit(ScrollToIdEvent(value))
    }
}
