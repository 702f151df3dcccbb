/*
 * Replaces a FrameLayout's content with one RecyclerView built from two segments: segment supplies
 * the layout size, and segment1 supplies the list inset and padding. The view gets the given
 * adapter and layout manager and hides the keyboard on touch. It is handed to onLayoutRendered
 * only after it has been added to the frame.
 */
package com.zoho.desk.platform.sdk.ui.classic.recyclerview

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.ui.classic.applyListInset
import com.zoho.desk.platform.sdk.ui.classic.applyPadding
import com.zoho.desk.platform.sdk.ui.classic.createLinearLayoutParams
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.ClassicPatternAdapter
import com.zoho.desk.platform.sdk.ui.util.hideKeyboard

fun FrameLayout.setupRecyclerView(
    segment: ZPlatformUIProto.ZPSegment?,
    segment1: ZPlatformUIProto.ZPSegment?,
    dataAdapter: ClassicPatternAdapter,
    layoutManager: RecyclerView.LayoutManager,
    onLayoutRendered: (View) -> Unit,
    zpScreen: ZPlatformUIProto.ZPScreen
) {
    removeAllViews()

    // ✅ Create RecyclerView
    val recyclerView = RecyclerView(context).apply {
        // The id is the hash of the screen's rUid plus a fixed suffix, so rebuilding for the same
        // screen gives the same id.
        id = "${zpScreen.rUid}Z_PLATFORM_RECYCLER_VIEW".hashCode()

        // 📐 Layout params
        layoutParams = segment?.segmentSizeAttribute?.let {
            createLinearLayoutParams(this, it)
        } ?: LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        // 🔧 RecyclerView basics
        this.layoutManager = layoutManager
        adapter = dataAdapter

        setOnTouchListener(::onRecyclerTouch)

        segment1?.style?.listStyle?.let { listStyle ->
            listStyle.listInset?.let { listInset ->
                if (listStyle.hasListInset()) {
                    // With clipToPadding off, items scroll into the inset area instead of being
                    // cut at it.
                    clipToPadding = false
                }
                applyListInset(this, listInset)
            }
        }

        segment1?.segmentSizeAttribute?.let {
            applyPadding(this, it)
        }
    }

    // ➕ Add to parent
    addView(recyclerView)

    // 🔥 Callback
    onLayoutRendered(recyclerView)
}

private fun onRecyclerTouch(v: View, event: MotionEvent): Boolean {
    v.hideKeyboard(true)
    // Returning false lets the touch still reach the RecyclerView's own scrolling after the
    // keyboard is hidden.
    return false
}
