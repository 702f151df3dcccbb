package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * Renders the floating header segment; the flag passed in is not used.
 */
internal class FloatingHeaderVisibilityLambda(private val fragment: ClassicScreenFragment) : Function1<Boolean, Unit> {

    override fun invoke(value: Boolean) {
        // No check guards this call, so every invocation asks for a render.
        fragment.renderSegment(ZPlatformUIProtoConstants.ZPSegmentType.floatingHeader)
    }
}
