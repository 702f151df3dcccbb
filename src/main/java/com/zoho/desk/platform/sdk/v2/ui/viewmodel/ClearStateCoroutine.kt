/*
 * Suspends while emitting a RefreshEvent, which carries no payload, on prepareChannel.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.sdk.util.RefreshEvent

internal suspend fun ScreenViewModel.clearStateCoroutine(){
    prepareChannel.emit(RefreshEvent)
}
