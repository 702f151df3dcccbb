/*
 * Hosts a child SupportMapFragment and redraws the map from the view model's three path LiveData
 * and its current location. A redraw happens when any of these change, when a path switch flips,
 * or when the map becomes ready. refreshMap does nothing until onMapReady has stored the map. The
 * "record" argument is parsed into fileInfo, which feeds the distance labels and starts
 * fetchFileIds once per view model. The view model outlives the view, so onDestroyView drops the
 * binding and map and clears the view model's handler.
 */
package app.tripmap

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.analytics3.ZennonixTracker
import app.notes.DataFormatter
import app.ui.binding2.TripDetailMapBinding
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.zoho.platform.fsm.R
import org.json.JSONObject

/**
 * The map of a trip: the tracked path, the optimized path, the live path of a running trip and
 * the user's current location. The trip record comes in the "record" argument.
 */
class TripDetailMapFragment : Fragment(), OnMapReadyCallback {

    /** What the map has to show; NO_DATA when the trip has no path file. */
    enum class DataState { NO_DATA }

    /**
     * Scoped to this fragment, so paths, fileInfo and the fetched flag outlive a recreated view.
     */
    val viewModel: TripMapViewModel by viewModels()
    private var binding: TripDetailMapBinding? = null
    private var map: GoogleMap? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TripDetailMapBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mapFragment = SupportMapFragment.newInstance()
        childFragmentManager.beginTransaction().replace(R.id.map, mapFragment).commit()
        // onMapReady is called later; until then every refreshMap call returns at its first line.
        mapFragment.getMapAsync(this)
        viewModel.originalPath.observe(viewLifecycleOwner) { refreshMap() }
        viewModel.optimizedPath.observe(viewLifecycleOwner) { refreshMap() }
        viewModel.livePath.observe(viewLifecycleOwner) { refreshMap() }
        // Any state hides the loading spinner; only NO_DATA shows the empty view.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            val noData = state == DataState.NO_DATA
            binding?.emptyListView?.root?.visibility = if (noData) View.VISIBLE else View.GONE
            binding?.mapLoading?.visibility = View.GONE
        }
        binding?.locateMe?.setOnClickListener { showCurrentLocation() }
        // A malformed record string makes the JSONObject constructor throw a JSONException here.
        arguments?.getString("record")?.let { viewModel.fileInfo.value = JSONObject(it) }
        viewModel.fileInfo.value?.let { showDistances(it) }
        binding?.optimizedSwitch?.setOnCheckedChangeListener { _, _ -> refreshMap() }
        binding?.originalSwitch?.setOnCheckedChangeListener { _, _ -> refreshMap() }
        // The fetched flag keeps a recreated view from fetching again; with no record nothing is
        // fetched.
        if (!viewModel.fetched && viewModel.fileInfo.value != null) viewModel.fetchFileIds()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A null token removes every pending callback and message on that handler.
        viewModel.handler.removeCallbacksAndMessages(null)
        binding = null
        map = null
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        binding?.mapLoading?.visibility = View.GONE
        refreshMap()
    }

    /**
     * The trip's distance (the optimized one when the server gave one, else the travelled one) and,
     * with an optimized distance, both distances; each path's switch shows it on the map, and the
     * switches show only when there is an optimized path file.
     */
    private fun showDistances(record: JSONObject) {
        val binding = binding ?: return
        fun distance(field: String): String? = record.optJSONObject(field)?.let {
            DataFormatter.formatNumber(DataFormatter.getStringField(it, "value", "0.00")!!.toDouble(), 2) +
                " " + DataFormatter.getDistanceUnitShort(DataFormatter.getStringField(it, "unit", ""))
        }
        val optimized = distance("Optimized_Distance")
        val original = distance("Distance_Travelled")
        binding.distanceLabel.text = getString(R.string.common_label_distance) + ": "
        // The fallback order is optimized, then travelled, then "--".
        binding.tripDistanceValue.text = optimized ?: original ?: "--"
        binding.tripDistancesLayout.visibility = if (optimized == null) View.GONE else View.VISIBLE
        // When optimized is null, this label sits in the hidden tripDistancesLayout.
        binding.optimizedDistance.text = getString(R.string.trip_label_optimized_distance, optimized)
        binding.originalDistance.text = getString(R.string.trip_label_original_distance, original ?: "--")
        // The switches are hidden when Optimized_Path_File is missing or empty.
        val switches = if (DataFormatter.getStringField(record, "Optimized_Path_File", "")!!.isEmpty()) View.GONE else View.VISIBLE
        binding.optimizedSwitch.visibility = switches
        binding.originalSwitch.visibility = switches
    }

    // The device's last known location, when the location permission is granted.
    private fun showCurrentLocation() {
        try {
            LocationServices.getFusedLocationProviderClient(requireActivity()).lastLocation
                .addOnSuccessListener { LastLocationCallback(this).onSuccess(it) }
                .addOnFailureListener { LastLocationCallback(this).onError(null) }
        } catch (e: SecurityException) {
            ZennonixTracker.ERROR_LOGGER.logError(e)
        }
    }

    /** Draws the paths and the current location again and fits the camera to them. */
    fun refreshMap() {
        val googleMap = map ?: return
        // Removes every polyline and marker, so each call redraws everything from scratch.
        googleMap.clear()
        val bounds = LatLngBounds.Builder()
        var points = 0
        fun draw(path: List<LatLng>?, color: Int) {
            if (path.isNullOrEmpty()) return
            googleMap.addPolyline(PolylineOptions().addAll(path).color(color).width(8f))
            path.forEach { bounds.include(it) }
            points += path.size
        }
        // An unchecked switch hides its path. With no binding, the "!= false" test treats the
        // switch as checked. The live path has no switch and is always drawn.
        if (binding?.originalSwitch?.isChecked != false) draw(viewModel.originalPath.value, Color.GRAY)
        if (binding?.optimizedSwitch?.isChecked != false) draw(viewModel.optimizedPath.value, Color.BLUE)
        draw(viewModel.livePath.value, Color.GREEN)
        viewModel.currentLocation?.let {
            googleMap.addMarker(MarkerOptions().position(it))
            bounds.include(it)
            points++
        }
        val root = view ?: return
        // LatLngBounds.Builder.build throws when no point was included, hence the points guard.
        // The camera fit waits for the next layout pass, which requestLayout triggers.
        if (points > 0) root.viewTreeObserver.addOnGlobalLayoutListener(CameraFitListener(this, googleMap, bounds.build()))
        root.requestLayout()
    }
}
