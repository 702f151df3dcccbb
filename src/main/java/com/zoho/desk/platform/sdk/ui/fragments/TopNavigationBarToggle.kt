/*
 * Handles a top navigation bar toggle by asking the screen fragment to render its top navigation
 * bar segment again.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class TopNavigationBarToggle(private val screenFragment: ClassicScreenFragment) : (Boolean) -> Unit {

    override fun invoke(visible: Boolean) {
        screenFragment.renderSegment(
            ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar
        )
    }
}
