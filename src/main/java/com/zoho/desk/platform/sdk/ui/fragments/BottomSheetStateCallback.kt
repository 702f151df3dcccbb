/*
 * Relays bottom sheet events to the owning AlertFragment. Slide offsets pass straight through.
 * Each state change updates, in order, the owner's last settled state, the owner's own handler,
 * the saved view state bundle and finally the view model.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** Bottom sheet callback forwarding slide offsets and state changes to the owner. */
class BottomSheetStateCallback(private val owner: AlertFragment) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        owner.onBottomSheetSlide(slideOffset)
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Dragging and settling are in-between states, so lastBottomSheetState keeps the most
        // recent resting state, hidden included.
        if (newState != BottomSheetBehavior.STATE_DRAGGING && newState != BottomSheetBehavior.STATE_SETTLING) {
            owner.lastBottomSheetState = newState
        }
        owner.onBottomSheetStateChanged(newState)
        // preserving the bottom sheet state in the view state bundle
        if (newState == BottomSheetBehavior.STATE_EXPANDED ||
                newState == BottomSheetBehavior.STATE_COLLAPSED ||
                newState == BottomSheetBehavior.STATE_HALF_EXPANDED
        ) {
            // Hidden is not written, so after a hide the bundle still holds the last visible
            // position.
            owner.viewStateBundle?.run {
                remove("Z_PLATFORM_BOTTOM_SHEET_STATE")
                putInt("Z_PLATFORM_BOTTOM_SHEET_STATE", newState)
            }
        }
        owner.viewModel.onStateChanged(newState)
    }
}
