/*
 * Sends the start and end indices as a PageRangeEvent on the notifier.
 */
package com.zoho.desk.platform.sdk.data

import com.zoho.desk.platform.sdk.util.PageRangeEvent

suspend fun emitPositionUpdate(owner: ZPListViewData, startIndex: Int, endIndex: Int){
    owner.notifier.emit(PageRangeEvent(startIndex, endIndex))
}
