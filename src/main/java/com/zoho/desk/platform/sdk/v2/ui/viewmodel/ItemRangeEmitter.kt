package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.sdk.util.ItemRangeEvent

/**
 * Emits an item range event on the coroutine-based bounds channel.
 */
suspend fun emitItemRange(viewModel: ScreenViewModel, startIndex: Int, endIndex: Int) {
    // Indices pass through unchecked; start is not required to be at most end.
    viewModel.boundsChannel.emit(ItemRangeEvent(startIndex, endIndex))
}
