/*
 * Turns each UI state type it receives into LoadFailure carrying the flag fixed at construction,
 * then emits it on the ListDataViewModel's resultDataSubject.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.util.LoadFailure

class UiStateWithFlagConsumer(val viewModel: ListDataViewModel, val flag: Boolean) : (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit {

    override fun invoke(stateType: ZPlatformUIProtoConstants.ZPUIStateType) {
        viewModel.resultDataSubject.onNext(LoadFailure(stateType, flag))
    }
}
