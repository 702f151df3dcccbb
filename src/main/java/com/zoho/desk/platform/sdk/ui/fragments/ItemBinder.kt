/*
 * Binds a list segment through the owner's view model: each call builds the segment's pattern
 * child view data with the owner's provider and returns what bindItems gives, possibly null.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.ui.classic.getPatternChildViewData

class ItemBinder(
    private val owner: ClassicListFragment,
    private val patternData: ZPlatformContentPatternData,
    private val segment: ZPlatformUIProto.ZPSegment
) : (ArrayList<*>) -> Any? {

    override fun invoke(items: ArrayList<*>): Any? =
        owner.viewModel.bindItems(
            patternData,
            segment.getPatternChildViewData(owner.providerLazy.value, null)
        )
}
