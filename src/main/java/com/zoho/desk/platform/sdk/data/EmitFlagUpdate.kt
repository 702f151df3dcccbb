/*
 * Sends a ProgressEvent carrying the loading flag on the list's notifier.
 */
package com.zoho.desk.platform.sdk.data

import com.zoho.desk.platform.sdk.util.ProgressEvent

suspend fun emitFlagUpdate(owner: ZPListViewData, isLoading: Boolean){
    owner.notifier.emit(ProgressEvent(isLoading))
}
