package com.zoho.desk.platform.sdk.v2.ui.util

import android.view.View
import com.zoho.desk.platform.binder.core.util.ZPUIState
import com.zoho.desk.platform.binder.core.util.ZPUIStateType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.v2.ui.fragment.PlatformScreenFragment
import com.zoho.desk.platform.sdk.v2.ui.fragment.ScreenFragment

/**
 * Shows a headless screen's UI state over its content: the app's segment for the state (the
 * loader, no data, or an error), with the view data the screen's binder prepares for that state;
 * Hide, or a state the app has no segment for, clears the state view.
 */
object UIStateUtils {

    @JvmStatic
    fun applyState(fragment: PlatformScreenFragment, state: ZPUIState, pattern: String?) {
        val stateView = fragment.uiStateView
        val type = (state as? ZPUIState.Show)?.type
        val segment = type?.let { fragment.sdkProvider.appData.uiStateSegments[it.toSegmentStateType()] }
        stateView.removeAllViews()
        if (type == null || segment == null) {
            stateView.visibility = View.GONE
            return
        }
        stateView.visibility = View.VISIBLE
        bindSegment(
            stateView,
            segment,
            { dataItem -> fragment.viewModel.prepareUIStateData(type) { prepare -> prepare(dataItem) } },
            fragment.stateListener,
            pattern
        )
    }

    /** The same for a v2 screen: its state view over its segments, the loader while LOAD shows. */
    @JvmStatic
    fun applyState(fragment: ScreenFragment, state: ZPUIState, pattern: String?) {
        val stateView = fragment.uiStateView ?: return
        val type = (state as? ZPUIState.Show)?.type
        fragment.loadingView?.visibility = if (type == ZPUIStateType.LOAD) View.VISIBLE else View.GONE
        val segment = type?.let { fragment.appDataProvider.appData.uiStateSegments[it.toSegmentStateType()] }
        stateView.removeAllViews()
        if (type == null || segment == null) {
            stateView.visibility = View.GONE
            return
        }
        stateView.visibility = View.VISIBLE
        bindSegment(
            stateView,
            segment,
            { dataItem -> fragment.viewModel.prepareUIStateData(type) { prepare -> prepare(dataItem) } },
            fragment.componentState,
            pattern
        )
    }

    /** The same for the initial loader, which the fragment shows before its binder is ready. */
    @JvmStatic
    fun showState(fragment: PlatformScreenFragment, state: ZPUIState, pattern: String?) =
        applyState(fragment, state, pattern)

    private fun ZPUIStateType.toSegmentStateType(): ZPlatformUIProtoConstants.ZPUIStateType = when (this) {
        ZPUIStateType.LOAD -> ZPlatformUIProtoConstants.ZPUIStateType.load
        ZPUIStateType.NO_DATA -> ZPlatformUIProtoConstants.ZPUIStateType.noData
        ZPUIStateType.NETWORK_ERROR -> ZPlatformUIProtoConstants.ZPUIStateType.networkError
        ZPUIStateType.DATA_ERROR -> ZPlatformUIProtoConstants.ZPUIStateType.dataError
    }
}
