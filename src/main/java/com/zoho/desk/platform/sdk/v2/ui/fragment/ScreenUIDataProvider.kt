package com.zoho.desk.platform.sdk.v2.ui.fragment

import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.provider.DataProviderHolder

/**
 * What a screen fragment reads of its screen's description to lay out its container: the list
 * segment that a list screen shows, and whether the container shows that list rather than its own
 * pattern (a list screen, a hidden container, or the help-desk portal's app).
 */
class ScreenUIDataProvider(holder: DataProviderHolder, appId: String) {

    val zpScreen: ZPlatformUIProto.ZPScreen = holder.screen

    val listSegment: ZPlatformUIProto.ZPSegment? = holder.getSegment(ZPlatformUIProtoConstants.ZPSegmentType.listItem)

    val isLoadingSegment: Boolean = zpScreen.screenType == ZPlatformUIProtoConstants.ZPScreenType.list

    val isSegmentHidden: Boolean = holder.container?.style?.isHide ?: true

    val isAsap: Boolean = appId == "ZohoDeskASAPSDK"
}
