/*
 * Stores the given map view on the screen fragment, replacing any earlier one.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.sdk.ui.classic.mapview.PlatformMapView

internal class SetMapViewFunction(
    private val fragment: ClassicScreenFragment
) : Function1<PlatformMapView, Unit> {
    override fun invoke(mapView: PlatformMapView) {
        fragment.mapView = mapView
    }
}
