package com.zoho.desk.platform.sdk.v2.ui.util

import android.widget.FrameLayout
import com.zoho.desk.platform.binder.core.util.ZPUIState
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState

// Everything needed to generate the view of one UI state.
internal data class ZPUIStateGenerationData(
    val uiState: ZPUIState,
    val uiStateWrapper: FrameLayout?,
    val prepareUIStateData: (
        zPlatformView: ZPlatformContentPatternData,
        id: String?
    ) -> Unit,
    val render: (ZPlatformContentPatternData?) -> Unit,
    val uiStateViewDataList: ArrayList<ZPlatformContentPatternData?>,
    val uiStateForLoadViewDataList: ArrayList<ZPlatformContentPatternData?>,
    val componentListener: ScreenComponentState,
    val onUIStateCreated: (instruction: ZPlatformBindInstruction.UIState) -> Unit
)
