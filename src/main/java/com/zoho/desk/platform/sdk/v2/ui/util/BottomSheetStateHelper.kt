/*
 * Keeps a ScreenFragment's bottom-sheet views in step with BottomSheetBehavior. Each settled state
 * sets the visibility and alpha of the collapsed, expanded and overlay views, and each slide step
 * blends those alphas from the offset. The detent state in the screen configuration decides
 * whether the overlay stays opaque when collapsed and whether a collapse goes on to hide the
 * sheet. restoreSheetState replays a state saved in the fragment's savedArguments through
 * applySheetState.
 */
package com.zoho.desk.platform.sdk.v2.ui.util

import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPScreen.ZPScreenConfiguration.ZPDetentState
import com.zoho.desk.platform.sdk.ui.util.hideKeyboard
import com.zoho.desk.platform.sdk.v2.ui.fragment.ScreenFragment

internal object BottomSheetStateHelper {
    /**
     * Sheet state per fragment instance; getSheetState treats a fragment with no entry as
     * collapsed.
     */
    val sheetStates = mutableMapOf<ScreenFragment, Int>()
    val sheetStateCache = mutableMapOf<ScreenFragment, Int>()

    internal fun applySheetState(screen: ScreenFragment, state: Int) {
        // Collapsed leaves the expanded view invisible, so it still holds its layout space;
        // expanded makes the collapsed view gone, so it takes no space.
        when (state) {
            BottomSheetBehavior.STATE_DRAGGING -> {
                screen.collapsedView?.isVisible = true
            }

            BottomSheetBehavior.STATE_COLLAPSED -> {
                screen.collapsedView?.apply {
                    alpha = 1f
                    isVisible = true
                }
                screen.expandedView?.apply {
                    alpha = 0f
                    isInvisible = true
                }
            }

            BottomSheetBehavior.STATE_EXPANDED -> {
                screen.collapsedView?.apply {
                    alpha = 0f
                    isGone = true
                }
                screen.expandedView?.apply {
                    alpha = 1f
                    isVisible = true
                }
            }
        }

        // take action
        when (state) {
            BottomSheetBehavior.STATE_DRAGGING -> {
                screen.containerLayout?.hideKeyboard(false)
                screen.collapsedView?.isVisible = true
            }

            BottomSheetBehavior.STATE_EXPANDED -> {
                screen.overlayView?.alpha = 1f
                screen.collapsedView?.apply {
                    alpha = 0f
                    isGone = true
                }
                screen.expandedView?.alpha = 1f
            }

            BottomSheetBehavior.STATE_COLLAPSED -> {
                val detentState =
                    screen.dataProviderHolder.value.screen.configuration.detentState
                // Expandable detents keep the overlay opaque when collapsed, which matches
                // applySlideOffset giving them an overlay alpha of 1 at offset 0.
                if (detentState == ZPDetentState.autoExpandable || detentState == ZPDetentState.halfExpandable) {
                    screen.overlayView?.alpha = 1f
                }
                screen.collapsedView?.apply {
                    alpha = 1f
                    isVisible = true
                }
                screen.expandedView?.alpha = 0f

                // For auto and full detents, collapsed is not a resting state, so the sheet is
                // pushed on to hidden.
                if (detentState == ZPDetentState.auto || detentState == ZPDetentState.full) {
                    screen.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }

            // A hidden sheet closes the screen through the activity's back handling.
            BottomSheetBehavior.STATE_HIDDEN -> screen.requireActivity().onBackPressed()
        }
    }

    /**
     * Updates the overlay, collapsed and expanded view alphas while the sheet slides.
     */
    internal fun applySlideOffset(
        screen: ScreenFragment,
        slideOffset: Float
    ) {
        val localDetentState = screen.dataProviderHolder.value.screen.configuration.detentState

        // apply to overlay view
        val alpha =
            if (localDetentState == ZPDetentState.autoExpandable || localDetentState == ZPDetentState.halfExpandable) 1 + slideOffset else slideOffset
        screen.overlayView?.alpha = alpha
        // Skipped only at offset exactly 0 while the expanded view is fully opaque. Otherwise,
        // offset 0.25 gives the collapsed view 0.75 and the expanded view 0.25.
        if (slideOffset != 0f || screen.expandedView?.alpha != 1f) {
            screen.collapsedView?.alpha = 1 - slideOffset
            screen.expandedView?.alpha = slideOffset
        }

    }

    internal fun getSheetState(screen: ScreenFragment) : Int {
        return sheetStates[screen] ?: BottomSheetBehavior.STATE_COLLAPSED
    }

    internal fun restoreSheetState(screen: ScreenFragment): Int? {
        val savedArgs = screen.savedArguments
        if (savedArgs != null) {
            val savedState =
                savedArgs.getInt("Z_PLATFORM_BOTTOM_SHEET_STATE", -1)
                    .takeIf { it > 0 }

            if (savedState != null) {
                applySheetState(screen, savedState)
                return savedState
            }
        }
        return null
    }

}
