package com.zoho.desk.platform.sdk

import android.os.Bundle
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.v2.ui.fragment.PlatformScreenFragment

/**
 * Contract for building a screen fragment for one segment without launching it, and for passing a
 * keyed result bundle back. Tag and bundle default to null.
 */
internal interface ZPHeadlessManager {
    fun prepareHeadless(
        screenId: String,
        segmentType: ZPlatformUIProtoConstants.ZPSegmentType,
        tag: String? = null,
        bundle: Bundle? = null
    ): PlatformScreenFragment

    fun setResult(key: String?, bundle: Bundle?)
}
