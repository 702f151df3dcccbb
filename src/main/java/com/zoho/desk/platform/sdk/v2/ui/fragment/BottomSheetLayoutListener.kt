/*
 * Keeps an auto-expandable bottom sheet's peek height matched to its content. On each global
 * layout pass it sums the measured heights of the visible header, UI-state view, footer and the
 * screen's list view. A total under three quarters of the display becomes the peek height, and
 * anything larger becomes MATCH_PARENT. A per-sheet cache in BottomSheetStateHelper stores the
 * last value applied, and the sheet's state is reset only when that value changes.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.ui.util.nullToZero
import com.zoho.desk.platform.sdk.v2.ui.util.BottomSheetStateHelper

internal class BottomSheetLayoutListener: Function0<ViewTreeObserver.OnGlobalLayoutListener> {

    private val sheet: ScreenFragment

    constructor(sheet: ScreenFragment) {
        this.sheet = sheet
    }

    /**
     * Each call returns a new listener that reads the sheet at layout time, so it sees the heights
     * measured in that pass.
     */
    override fun invoke(): ViewTreeObserver.OnGlobalLayoutListener {
        return ViewTreeObserver.OnGlobalLayoutListener {
            updateSheetHeight(sheet)
        }
    }

    private fun updateSheetHeight(sheet: ScreenFragment) {

        val stateHelper = BottomSheetStateHelper
        val screen = sheet.getDataProviderHolder().screen
        if (screen.configuration.detentState == ZPlatformUIProto.ZPScreen.ZPScreenConfiguration.ZPDetentState.autoExpandable) {
            val maxHeight = Resources.getSystem().displayMetrics.heightPixels * 0.75
            val headerHeight =
                (sheet.headerView?.takeIf { it.visibility == View.VISIBLE }?.measuredHeight).nullToZero().toInt()
            val uiStateHeight =
                (sheet.uiStateView?.takeIf { it.visibility == View.VISIBLE }?.measuredHeight).nullToZero().toInt()
            val footerHeight =
                (sheet.footerView?.takeIf { it.visibility == View.VISIBLE }?.measuredHeight).nullToZero().toInt()

            val screenViewHeight =
                (sheet.view?.findViewById<RecyclerView>(("${screen.rUid}Z_PLATFORM_RECYCLER_VIEW").hashCode())?.measuredHeight).nullToZero().toInt()


            val totalHeight = headerHeight + uiStateHeight + footerHeight + screenViewHeight

            // Example: a 2000 px display gives a limit of 1500.0. A header of 100, a footer of 80
            // and a list of 600, with the UI state hidden, sum to 780, which becomes the peek
            // height. A list of 1400 (total 1580) falls back to MATCH_PARENT.
            val heightPeek =
                if (totalHeight < maxHeight) totalHeight else null

            val newHeight = heightPeek ?: ViewGroup.LayoutParams.MATCH_PARENT

            // With no cached entry the current value counts as 0, so a first total of 0 applies
            // nothing.
            val currentPeek = stateHelper.sheetStateCache[sheet] ?: 0

            if (currentPeek != newHeight) {
                stateHelper.sheetStateCache[sheet] = newHeight
                sheet.bottomSheetBehavior?.peekHeight = newHeight

                sheet.bottomSheetBehavior?.state = stateHelper.getSheetState(sheet)

            }
        }
    }
}
