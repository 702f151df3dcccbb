/*
 * Shows a UI-state segment in a FrameLayout. The first call binds the segment and tags the layout.
 * Later calls that find the same tag only replay each data item through prepareData. In both cases
 * the layout becomes visible and the view model is told the state type.
 */
package com.zoho.desk.platform.sdk.v2.ui.util

import android.view.View
import android.widget.FrameLayout
import com.zoho.desk.platform.binder.core.util.ZPUIState
import com.zoho.desk.platform.binder.core.util.ZPUIStateType
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState

class SegmentDataPreparer(
    private val viewModel: UIStateGenerationData,
    private val frameLayout: FrameLayout,
    private val tagPrefix: String,
    private val segment: ZPlatformUIProto.ZPSegment,
    private val state: ZPUIState
) : (Function1<DataItemState, Unit>) -> Unit {

    override fun invoke(prepareData: Function1<DataItemState, Unit>) {

        // LOAD uses the load list unless it is null, then falls back to the regular list. Other
        // types use the regular list. A state other than Show makes the cast throw.
        val data: ArrayList<DataItemState> =
            (if ((state as ZPUIState.Show).type == ZPUIStateType.LOAD)
                viewModel.uiStateForLoadViewDataList else null) ?: viewModel.uiStateViewDataList

        // The segment is already bound to this layout, so only the data has to be pushed again.
        if (frameLayout.tag == "${tagPrefix}_Z_PLATFORM_PATTERN_KEY_SUFFIX") {
            data.forEach { viewState ->
                prepareData(viewState)
            }
        } else {
            frameLayout.setTag("${tagPrefix}_Z_PLATFORM_PATTERN_KEY_SUFFIX")
            val listener = CollectingViewDataListener(data, prepareData)
            bindSegment(frameLayout, segment, listener, viewModel.componentListener, tagPrefix)
        }
        frameLayout.visibility = View.VISIBLE
        viewModel.onUIStateCreated((state as ZPUIState.Show).type)
    }
}
