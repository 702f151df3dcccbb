package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/** The view data of a state screen (no data, error, no network), as the screen's binder binds it. */
class ItemsLookup(
    private val fragment: ClassicScreenFragment,
    private val uiStateType: ZPlatformUIProtoConstants.ZPUIStateType
) : (ArrayList<ZPlatformViewData>) -> Any? {
    override fun invoke(viewDataList: ArrayList<ZPlatformViewData>): Any? =
        fragment.viewModel?.bindDataError(uiStateType, viewDataList)
}
