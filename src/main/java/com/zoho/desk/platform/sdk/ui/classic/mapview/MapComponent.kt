/*
 * Hosts a PlatformMapView in a frame sized by the item and serves as the map UI handler its data
 * bridge calls back into. setViewData must come first: it builds a MapPatternBinder for the
 * bridge, and until then every data, clear and permission call does nothing. Data changes go to
 * that binder, while camera and location calls act on the GoogleMap only once the map view reports
 * it ready. The same saved view state both creates the map view and initialises the bridge.
 */
package com.zoho.desk.platform.sdk.ui.classic.mapview

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Vibrator
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.zoho.desk.platform.binder.core.ZPlatformMapDataBridge
import com.zoho.desk.platform.binder.core.data.ZPFocusDirection
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnMapUIHandler
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.createViewLayoutParams
import com.zoho.desk.platform.sdk.ui.classic.findViewByTag
import com.zoho.desk.platform.sdk.ui.classic.mapview.adapter.MapPatternBinder
import com.zoho.desk.platform.sdk.ui.util.getViewState
import com.zoho.desk.platform.sdk.ui.viewmodel.ZPlatformNavigationHandlerImpl
import kotlinx.coroutines.CoroutineScope

/**
 * The map of a classic screen's map item: its view data's map bridge is initialised with this
 * component as its UI handler, and the bridge's map items (and those it adds later) are drawn as
 * the item's accessories (markers and polylines) on a PlatformMapView.
 */
