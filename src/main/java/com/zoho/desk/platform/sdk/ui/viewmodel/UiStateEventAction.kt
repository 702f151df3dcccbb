/*
 * Wraps the received UI state type in LoadEmpty on the detail view model's resultDataSubject; a
 * value of any other type, or null, throws on the cast.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.util.LoadEmpty

internal class UiStateEventAction(private val viewModel: DetailViewModel): (Any?) -> Unit {
    override fun invoke(value: Any?) {
        viewModel.resultDataSubject.onNext(LoadEmpty(value as ZPlatformUIProtoConstants.ZPUIStateType))
    }

}
