/*
 * Turns ScreenViewModel.prepareUIStateData into a function value. Each call passes the state type
 * and the data-preparing callback straight to the view model.
 */
package com.zoho.desk.platform.sdk.v2.ui.util

import com.zoho.desk.platform.binder.core.util.ZPUIStateType
import com.zoho.desk.platform.binder.core.data.ZPDataItem
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.ScreenViewModel

class PrepareUIStateRef(private val viewModel: ScreenViewModel) :
    (ZPUIStateType, ((ZPDataItem) -> Unit) -> Unit) -> Unit {
    override fun invoke(type: ZPUIStateType, prepareData: ((ZPDataItem) -> Unit) -> Unit) {
        viewModel.prepareUIStateData(type, prepareData)
    }
}
