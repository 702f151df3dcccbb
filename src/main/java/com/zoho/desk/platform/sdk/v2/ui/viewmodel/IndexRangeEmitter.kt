package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.sdk.util.IndexRangeEvent

/**
 * Emits an index range event on the coroutine-based bounds channel.
 */
suspend fun emitIndexRange(viewModel: ScreenViewModel, startIndex: Int, endIndex: Int) {
    // Indices pass through unchecked; start is not required to be at most end.
    viewModel.boundsChannel.emit(IndexRangeEvent(startIndex, endIndex))
}
