package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/** Renders the given items into the floating header segment. */
class FloatingHeaderListHandler(private val owner: ClassicScreenFragment) : Function1<List<Any>, Unit> {
    override fun invoke(it: List<Any>) {
        // Items go only to the floating header segment.
        owner.renderSegmentItems(ZPlatformUIProtoConstants.ZPSegmentType.floatingHeader, it)
    }
}
