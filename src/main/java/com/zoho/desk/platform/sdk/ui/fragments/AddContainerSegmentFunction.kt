/*
 * Passes container items, unchanged, to the screen fragment's segment renderer, tagged with the
 * container segment type.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

internal class AddContainerSegmentFunction(
    private val fragment: ClassicScreenFragment
) : Function1<List<*>, Unit> {
    override fun invoke(segment: List<*>) {
        fragment.renderSegmentItems(ZPlatformUIProtoConstants.ZPSegmentType.container, segment)
    }
}
