package com.zoho.desk.platform.sdk.v2.ui.component.util

import com.zoho.desk.platform.proto.ZPlatformUIProto

/**
 * The style callback of components that need nothing beyond the styling the binder already did.
 */
internal object ComponentDefaults : (ZPlatformUIProto.ZPItemStyle?) -> Unit {
    val defaultBinding: (ZPlatformUIProto.ZPItemStyle?) -> Unit get() = this
    val defaultCallback: (ZPlatformUIProto.ZPItemStyle?) -> Unit get() = this

    override fun invoke(style: ZPlatformUIProto.ZPItemStyle?) = Unit
}
