package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.sdk.util.PageRangeEvent

/**
 * Emits a page range event on the coroutine-based bounds channel.
 */
suspend fun emitPageRange(viewModel: ScreenViewModel, startIndex: Int, endIndex: Int) {
    // Indices pass through unchecked; start is not required to be at most end.
    viewModel.boundsChannel.emit(PageRangeEvent(startIndex, endIndex))
}
