/*
 * Sends an index and its selection flag as an ItemSelectionEvent on the notifier.
 */
package com.zoho.desk.platform.sdk.data

import com.zoho.desk.platform.sdk.util.ItemSelectionEvent

suspend fun emitVisibilityUpdate(owner: ZPListViewData, index: Int, selected: Boolean){
    owner.notifier.emit(ItemSelectionEvent(index, selected))
}
