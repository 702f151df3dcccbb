/*
 * Asks the fragment to render its search segment each time it is invoked with a Boolean.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class SearchSegmentTrigger(
    private val fragment: ClassicScreenFragment
) : (Boolean) -> Unit {

    override fun invoke(enabled: Boolean) {
        fragment.renderSegment(ZPlatformUIProtoConstants.ZPSegmentType.search)
    }
}
