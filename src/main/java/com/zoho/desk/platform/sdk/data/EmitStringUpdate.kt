/*
 * Sends the value together with its key as a KeyValueEvent on the source's notifier.
 */
package com.zoho.desk.platform.sdk.data

import com.zoho.desk.platform.sdk.util.KeyValueEvent

suspend fun emitStringUpdate(owner: DataSource, value:Any?, key: String){
    owner.notifier.emit(KeyValueEvent(value,key))
}
