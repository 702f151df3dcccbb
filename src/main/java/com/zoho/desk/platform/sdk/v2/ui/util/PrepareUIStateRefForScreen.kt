/*
 * The type picks the UI state. prepareData is a callback that takes a sink for ZPDataItem values.
 * Both go to the view model unchanged, and nothing else is done here.
 */
package com.zoho.desk.platform.sdk.v2.ui.util

import com.zoho.desk.platform.binder.core.util.ZPUIStateType
import com.zoho.desk.platform.binder.core.data.ZPDataItem
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.PlatformScreenViewModel

/**
 * Same adapter as PrepareUIStateRef, but it forwards to PlatformScreenViewModel's prepareUIStateData.
 */
class PrepareUIStateRefForScreen(private val viewModel: PlatformScreenViewModel) :
    (ZPUIStateType, ((ZPDataItem) -> Unit) -> Unit) -> Unit {
    override fun invoke(type: ZPUIStateType, prepareData: ((ZPDataItem) -> Unit) -> Unit) {
        viewModel.prepareUIStateData(type, prepareData)
    }
}
