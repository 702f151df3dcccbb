/*
 * Renders a search segment into a given parent view group through SegmentLayoutRenderer, labelled
 * search, with the alert fragment's component listener.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import android.view.ViewGroup
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSegment
import com.zoho.desk.platform.sdk.ui.classic.screens.SegmentLayoutRenderer

class SearchSegmentBinder(
    private val segment: ZPSegment,
    private val owner: AlertFragment
) : Function1<ViewGroup, Unit> {

    override fun invoke(parent: ViewGroup) {
        // A new provider is made for each render, always bound to the same owner.
        val itemsProvider = SearchItemsBinder(owner)
        SegmentLayoutRenderer.render(
            parent,
            "search",
            segment,
            itemsProvider,
            owner.componentListener,
            null
        )
    }
}