class MapComponent(
    context: Context,
    val navigationHandler: ZPlatformNavigationHandlerImpl,
    val item: ZPItem,
    val componentListener: ClassicScreenViewModel
) : FrameLayout(context), ZPlatformOnMapUIHandler {

    val mapView = PlatformMapView(context)
    /**
     * Stays null until setViewData gets a bridge; its bridge shows which bridge this component is
     * bound to.
     */
    var patternBinder: MapPatternBinder? = null
        private set
    /**
     * Set on every setViewData call, even when the data or its bridge is null.
     */
    var recordId: String? = null
        private set

    init {
        layoutParams = createViewLayoutParams(this, item.itemSizeAttribute, null)
        mapView.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mapView.onCreate(componentListener.getViewState())
        mapView.onResume()
        mapView.setInfoWindowAdapter(InfoWindowViewFactory(this))
        mapView.setMapListener(MapComponentListener(this))
        addView(mapView)
    }

    fun setViewData(recordId: String, data: ZPlatformViewData?) {
        this.recordId = recordId
        val mapData = data?.mapDataValue ?: return
        val bridge = mapData.mapDataBridge ?: return
        // Compared by reference, so a binder is built and the bridge initialised only when a
        // different bridge instance arrives; repeat calls with the same bridge only add data.
        if (patternBinder?.bridge !== bridge) {
            patternBinder = MapPatternBinder(mapView, item, bridge, componentListener)
            // The bridge gets the saved state, a callback that asks it for its map items through
            // AccessoryDataLambda, an empty second callback, this component as its UI handler, and
            // the navigation handler.
            bridge.initialize(getSavedInstanceState(), { bridge.getMapItems(AccessoryDataLambda(this)) }, {}, this, navigationHandler)
        }
        // Runs on every call, so data the same bridge sends again is bound again.
        mapData.data?.let { addData(it) }
    }

    /**
     * Not animated, and dropped if the map is not ready yet.
     */
    override fun moveTo(lat1: Double, lon1: Double, zoomLevel: Float) {
        moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat1, lon1), zoomLevel), false)
    }

    override fun addData(data: List<ZPlatformContentPatternData>) {
        data.forEach { addData(it) }
    }

    override fun addData(data: ZPlatformContentPatternData) {
        patternBinder?.bindPattern(data)
    }

    override fun removeData(data: List<ZPlatformContentPatternData>) {
        data.forEach { removeData(it) }
    }

    override fun removeData(data: ZPlatformContentPatternData) {
        patternBinder?.unbindPattern(data)
    }

    override fun clear() {
        // Loops over a copy of boundData, so unbindPattern may change the binder's collection
        // without disturbing the loop.
        patternBinder?.let { binder -> ArrayList(binder.boundData).forEach { binder.unbindPattern(it) } }
    }

    override fun showInfoWindow(markerId: String, data: ZPlatformContentPatternData) {
        // Picks the first marker whose snippet equals markerId and does nothing if none matches;
        // the data is stored only when the tag is a MarkerTag, but the window is shown either way.
        mapView.markers.find { it.snippet == markerId }?.let { marker ->
            (marker.tag as? MarkerTag)?.data = data
            marker.showInfoWindow()
        }
    }

    override fun zoomToBound(
        padding: Int,
        animate: Boolean,
        zoom: Int,
        block: Function2<in ZPlatformViewData.Coordinate.CoordinateBuilder, in Int, Unit>
    ) {
        val bounds = LatLngBounds.Builder()
        var count = 0
        // zoom is the number of coordinates: block fills a builder for each index 0 until zoom.
        // With zoom 3 and index 1 lacking a latitude, two points are included and count is 2. With
        // zoom 0 or less, nothing runs.
        repeat(zoom) { index ->
            ZPlatformViewData.Coordinate.CoordinateBuilder().also { block(it, index) }.build()?.let {
                val latitude = it.latitude
                val longitude = it.longitude
                if (latitude != null && longitude != null) {
                    bounds.include(LatLng(latitude, longitude))
                    count++
                }
            }
        }
        // LatLngBounds.Builder.build throws when no point was included, hence the count check.
        if (count > 0) moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), padding), animate)
    }

    @SuppressLint("MissingPermission")
    override fun enableLocation() {
        // The flag is always recorded; the GoogleMap's own setting changes only if the map is
        // ready now.
        mapView.showMyLocation = true
        if (mapView.isMapReady()) mapView.googleMap.isMyLocationEnabled = true
    }

    private fun moveCamera(update: CameraUpdate, animate: Boolean) {
        // Moves made before the map is ready are dropped, not queued.
        if (!mapView.isMapReady()) return
        if (animate) mapView.googleMap.animateCamera(update) else mapView.googleMap.moveCamera(update)
    }

    override fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun renderUIState(type: ZPlatformUIProtoConstants.ZPUIStateType, visibility: Boolean, message: String?) {
        // A toast shows only when visibility is true and the message is non-empty; the state type
        // is ignored.
        message?.takeIf { visibility && it.isNotEmpty() }?.let { showToast(it) }
    }

    /**
     * Null when the listener has no lifecycle.
     */
    override fun getViewModelScope(): CoroutineScope? = componentListener.lifecycle?.coroutineScope

    override fun renderSegmentUI(type: ZPlatformUIProtoConstants.ZPSegmentType) {}

    /**
     * Checking and requesting both answer at once with the current grant state; no system dialog
     * is shown.
     */
    override fun checkPermissions(permissions: Array<out String>) {
        patternBinder?.bridge?.onCheckPermissionsResult(permissionResults(permissions))
    }

    override fun requestPermissions(permissions: Array<out String>) {
        patternBinder?.bridge?.onRequestPermissionsResult(permissionResults(permissions))
    }

    /**
     * One result per permission, in the given order, granted when checkSelfPermission returns
     * PERMISSION_GRANTED.
     */
    private fun permissionResults(permissions: Array<out String>) = permissions.map {
        ZPlatformPermissionResult(it, ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED)
    }

    override fun updateSegmentItemUI(segmentType: ZPlatformUIProtoConstants.ZPSegmentType, data: ZPlatformViewData) {}

    override fun updateSegmentItemUI(segmentType: ZPlatformUIProtoConstants.ZPSegmentType, viewDataList: List<ZPlatformViewData>) {}

    override fun <T> observeLiveData(liveDataKey: LiveData<T>, observer: (T) -> Unit) {
        // Before the view has a lifecycle owner in its tree, the data is not observed at all.
        val owner = findViewTreeLifecycleOwner() ?: return
        liveDataKey.observe(owner) { observer(it) }
    }

    override fun triggerHapticFeedback(feedbackConstant: Int, flags: Int) {
        performHapticFeedback(feedbackConstant, flags)
    }

    override fun moveFocus(direction: ZPFocusDirection) {
        val focus = when (direction) {
            ZPFocusDirection.FOCUS_UP -> FOCUS_UP
            ZPFocusDirection.FOCUS_DOWN -> FOCUS_DOWN
            ZPFocusDirection.FOCUS_LEFT -> FOCUS_LEFT
            ZPFocusDirection.FOCUS_RIGHT -> FOCUS_RIGHT
        }
        (findFocus() ?: this).focusSearch(focus)?.requestFocus()
    }

    override fun requestFocusItemUI(viewId: String) {
        findViewByTag(this, viewId)?.requestFocus()
    }

    override fun getSavedInstanceState(): Bundle? = componentListener.getViewState()

    /**
     * The argument is ignored; null is returned if the service is not a Vibrator.
     */
    @Suppress("DEPRECATION")
    override fun getVibrator(integer: Int?): Vibrator? = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
}
