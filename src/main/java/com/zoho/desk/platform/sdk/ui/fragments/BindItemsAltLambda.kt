/*
 * Maps an incoming item list to the list the owner's view model binds for one pattern data and
 * segment.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.ui.classic.getPatternChildViewData

internal class BindItemsAltLambda(
    private val owner: AppBarFragment,
    private val data: ZPlatformContentPatternData,
    private val segment: ZPlatformUIProto.ZPSegment
) : (ArrayList<*>) -> ArrayList<*> {
    /**
     * Child view data is read with a null second argument, and a null bind result returns the
     * input list unchanged.
     */
    override fun invoke(it: ArrayList<*>) = owner.viewModel.bindItems(data, segment.getPatternChildViewData(owner.appDataProvider, null)) ?: it
}
