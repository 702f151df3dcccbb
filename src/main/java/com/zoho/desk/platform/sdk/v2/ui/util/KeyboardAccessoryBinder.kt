package com.zoho.desk.platform.sdk.v2.ui.util

import android.view.ViewGroup
import com.zoho.desk.platform.binder.core.util.ZPRender
import com.zoho.desk.platform.binder.core.util.ZPRenderUIType
import com.zoho.desk.platform.binder.core.util.ZPScreenSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.v2.ui.fragment.ScreenFragment

/**
 * Binds the keyboard accessory of a screen. The screen data sources have no kind for it, so it
 * shows the values of its description.
 */
internal class KeyboardAccessoryBinder(
    private val fragment: ScreenFragment,
    private val type: ZPScreenSegmentType
) : (ZPlatformUIProto.ZPSegment, ViewGroup) -> Unit {
    override fun invoke(segment: ZPlatformUIProto.ZPSegment, wrapper: ViewGroup) {
        val patternKey = (fragment.viewModel.render(ZPRenderUIType.Screen(type)) as? ZPRender.Render)?.patternKey
        bindSegment(wrapper, segment, {}, fragment.componentState, patternKey)
    }
}
