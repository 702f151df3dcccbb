/*
 * As a function value, turns each UI state type it receives into LoadEmpty and emits it on the
 * ListDataViewModel's resultDataSubject.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.util.LoadEmpty

class UiStateEventConsumer(val viewModel: ListDataViewModel) : (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit {

    override fun invoke(stateType: ZPlatformUIProtoConstants.ZPUIStateType) {
        viewModel.resultDataSubject.onNext(LoadEmpty(stateType))
    }
}
