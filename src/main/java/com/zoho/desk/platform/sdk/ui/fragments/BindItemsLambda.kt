/*
 * Replaces an item list with the fragment view model's bound items for one pattern data and
 * segment.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.ui.classic.getPatternChildViewData

internal class BindItemsLambda(
    private val fragment: AppBarFragment,
    private val data: ZPlatformContentPatternData,
    private val segment: ZPlatformUIProto.ZPSegment
) : (ArrayList<*>) -> ArrayList<*> {
    /**
     * When bindItems returns null, the list passed in is returned as is.
     */
    override fun invoke(it: ArrayList<*>) = fragment.viewModel.bindItems(data, segment.getPatternChildViewData(fragment.appDataProvider, null)) ?: it
}
