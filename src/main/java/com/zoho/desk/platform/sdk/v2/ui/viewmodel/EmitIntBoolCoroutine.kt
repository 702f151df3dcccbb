/*
 * Suspends while emitting an ItemSelectionEvent that pairs flags with enable on prepareChannel.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.sdk.util.ItemSelectionEvent

internal suspend fun ScreenViewModel.emitIntBoolCoroutine(flags: Int, enable: Boolean){
    prepareChannel.emit(ItemSelectionEvent(flags, enable))
}
