/*
 * Turns each UI state type it receives into LoadFailure with a false flag and emits it on the
 * EditListViewModel's resultDataSubject.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.util.LoadFailure

class UiStateConsumer(val viewModel: EditListViewModel) : (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit {
    override fun invoke(stateType: ZPlatformUIProtoConstants.ZPUIStateType) {
        viewModel.resultDataSubject.onNext(LoadFailure(stateType, false))
    }
}
