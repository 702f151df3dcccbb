package com.zoho.desk.platform.sdk.v2.ui.util

import com.zoho.desk.platform.binder.core.util.ZPUIStateType
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.ScreenViewModel2

/**
 * Same adapter as PrepareUIStateRef, but it forwards to ScreenViewModel2's prepareUIStateData.
 */
class PrepareUIStateRefForScreen(private val viewModel: ScreenViewModel2) :
    (ZPUIStateType, (DataItemState) -> Unit) -> Unit {
    override fun invoke(type: ZPUIStateType, prepareData: (DataItemState) -> Unit) {
        viewModel.prepareUIStateData(type, prepareData)
    }
}
