/*
 * Rebuilds a segment screen's context from a bundle: the screen is looked up by rUid, segmentType
 * is parsed from its name, and segment is then found among that screen's segments. A field is null
 * when the bundle or the entry it needs is absent.
 */
package com.zoho.desk.platform.sdk.provider

import android.os.Bundle
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.v2.ui.util.SegmentUtils.findSegmentByType
import com.zoho.desk.platform.sdk.v2.ui.util.SegmentUtils.invokeIfBothNonNull

internal class SegmentScreenState(
    internal val appDataProvider: AppDataProvider, bundle: Bundle?
) {
    val screen: ZPlatformUIProto.ZPScreen? = bundle
        ?.getString("Z_PLATFORM_SCREEN_R_UID")
        ?.let(appDataProvider::getScreenByRUid)

    val segmentType: ZPlatformUIProtoConstants.ZPSegmentType? = bundle
        ?.getString("Z_PLATFORM_SCREEN_SEGMENT_TYPE")
        ?.let(ZPlatformUIProtoConstants.ZPSegmentType::valueOf)

    val segment: ZPlatformUIProto.ZPSegment? =
        screen?.segmentsList?.let { segments -> segmentType?.let { findSegmentByType(it, segments) } }

    val itemKey = bundle?.getString("Z_PLATFORM_ITEM_KEY")

    val arguments = bundle?.getBundle("Z_PLATFORM_ARGUMENTS")

    var resolved = false

    val initialLoaderPattern = lazy {
        invokeIfBothNonNull(screen, segmentType, InitialLoaderPatternFunction)
    }

}
