/*
 * Wraps a view model as a function that posts any given UI state type to its uiStateLiveData,
 * callable from any thread.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class UiStateUpdateFunction(private val viewModel: ZPlatformBaseViewModel): (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit {

    override fun invoke(stateType: ZPlatformUIProtoConstants.ZPUIStateType) {
        viewModel.uiStateLiveData.postValue(stateType)
    }
}
