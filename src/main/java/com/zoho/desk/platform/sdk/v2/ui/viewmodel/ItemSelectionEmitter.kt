package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.sdk.util.ItemSelectionEvent

/**
 * Emits an item selection event on the coroutine-based bounds channel.
 */
suspend fun emitItemSelection(viewModel: ScreenViewModel, index: Int, selected: Boolean) {
    // The index is not range-checked before sending on boundsChannel.
    viewModel.boundsChannel.emit(ItemSelectionEvent(index, selected))
}
