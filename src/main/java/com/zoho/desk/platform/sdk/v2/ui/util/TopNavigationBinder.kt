package com.zoho.desk.platform.sdk.v2.ui.util

import android.view.ViewGroup
import com.zoho.desk.platform.binder.core.data.ZPScreenDataSource
import com.zoho.desk.platform.binder.core.util.ZPScreenSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.v2.ui.fragment.ScreenFragment

/** Binds the top navigation bar of a screen with the data the screen prepares for it. */
internal class TopNavigationBinder(
    private val fragment: ScreenFragment,
    private val type: ZPScreenSegmentType
) : (ZPlatformUIProto.ZPSegment, ViewGroup) -> Unit {
    override fun invoke(segment: ZPlatformUIProto.ZPSegment, wrapper: ViewGroup) =
        bindScreenSegment(fragment, type, segment, wrapper) { ZPScreenDataSource.TopNavigation(it) }
}
