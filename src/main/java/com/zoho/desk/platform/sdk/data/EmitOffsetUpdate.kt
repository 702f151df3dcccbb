/*
 * Sends both offsets as an ItemRangeEvent on the list's notifier flow.
 */
package com.zoho.desk.platform.sdk.data

import com.zoho.desk.platform.sdk.util.ItemRangeEvent

suspend fun emitOffsetUpdate(owner: ZPListViewData, offsetX: Int, offsetY: Int){
    owner.notifier.emit(ItemRangeEvent(offsetX, offsetY))
}
