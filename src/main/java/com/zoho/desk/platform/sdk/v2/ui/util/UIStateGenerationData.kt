package com.zoho.desk.platform.sdk.v2.ui.util

import com.zoho.desk.platform.binder.core.util.ZPUIStateType
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState

/**
 * The UI states of a screen as SegmentDataPreparer fills them: the data items of the state views
 * (the loader's apart, when it has its own), the screen's component state, and what to tell the
 * screen once a state shows.
 */
class UIStateGenerationData(
    val uiStateViewDataList: ArrayList<DataItemState>,
    val uiStateForLoadViewDataList: ArrayList<DataItemState>?,
    val componentListener: ScreenComponentState,
    val onUIStateCreated: (ZPUIStateType) -> Unit
)
