/*
 * Sends a RefreshEvent on the list's notifier flow.
 */
package com.zoho.desk.platform.sdk.data

import com.zoho.desk.platform.sdk.util.RefreshEvent

suspend fun emitEmptyUpdate(owner: ZPListViewData){
    owner.notifier.emit(RefreshEvent)
}
