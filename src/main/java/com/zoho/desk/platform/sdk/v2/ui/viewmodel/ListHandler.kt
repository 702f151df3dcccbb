package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.zoho.desk.platform.binder.core.handlers.ZPListViewHandler
import com.zoho.desk.platform.sdk.util.RemovedRangeEvent
import kotlinx.coroutines.launch

/**
 * The list handler that a screen's list binder gets: each change it reports goes out on the view
 * model's bounds channel, where the screen's list adapter applies it.
 */
class ListHandler(private val viewModel: ScreenViewModel) : ZPListViewHandler {

    override fun delete(position: Int, size: Int) {
        viewModel.viewModelScope.launch { viewModel.boundsChannel.emit(RemovedRangeEvent(position, size)) }
    }

    override fun insert(position: Int, size: Int) {
        viewModel.viewModelScope.launch { emitPageRange(viewModel, position, size) }
    }

    override fun move(fromPosition: Int, toPosition: Int) {
        viewModel.viewModelScope.launch { emitItemRange(viewModel, fromPosition, toPosition) }
    }

    override fun update(position: Int, size: Int) {
        viewModel.viewModelScope.launch { emitIndexRange(viewModel, position, size) }
    }

    override fun refresh() {
        viewModel.viewModelScope.launch { emitRefresh(viewModel) }
    }

    override fun select(position: Int, isVisible: Boolean) {
        viewModel.viewModelScope.launch { emitItemSelection(viewModel, position, isVisible) }
    }
}
