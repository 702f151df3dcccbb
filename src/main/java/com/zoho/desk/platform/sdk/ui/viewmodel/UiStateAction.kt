/*
 * Wraps the received UI state type in LoadFailure on the view model's resultDataSubject, together
 * with the retry flag fixed at construction; a value of any other type fails the cast.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.util.LoadFailure

internal class UiStateAction(private val viewModel: BottomSheetViewModel, private val isRetry: Boolean) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        viewModel.resultDataSubject.onNext(LoadFailure(value as ZPlatformUIProtoConstants.ZPUIStateType, isRetry))
    }

}
