package com.zoho.desk.platform.sdk.ui.classic.mapview

import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPMapAccessoryStyle.ZPMapAccessoryType

/** What a map accessory item draws: 1 a marker, 2 a polyline. */
object MapAccessoryTypeMappings {
    fun indexOf(type: ZPMapAccessoryType): Int = when (type) {
        ZPMapAccessoryType.marker -> 1
        ZPMapAccessoryType.polyline -> 2
        else -> 0
    }
}
