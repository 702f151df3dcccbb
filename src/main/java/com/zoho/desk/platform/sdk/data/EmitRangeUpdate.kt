/*
 * Sends the start and end indices as an IndexRangeEvent on the notifier.
 */
package com.zoho.desk.platform.sdk.data

import com.zoho.desk.platform.sdk.util.IndexRangeEvent

suspend fun emitRangeUpdate(owner: ZPListViewData, startIndex: Int, endIndex: Int){
    owner.notifier.emit(IndexRangeEvent(startIndex, endIndex))
}
