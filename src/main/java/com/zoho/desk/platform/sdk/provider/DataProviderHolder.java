package com.zoho.desk.platform.sdk.provider;

import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

/**
 * One screen's description as a screen fragment reads it: its first segment of each type, whether
 * it hosts child screens (a drawer), and whether its first loader is still to be shown.
 */
public final class DataProviderHolder {

    public final ZPlatformUIProto.ZPScreen screen;

    /** True for a screen that hosts child screens in its drawer. */
    public final boolean isActive;

    public boolean loadingPending = true;

    public DataProviderHolder(ZPlatformUIProto.ZPScreen screen) {
        this.screen = screen;
        this.isActive = screen.getConfiguration().hasDrawer();
    }

    public ZPlatformUIProto.ZPSegment getSegment(ZPlatformUIProtoConstants.ZPSegmentType type) {
        for (ZPlatformUIProto.ZPSegment segment : screen.getSegmentsList()) {
            if (segment.getSegmentType() == type) return segment;
        }
        return null;
    }

    public ZPlatformUIProto.ZPSegment getTopNavigation() {
        return getSegment(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar);
    }

    public ZPlatformUIProto.ZPSegment getBottomNavigation() {
        return getSegment(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar);
    }

    public ZPlatformUIProto.ZPSegment getKeyboardAccessory() {
        return getSegment(ZPlatformUIProtoConstants.ZPSegmentType.keyboardAccessoryView);
    }

    public ZPlatformUIProto.ZPSegment getSearch() {
        return getSegment(ZPlatformUIProtoConstants.ZPSegmentType.search);
    }

    public ZPlatformUIProto.ZPSegment getCollapsingHeader() {
        return getSegment(ZPlatformUIProtoConstants.ZPSegmentType.collapsingHeader);
    }

    public ZPlatformUIProto.ZPSegment getFloatingHeader() {
        return getSegment(ZPlatformUIProtoConstants.ZPSegmentType.floatingHeader);
    }

    public ZPlatformUIProto.ZPSegment getContainer() {
        return getSegment(ZPlatformUIProtoConstants.ZPSegmentType.container);
    }
}
