/*
 * Shows a bottom-sheet dialog with a map of agents and user locations, plus a list of the agents.
 * initSheet builds the view, starts the MapView and asks for the map asynchronously. It reads
 * agents and locations from mapData, so mapData must be set before initSheet runs. populateAgents
 * can be called later to fill the list, but only after initSheet, because mapBinding is lateinit.
 * drawMarkers rebuilds every marker, fits the camera to them and wires the zoom buttons.
 * Dismissing the sheet nulls the shared googleMap and tears down the MapView.
 */
package app.conflict

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.analytics3.ZennonixTracker
import app.appointment.overview.AgentsAdapter
import app.compat.resources.ResourceCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import app.notes.DataFormatter
import app.notes.Pref
import app.notes.Record
import app.ui.binding2.AgentsMapBottomSheetBinding
import app.ui.spinner.SpacingItemDecoration
import app.util.AesUtils
import com.example.localization.utils.StringUtils
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import org.json.JSONArray
import org.json.JSONObject
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor

class MapSheet(
    var activity: FragmentActivity,
    val data: JSONObject?,
    val parentView: View
    ) {
    /**
     * Created eagerly from activity; initSheet fills, shows and wires it.
     */
    private val dialog: BottomSheetDialog = BottomSheetDialog(activity)
    private lateinit var mapBinding: AgentsMapBottomSheetBinding

    private lateinit var bottomBehaviour: BottomSheetBehavior<View>
    /**
     * Set whenever drawMarkers runs (possibly to null) and cleared on dismiss; every later camera
     * action and the adapter's map provider read it.
     */
    private var googleMap: GoogleMap? = null

    var mapData: DataSource? = null

    /**
     * Supplies the sheet's content; a null agents map at initSheet time means data is not ready
     * yet, which triggers onNoData.
     */
    interface DataSource {
        fun getAgents(): LinkedHashMap<String, Record>?
        fun getLocations(): LinkedHashMap<String, ArrayList<Double>>?
        fun onNoData()
    }

    /**
     * Padding is 120 px; newLatLngBounds with padding needs the map to have been laid out, which
     * is why it is only called from the map-loaded callback.
     */
    private fun zoomToBounds(map: GoogleMap, bounds: LatLngBounds) {
        map.moveCamera(
            CameraUpdateFactory.newLatLngBounds(
                bounds, 120
            )
        )
    }

    /**
     * Uses 100 px padding, slightly tighter than the initial fit; a null map makes the click do
     * nothing.
     */
    private fun zoomToBoundsOnClick(map: GoogleMap?, bounds: LatLngBounds, v: View) {
        map?.moveCamera(
            CameraUpdateFactory.newLatLngBounds(
                bounds,
                100
            )
        )
    }

    /**
     * Centers on the point at a fixed zoom of 12, whatever the current zoom is.
     */
    private fun zoomToLocationOnClick(lng: LatLng, map: GoogleMap?, v: View) {
        val position: CameraPosition = CameraPosition.Builder().target(lng).zoom(12f).build()
        map?.moveCamera(
            CameraUpdateFactory.newCameraPosition(position)
        )
    }

    private fun onMapReady(googleMap: GoogleMap) {
        drawMarkers(googleMap)
    }

    private fun dismissOnClick(v: View){
        dialog.dismiss()
    }

    /**
     * Nulling googleMap makes the adapter's provider return null from now on; the MapView gets the
     * pause and destroy calls it needs because it is driven by hand.
     */
    private fun clearMapOnDismiss(di: DialogInterface) {
        googleMap = null
        mapBinding.agentMap.onPause()
        mapBinding.agentMap.onDestroy()
    }

    /**
     * Renders the drawable at its intrinsic size into an ARGB_8888 bitmap for use as a marker
     * icon; a null drawable yields null, which leaves the marker with the default icon.
     */
    private fun toBitmapDescriptor(drawable: Drawable?): BitmapDescriptor? {
        if (drawable != null) {
            // A drawable with no intrinsic size reports -1 here, making createBitmap throw;
            // callers' try blocks catch that.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.draw(canvas)
            // returning the marker icon
            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }
        return null
    }

    fun populateAgents(agents: LinkedHashMap<String, Record>?) {
        try{
            // An empty map is treated like null: the list and title are hidden and the no-agents
            // message is shown instead.
            if (agents != null && agents.size > 0) {
                mapBinding.agentsListBottomSheet.visibility = View.VISIBLE
                mapBinding.agentsTitleBottomSheet.visibility = View.VISIBLE
                mapBinding.noLocation.visibility = View.GONE
                // The map may not be ready yet; drawMarkers then only stores null and skips map
                // calls, and onMapReady redraws later.
                drawMarkers(googleMap)
                val spacingItemDecoration = SpacingItemDecoration(activity)
                mapBinding.agentsListBottomSheet.addItemDecoration(spacingItemDecoration)
                val adapter = AgentsAdapter(activity, agents)
                // The lambda reads the field on each call, so the adapter sees a map that arrives
                // or is cleared after this point.
                adapter.setMapProvider {googleMap}
                mapBinding.agentsListBottomSheet.adapter = adapter
            } else {
                mapBinding.agentsListBottomSheet.visibility = View.GONE
                mapBinding.agentsTitleBottomSheet.visibility = View.GONE
                mapBinding.noLocation.text = StringUtils.getStringValue(
                    FSM.getContext(),
                    R.string.sa_info_no_agents
                )
                mapBinding.noLocation.visibility = View.VISIBLE
            }
            // The progress indicator shown by initSheet is hidden on both branches.
            mapBinding.mapProgress.visibility = View.GONE
        }catch (e: Exception){
            ZennonixTracker.e(e)
        }
    }

    private fun drawMarkers(googleMap: GoogleMap?) {
        try{
            val agents = mapData?.getAgents()
            // Stores whatever map was passed, including null, so a call from populateAgents before
            // the map is ready keeps the field null.
            this.googleMap = googleMap
            // Clears earlier markers so repeated calls do not stack duplicates.
            googleMap?.clear()
            googleMap?.isIndoorEnabled = true
            googleMap?.getUiSettings()?.isTiltGesturesEnabled = true
            googleMap?.getUiSettings()?.isRotateGesturesEnabled = true
            // Collects every marker position; the camera is both fitted and restricted to the
            // resulting bounds.
            val builder = LatLngBounds.Builder()
            // Colors
            val colors = JSONArray()
            colors.put(JSONObject().put("#109CD0", "#F2FBFF"))
            colors.put(JSONObject().put("#FF9602", "#FDF3E5"))
            colors.put(JSONObject().put("#6607E0", "#F9F4FF"))
            // Markers for agent records
            agents?.let { agents->
                for ((key, value) in agents) {
                    val record = value
                    val agentName = record.getLabel()

                    // Only records with a Latitude get a marker; a missing Longitude falls back to
                    // "0", so Latitude "12.9" alone plots at (12.9, 0.0).
                    if (record.hasValue("Latitude")) {
                        val latitude =
                            DataFormatter.getRecordString(record, "Latitude", "0")
                        val longitude =
                            DataFormatter.getRecordString(record, "Longitude", "0")
                        // A non-numeric value throws here; the catch below then abandons all
                        // remaining markers and the button setup.
                        val lat = latitude!!.toDouble()
                        val lng = longitude!!.toDouble()
                        val latLng = LatLng(lat, lng)
                        builder.include(latLng)
                        val markerOptions = MarkerOptions()
                        val drawable = ResourceCompat.getDrawable(
                            FSM.getContext(), R.drawable.ic_baseline_person_pin_circle_24px
                        )
                        markerOptions.icon(
                            toBitmapDescriptor(drawable)
                        )
                        markerOptions.position(latLng).title(agentName)
                        googleMap?.addMarker(markerOptions)
                    }
                }
            }
            // Markers for user locations
            var currentLatLng: LatLng? = null
            var currentUser = false
            mapData?.getLocations()?.let { locations ->
                for ((key, value) in locations) {
                    val userId = key
                    val location: ArrayList<Double> = value
                    // Each location list holds latitude at index 0 and longitude at index 1; a
                    // shorter list throws and ends drawing.
                    val lat = location[0]
                    val lng = location[1]
                    val latLng = LatLng(lat, lng)
                    builder.include(latLng)
                    // Compares the location key, ignoring case, with the stored USER_ID passed
                    // through AesUtils.decryptFromJson; a match gets the current-location icon and
                    // the locate-me button.
                    if (userId.equals(
                            AesUtils.decryptFromJson(Pref.getString("USER_ID", "")),
                            true
                        )
                    ) {
                        currentUser = true
                        val userName = Pref.getString("USER_NAME", "")
                        googleMap?.addMarker(MarkerOptions().position(
                            latLng
                        ).title(AesUtils.decryptFromJson(userName)).icon(
                                    toBitmapDescriptor(
                                        ResourceCompat.getDrawable(
                                            FSM.getContext(),
                                            R.drawable.ic_current_location_18dp
                                        )
                                    )
                                ))
                        // Remembers the matching user's point for the locate-me button; if several
                        // keys match, the last one wins.
                        currentLatLng = latLng
                    } else {
                        googleMap?.addMarker(
                            MarkerOptions()
                                .position(latLng)
                                .title(userId)
                                .icon(
                                    toBitmapDescriptor(
                                        ResourceCompat.getDrawable(
                                            FSM.getContext(),
                                            R.drawable.ic_location_sa
                                        )
                                    )
                                )
                        )
                    }
                }
            }

            // Map Bounds
            val bounds = builder.build()
            // If no agent or location point was included, the bounds builder throws; the catch
            // then leaves zoom-out and locate-me unconfigured.
            googleMap?.setLatLngBoundsForCameraTarget(bounds)
            // Deferring the fit until the map has loaded avoids calling newLatLngBounds before
            // layout.
            googleMap?.setOnMapLoadedCallback {
                googleMap?.let {
                zoomToBounds(
                    it,
                    bounds
                )
                }
            }

            // Zoom out button
            mapBinding.zoomOut.setOnClickListener { view ->
                zoomToBoundsOnClick(googleMap, bounds, view)
            }
            // The button handlers capture this call's map and bounds; later redraws replace them.
            mapBinding.zoomOut.visibility = View.VISIBLE

            // Locate me button
            if (currentUser) {
                // Locate-me is only shown here, never hidden, so it stays visible from an earlier
                // draw that found the current user.
                mapBinding.locateMe.visibility = View.VISIBLE
                mapBinding.locateMe.setOnClickListener { view ->
                    zoomToLocationOnClick(currentLatLng!!, googleMap, view)
                }
            }
        } catch(e: Exception){
            ZennonixTracker.e(e)
        }

    }

    fun initSheet() {
        try{
            // Must run first: every other method touches mapBinding.
            mapBinding = AgentsMapBottomSheetBinding.inflate((activity).layoutInflater)
            mapBinding.head.text = DataFormatter.getStringField(data,"Name","")
            MapsInitializer.initialize(activity)
            // The MapView's lifecycle is forwarded by hand with no saved state; clearMapOnDismiss
            // performs the matching pause and destroy.
            mapBinding.agentMap.onCreate(null)
            mapBinding.agentMap.onResume()
            mapBinding.agentMap.getMapAsync { googleMap ->
                onMapReady(googleMap)
            }
            mapBinding.closeSheet.visibility = View.GONE
            val agents = mapData?.getAgents()
            // Null means the data is not loaded yet. Controls are hidden and progress is shown
            // until the DataSource, after onNoData, supplies agents through populateAgents.
            if (agents == null) {
                mapBinding.agentsListBottomSheet.visibility = View.GONE
                mapBinding.agentsTitleBottomSheet.visibility = View.GONE
                mapBinding.noLocation.visibility = View.GONE
                mapBinding.zoomOut.visibility = View.GONE
                mapBinding.locateMe.visibility = View.GONE
                mapBinding.mapProgress.visibility = View.VISIBLE
                mapData?.onNoData()
            }
            else {
                populateAgents(agents)
            }
            mapBinding.head.isClickable = true
            mapBinding.closeSheet.setOnClickListener {dismissOnClick(it)}

            // setContentView and show must run before reading root's parent, which is the
            // bottom-sheet container the behaviour is attached to.
            dialog.setContentView(mapBinding.root)
            dialog.setOnDismissListener { di ->
                clearMapOnDismiss(di)
            }

            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
            bottomBehaviour = BottomSheetBehavior.from(mapBinding.root.parent as View)
            bottomBehaviour.addBottomSheetCallback(object :
                BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {

                    //showing the different states
                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            // The close button appears only when the expanded sheet is at least as
                            // tall as parentView; in any other state it is hidden.
                            if (bottomSheet.height >= parentView.height)
                                mapBinding.closeSheet.visibility = View.VISIBLE
                            else
                                mapBinding.closeSheet.visibility = View.GONE
                        }
                        else -> {
                            mapBinding.closeSheet.visibility = View.GONE
                        }
                    }
                }

                override fun onSlide(bottomSheet: View, v: Float) {

                }
            })
            // Dragging stays enabled, so together with cancel-on-touch-outside the user can close
            // the sheet without the close button.
            bottomBehaviour.isDraggable = true
        }catch (e: Exception){
            ZennonixTracker.e(e)
        }

    }
}
