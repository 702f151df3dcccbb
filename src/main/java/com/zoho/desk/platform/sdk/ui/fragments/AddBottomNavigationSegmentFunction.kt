/*
 * Forwards a list of bottom navigation entries, unchanged, to the screen fragment's segment
 * renderer, tagged with the bottom navigation bar segment type.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

internal class AddBottomNavigationSegmentFunction(
    private val fragment: ClassicScreenFragment
) : Function1<List<*>, Unit> {
    override fun invoke(bottomNavigationList: List<*>) {
        fragment.renderSegmentItems(
            ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar,
            bottomNavigationList
        )
    }
}
