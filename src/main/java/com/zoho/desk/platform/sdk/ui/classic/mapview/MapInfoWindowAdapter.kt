/*
 * Connects Google Maps' info-window callbacks to the platform's info-window provider through the
 * MarkerTag stored on each marker. Both callbacks build the same view from the tag's key and data.
 * A marker whose tag is not a MarkerTag gets null.
 */
package com.zoho.desk.platform.sdk.ui.classic.mapview

import android.view.View

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.zoho.desk.platform.sdk.v2.ui.util.SegmentUtils

class MapInfoWindowAdapter(
    private val infoWindowProvider: InfoWindowProvider
) : GoogleMap.InfoWindowAdapter {

    override fun getInfoContents(marker: Marker): View? {
        return (marker.tag as? MarkerTag)?.let {
            SegmentUtils.invokeIfBothNonNull(
                it.key,
                it.data,
                InfoContentsLambda(
                    infoWindowProvider,
                    marker
                )
            ) as View?
        }
    }

    /**
     * When this returns null, Google Maps calls getInfoContents next, which here goes through the
     * same provider.
     */
    override fun getInfoWindow(marker: Marker): View? {
        return (marker.tag as? MarkerTag)?.let {
            SegmentUtils.invokeIfBothNonNull(
                it.key,
                it.data,
                InfoWindowLambda(
                    infoWindowProvider,
                    marker
                )
            ) as View?
        }
    }

}
