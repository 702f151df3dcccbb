/*
 * Matches a screen whose rUid equals the given one, for use as a filter.
 */
package com.zoho.desk.platform.sdk.provider

import com.zoho.desk.platform.proto.ZPlatformUIProto

internal class ScreenRUidPredicate(val rUid: String) : (ZPlatformUIProto.ZPScreen) -> Boolean {
    override fun invoke(screen: ZPlatformUIProto.ZPScreen): Boolean =
        screen.rUid == rUid
}
