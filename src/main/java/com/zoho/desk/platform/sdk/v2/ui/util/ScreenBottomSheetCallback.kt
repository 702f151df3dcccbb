package com.zoho.desk.platform.sdk.v2.ui.util

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zoho.desk.platform.binder.core.action.ZPScreenActionNotifier
import com.zoho.desk.platform.sdk.v2.ui.fragment.ScreenFragment

/**
 * Forwards slide and state changes of the screen's bottom sheet to [BottomSheetStateHelper],
 * the saved state of [fragment] and its view model.
 */
internal class ScreenBottomSheetCallback(
    private val fragment: ScreenFragment
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Runs on every slide step, so each call should stay cheap.
        BottomSheetStateHelper.applySlideOffset(
            fragment,
            slideOffset,
        )
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Update cache for current page
        if (newState != BottomSheetBehavior.STATE_DRAGGING && newState != BottomSheetBehavior.STATE_SETTLING) {
            // Only resting states are cached per fragment; dragging and settling are transient and
            // would overwrite the last settled state.
            BottomSheetStateHelper.sheetStates[fragment] = newState
        }

        BottomSheetStateHelper.applySheetState(
            fragment,
            newState,
        )

        // Keep the settled bottom sheet state in the saved state
        if (newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            // Nothing is saved when savedState is null, and a later settled state replaces the
            // stored value.
            fragment.savedState?.let { bundle ->
                bundle.remove("Z_PLATFORM_BOTTOM_SHEET_STATE")
                bundle.putInt("Z_PLATFORM_BOTTOM_SHEET_STATE", newState)
            }
        }
        // Every state, including dragging and settling, reaches the view model, unlike the cache
        // and saved state above.
        fragment.viewModel.onScreenAction(
            ZPScreenActionNotifier.ActionSheetStateChanged(
                newState,
            )
        )
    }
}
