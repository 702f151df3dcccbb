package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/** Renders the given items into the collapsing header segment. */
class CollapsingHeaderListHandler(private val owner: ClassicScreenFragment) : Function1<List<Any>, Unit> {
    override fun invoke(it: List<Any>) {
        // Items go only to the collapsing header segment.
        owner.renderSegmentItems(ZPlatformUIProtoConstants.ZPSegmentType.collapsingHeader, it)
    }
}
