/*
 * Routes search items, unchanged, to the screen fragment's segment renderer under the search
 * segment type.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

internal class AddSearchSegmentFunction(private val fragment: ClassicScreenFragment) :
    Function1<List<*>, Unit> {
    override fun invoke(searchList: List<*>) =
        fragment.renderSegmentItems(ZPlatformUIProtoConstants.ZPSegmentType.search, searchList)
}
