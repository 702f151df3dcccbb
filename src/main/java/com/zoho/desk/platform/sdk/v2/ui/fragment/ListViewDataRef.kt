/*
 * Builds a new ZPListViewData tied to the view model's viewModelScope, with its own
 * MutableSharedFlow. Each call therefore returns data that shares no flow with earlier calls and
 * is bound to that scope's lifetime.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import androidx.lifecycle.viewModelScope
import com.zoho.desk.platform.sdk.data.ZPListViewData
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.ScreenViewModel
import kotlinx.coroutines.flow.MutableSharedFlow

internal class ListViewDataRef: Function0<ZPListViewData> {

    private val viewModel: ScreenViewModel

    constructor(viewModel: ScreenViewModel) {
        this.viewModel = viewModel
    }

    override fun invoke(): ZPListViewData {
        return ZPListViewData(viewModel.viewModelScope, MutableSharedFlow())
    }

}
