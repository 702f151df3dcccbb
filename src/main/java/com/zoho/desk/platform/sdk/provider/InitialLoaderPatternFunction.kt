/*
 * Returns the screen's configured initial loader pattern for list item and container segments, and
 * null for any other segment type or when no pattern is set.
 */
package com.zoho.desk.platform.sdk.provider

import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

internal object InitialLoaderPatternFunction :
    (ZPlatformUIProto.ZPScreen, ZPlatformUIProtoConstants.ZPSegmentType) -> String? {

    override fun invoke(screen: ZPlatformUIProto.ZPScreen, segmentType: ZPlatformUIProtoConstants.ZPSegmentType):
            String?
    {
        val pattern = screen.configuration.initialLoaderPattern

        // Both conditions must hold, so a container with no pattern also gets null.
        return if ((segmentType == ZPlatformUIProtoConstants.ZPSegmentType.listItem ||
                    segmentType == ZPlatformUIProtoConstants.ZPSegmentType.container) &&
            pattern.isNotEmpty()
        ) {
            pattern
        } else {
            null
        }
    }

}
