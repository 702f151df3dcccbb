/*
 * A Google MapView that requests its GoogleMap at construction and queues markers and polylines
 * added before the map arrives. Once onMapReady stores the map, it applies fixed UI settings,
 * replays queued markers through addMarker and adds queued polylines. It then installs the stored
 * info-window adapter and the marker-click handler. Map readiness and marker clicks reach the
 * pattern binder's bridge through the listener, which must be a MapComponentListener. Drags that
 * start away from the side edges are kept from the parent.
 */
package com.zoho.desk.platform.sdk.ui.classic.mapview

import android.content.Context
import android.view.MotionEvent

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

class PlatformMapView(context: Context) : MapView(context), OnMapReadyCallback {

    /**
     * Set only in onMapReady; every use in this class is guarded by isInitialized.
     */
    internal lateinit var googleMap : GoogleMap
    internal val markers = ArrayList<Marker>()
    /**
     * Marker options queued by tag while the map is not ready, and emptied once onMapReady replays
     * them.
     */
    internal val pendingMarkers = HashMap<String, MutableList<MarkerOptions>>()
    internal val polylines = ArrayList<Polyline>()
    /**
     * Queued polylines keyed by tag, with one entry per key, so a later put replaces an earlier
     * one.
     */
    internal val pendingPolylines = HashMap<String, PolylineOptions>()
    /**
     * Kept so that an adapter set before the map exists can be installed in onMapReady.
     */
    private var infoWindowAdapter : MapInfoWindowAdapter? = null
    /**
     * Read only in onMapReady, so it must be set before the map arrives to take effect.
     */
    var showMyLocation = false
    private var mapListener : MapListener? = null

    init {
        loadMap()
    }

    fun addMarker(
        markerOption: MarkerOptions,
        tag: String
    ) {
        // With a map, the marker is added at once and tagged with a MarkerTag built from tag. A
        // null result leaves markers unchanged.
        if (::googleMap.isInitialized) {
            googleMap.addMarker(markerOption)?.apply {
                setTag(
                    MarkerTag(
                        tag
                    )
                )
            }?.let {
                markers.add(it)
            }
        } else {
            // Without a map, options are grouped by tag, so two calls with tag "x" leave one list
            // holding two options.
            val pendingList = pendingMarkers[tag]
            if (pendingList != null) {
                pendingList.add(markerOption)
            } else {
                pendingMarkers[tag] = arrayListOf(markerOption)
            }
        }
    }

    internal fun isMapReady(): Boolean = ::googleMap.isInitialized

    fun loadMap() {
        getMapAsync(this)
    }

    // Set when a touch starts near the left or right edge; such drags are left to the parent.
    private var edgeTouch = false

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Edge zones are the outer 15% on each side. On a 1000px-wide view, a press at x <
                // 150 or x > 850 counts as an edge touch.
                edgeTouch = ev.x < width * 0.15 || ev.x > width * 0.85
                super.dispatchTouchEvent(ev)
            }

            MotionEvent.ACTION_MOVE -> {
                if (!edgeTouch) {
                    // Stops a scrolling parent from taking the drag, so the map pans instead.
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                super.dispatchTouchEvent(ev)
            }

            else -> {
                super.dispatchTouchEvent(ev)
            }
        }
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        // All gestures except tilt are on, zoom controls and the location button are on, and the
        // indoor picker and toolbar are off.
        googleMap.uiSettings.setAllGesturesEnabled(true)
        googleMap.uiSettings.setIndoorLevelPickerEnabled(false)
        googleMap.uiSettings.setMyLocationButtonEnabled(true)
        googleMap.uiSettings.setRotateGesturesEnabled(true)
        googleMap.uiSettings.setZoomControlsEnabled(true)
        googleMap.uiSettings.setScrollGesturesEnabledDuringRotateOrZoom(true)
        googleMap.uiSettings.setTiltGesturesEnabled(false)
        googleMap.uiSettings.setMapToolbarEnabled(false)
        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        // The map is now set, so each replayed marker goes onto the map rather than back into the
        // queue.
        for (markers in pendingMarkers) {
            markers.value.forEach {
                addMarker(it, markers.key)
            }
        }
        // Cleared after the replay so that no marker is added twice.
        pendingMarkers.clear()
        // Each queued polyline is added with its key as its tag and tracked in polylines.
        for (polylines in pendingPolylines) {
            if (::googleMap.isInitialized) {
                val line = googleMap.addPolyline(polylines.value)
                line.setTag(polylines.key)
                this.polylines.add(line)
            } else {
                pendingPolylines[polylines.key] = polylines.value
            }
        }
        // Google Maps throws SecurityException here unless location permission has been granted.
        if (showMyLocation) {
            map.isMyLocationEnabled = true
        }
        // Installs the adapter stored earlier; a null adapter keeps the default info window.
        map.setInfoWindowAdapter(infoWindowAdapter)
        map.setOnMarkerClickListener(::onMarkerClick)
        // The listener must be a MapComponentListener, or the cast throws.
        mapListener?.apply {
            (this as MapComponentListener).mapComponent.patternBinder?.bridge?.onMapReady()
        }
    }

    private fun onMarkerClick(marker: Marker): Boolean {
        mapListener?.apply {
            // The snippet is matched against each bound item's uniqueId. If nothing matches, new
            // pattern data is built from the snippet alone.
            val patternKey: String = marker.snippet.orEmpty()
            (this as MapComponentListener).mapComponent.patternBinder?.let { patternBinder ->
                val data = patternBinder.boundData.find {
                    it.uniqueId == patternKey
                } ?: ZPlatformContentPatternData(
                    patternKey
                )
                patternBinder.bridge.onMapAccessoryViewClicked(data)
            }
        }
        // Returning false keeps Google Maps' default behaviour of centring on the marker and
        // opening its info window.
        return false
    }

    /**
     * Applied now if the map exists; otherwise onMapReady applies it.
     */
    fun setInfoWindowAdapter(adapter: InfoWindowProvider) {
        infoWindowAdapter = MapInfoWindowAdapter(
            adapter
        ).also {
            if (::googleMap.isInitialized) {
                googleMap.setInfoWindowAdapter(it)
            }
        }
    }

    fun setMapListener(listener: MapListener) {
        mapListener = listener
    }

}
