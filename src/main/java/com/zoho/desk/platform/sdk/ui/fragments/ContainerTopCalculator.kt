/*
 * For a container segment, finds the view tagged with the segment data's key inside the fragment's
 * root container and reports that view's top position in the window through the callback in the
 * triple. Other segment types never call the callback.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.sdk.ui.classic.findViewByTag

class ContainerTopCalculator(private val fragment: AppBarFragment): Function1<Triple<ZPSegmentType, ZPlatformViewData?, (Int) -> Unit>, Unit> {

    override fun invoke(p1: Triple<ZPSegmentType, ZPlatformViewData?, (Int) -> Unit>) {
        when (p1.first) {
            ZPSegmentType.container -> {
                val callback = p1.third
                // A null root container or an unmatched tag reports 0. A null view data is
                // searched as an empty key.
                val containerViewTop = fragment.rootContainer?.let {
                    findViewByTag(it, p1.second?.key ?: "")?.let {
                        val topPosition = intArrayOf(0, 0)
                        // getLocationInWindow fills x and then y, so index 1 holds the top.
                        it.getLocationInWindow(topPosition)
                        topPosition[1]
                    }
                } ?: 0
                callback(containerViewTop)
            }
            else -> {

            }
        }
    }
}
