/*
 * Binds a screen's floating header segment into a frame once the view model has prepared its data.
 * Each call reads the pattern key from the screen render, then passes prepareScreenData a
 * FloatingHeader callback that does the binding.
 */
package com.zoho.desk.platform.sdk.v2.ui.util

import android.widget.FrameLayout
import com.zoho.desk.platform.binder.core.data.ZPScreenDataSource
import com.zoho.desk.platform.binder.core.util.ZPRender
import com.zoho.desk.platform.binder.core.util.ZPRenderUIType
import com.zoho.desk.platform.binder.core.util.ZPScreenSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.v2.ui.fragment.ScreenFragment

/**
 * Asks the view model for the floating header data and binds the header segment
 * into [wrapper] once it is prepared.
 */
internal class FloatingHeaderPrepareLambda(
    private val fragment: ScreenFragment,
    private val type: ZPScreenSegmentType
) : (ZPlatformUIProto.ZPSegment, FrameLayout) -> Unit {
    override fun invoke(segment: ZPlatformUIProto.ZPSegment, wrapper: FrameLayout) {
        // Null if the render result is not ZPRender.Render, and captured for the later callback.
        val patternKey = (fragment.viewModel.render(ZPRenderUIType.Screen(type)) as? ZPRender.Render)?.patternKey
        fragment.viewModel.prepareScreenData(
            ZPScreenDataSource.FloatingHeader { dataTrait ->
                SegmentViewUtils.bindSegment(
                    wrapper, segment, dataTrait, fragment.componentState, patternKey
                )
            }
        )
    }
}
