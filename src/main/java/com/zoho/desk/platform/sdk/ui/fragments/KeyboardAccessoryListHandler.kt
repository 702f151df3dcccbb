package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/** Renders the given items into the keyboard accessory view segment. */
class KeyboardAccessoryListHandler(private val owner: ClassicScreenFragment) : Function1<List<Any>, Unit> {
    override fun invoke(it: List<Any>) {
        // Items go only to the keyboard accessory view segment.
        owner.renderSegmentItems(ZPlatformUIProtoConstants.ZPSegmentType.keyboardAccessoryView, it)
    }
}
