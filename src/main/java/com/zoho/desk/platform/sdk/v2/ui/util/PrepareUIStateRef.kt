package com.zoho.desk.platform.sdk.v2.ui.util

import com.zoho.desk.platform.binder.core.util.ZPUIStateType
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.ScreenViewModel

/**
 * Lets a ScreenViewModel's prepareUIStateData be passed around as a plain function value.
 */
class PrepareUIStateRef(private val viewModel: ScreenViewModel) :
    (ZPUIStateType, (DataItemState) -> Unit) -> Unit {
    override fun invoke(type: ZPUIStateType, prepareData: (DataItemState) -> Unit) {
        viewModel.prepareUIStateData(type, prepareData)
    }
}
