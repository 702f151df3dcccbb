/*
 * Binds one screen segment each time a segment type is emitted. Each handled type pairs a provider
 * from the fragment's data provider holder with a container view. It adds a binder built from the
 * fragment and the emitted type, and hands all three to SegmentUtils.invokeIfBothNonNull. Any
 * segment type without a branch is ignored, so emitting it has no effect.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import com.zoho.desk.platform.binder.core.util.ZPScreenSegmentType
import com.zoho.desk.platform.sdk.v2.ui.util.BottomNavigationBinder
import com.zoho.desk.platform.sdk.v2.ui.util.CollapsingHeaderBinder
import com.zoho.desk.platform.sdk.v2.ui.util.ContainerSegmentBinder
import com.zoho.desk.platform.sdk.v2.ui.util.FloatingHeaderPrepareLambda
import com.zoho.desk.platform.sdk.v2.ui.util.KeyboardAccessoryBinder
import com.zoho.desk.platform.sdk.v2.ui.util.SearchBinder
import com.zoho.desk.platform.sdk.v2.ui.util.SegmentUtils
import com.zoho.desk.platform.sdk.v2.ui.util.TopNavigationBinder

// FlowCollector<ZPScreenSegmentType> — runs binder based on the emitted segment type
public class SegmentBindingCollector(private val fragment: ScreenFragment) : suspend (ZPScreenSegmentType) -> Unit {
    public override suspend operator fun invoke(segmentType: ZPScreenSegmentType) {
        when (segmentType) {
            ZPScreenSegmentType.TOP_NAVIGATION -> {
                SegmentUtils.invokeIfBothNonNull(this.fragment.getDataProviderHolder().getTopNavigation(), this.fragment.getTopNavigationContainer(), TopNavigationBinder(this.fragment, segmentType))
            }
            ZPScreenSegmentType.BOTTOM_NAVIGATION -> {
                SegmentUtils.invokeIfBothNonNull(this.fragment.getDataProviderHolder().getBottomNavigation(), this.fragment.getBottomNavigationContainer(), BottomNavigationBinder(this.fragment, segmentType))
            }
            ZPScreenSegmentType.KEYBOARD_ACCESSORY -> {
                SegmentUtils.invokeIfBothNonNull(this.fragment.getDataProviderHolder().getKeyboardAccessory(), this.fragment.getKeyboardAccessoryContainer(), KeyboardAccessoryBinder(this.fragment, segmentType))
            }
            ZPScreenSegmentType.SEARCH -> {
                // Search binds into the top navigation container, the same view used for
                // TOP_NAVIGATION, so the two segments share it.
                SegmentUtils.invokeIfBothNonNull(this.fragment.getDataProviderHolder().getSearch(), this.fragment.getTopNavigationContainer(), SearchBinder(this.fragment, segmentType))
            }
            ZPScreenSegmentType.COLLAPSING_HEADER -> {
                SegmentUtils.invokeIfBothNonNull(this.fragment.getDataProviderHolder().getCollapsingHeader(), this.fragment.getCollapsingHeaderContainer(), CollapsingHeaderBinder(this.fragment, segmentType))
            }
            ZPScreenSegmentType.FLOATING_HEADER -> {
                // Floating headers take FloatingHeaderPrepareLambda in the binder slot; it gets
                // the same fragment and segment type as the other binders.
                SegmentUtils.invokeIfBothNonNull(this.fragment.getDataProviderHolder().getFloatingHeader(), this.fragment.getFloatingHeaderContainer(), FloatingHeaderPrepareLambda(this.fragment, segmentType))
            }
            // CONTAINER uses getSegmentContainer rather than a container named after its segment
            // type, unlike the other branches.
            ZPScreenSegmentType.CONTAINER -> {
                SegmentUtils.invokeIfBothNonNull(this.fragment.getDataProviderHolder().getContainer(), this.fragment.getSegmentContainer(), ContainerSegmentBinder(this.fragment, segmentType))
            }
            else -> {}
        }
    }
}
