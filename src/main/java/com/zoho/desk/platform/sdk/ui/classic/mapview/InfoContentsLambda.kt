/*
 * Adapts InfoWindowViewFactory to a two-argument function. Given a marker pattern and its data, it
 * builds the info-window view and passes the captured marker's snippet as the id.
 */
package com.zoho.desk.platform.sdk.ui.classic.mapview

import com.google.android.gms.maps.model.Marker
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

class InfoContentsLambda(
    private val infoWindowProvider: com.zoho.desk.platform.sdk.ui.classic.mapview.InfoWindowProvider,
    private val marker: Marker,
) : Function2<String, ZPlatformContentPatternData, Any?> {
    /**
     * The provider must be an InfoWindowViewFactory, or the cast throws ClassCastException.
     */
    override fun invoke(
        markerPattern: String,
        infoWindowData: ZPlatformContentPatternData,
    ): Any? = (infoWindowProvider as InfoWindowViewFactory).buildInfoWindow(
        marker.snippet,
        markerPattern,
        infoWindowData,
    )
}
