/*
 * Renders a list of items into the fragment's top navigation bar segment.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

internal class TopNavigationLambda(
    private val fragment: ClassicScreenFragment
) : (List<*>) -> Unit {
    override fun invoke(it: List<*>) {
        fragment.renderSegmentItems(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar, it)
    }
}
