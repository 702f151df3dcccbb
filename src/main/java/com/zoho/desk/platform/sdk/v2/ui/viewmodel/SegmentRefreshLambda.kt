/*
 * A function object that re-emits each ZPScreenSegmentType on the view model's uiStateChannel from
 * a coroutine in viewModelScope, returning without waiting for collectors.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.zoho.desk.platform.binder.core.util.ZPScreenSegmentType
import kotlinx.coroutines.launch

class SegmentRefreshLambda(
    private val viewModel: ScreenViewModel,
) : (ZPScreenSegmentType) -> Unit {
    override fun invoke(p1: ZPScreenSegmentType) {
        viewModel.viewModelScope.launch {
            viewModel.uiStateChannel.emit(p1)
        }
    }
}
