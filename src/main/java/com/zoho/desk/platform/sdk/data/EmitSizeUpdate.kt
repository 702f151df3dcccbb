/*
 * Sends the width and height as a SizeEvent on the list's notifier.
 */
package com.zoho.desk.platform.sdk.data

import com.zoho.desk.platform.sdk.util.SizeEvent

suspend fun emitSizeUpdate(owner: ZPListViewData, width: Int, height: Int){
    owner.notifier.emit(SizeEvent(width, height))
}
