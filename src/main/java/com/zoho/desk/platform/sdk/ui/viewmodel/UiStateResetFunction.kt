/*
 * Wraps a view model as a no-argument function that posts UNRECOGNIZED to its uiStateLiveData.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class UiStateResetFunction(private val viewModel: ZPlatformBaseViewModel): () -> Unit {

    override fun invoke() {
        viewModel.uiStateLiveData.postValue(ZPlatformUIProtoConstants.ZPUIStateType.UNRECOGNIZED)
    }
}
