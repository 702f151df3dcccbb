package address.ui

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.analytics3.ZennonixTracker
import app.ui.binding2.PickLatLngDialogBinding
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

/**
 * The map dialog that picks a position for a form's location field: it opens on the current
 * location, a tap on the map or a drag of the pin moves the pick, and save hands the picked
 * position to the callback.
 */
class LatLngPicker : DialogFragment() {

    private var binding: PickLatLngDialogBinding? = null
    private var start: Location? = null
    private var onPicked: ((Location) -> Unit)? = null
    private var picked: LatLng? = null
    private var marker: Marker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PickLatLngDialogBinding.inflate(inflater, container, false)
        this.binding = binding
        start?.let { picked = LatLng(it.latitude, it.longitude) }
        binding.geoToolbar.setNavigationOnClickListener { dismiss() }
        binding.saveGeo.setOnClickListener { save() }
        val mapFragment = SupportMapFragment.newInstance()
        childFragmentManager.beginTransaction().replace(binding.addressMap.id, mapFragment).commit()
        mapFragment.getMapAsync { map ->
            picked?.let {
                marker = map.addMarker(MarkerOptions().position(it).draggable(true))
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(it, 15f))
            }
            map.setOnMapClickListener { point -> moveTo(point, map.addMarkerIfMissing(point)) }
            map.setOnMarkerDragListener(object : com.google.android.gms.maps.GoogleMap.OnMarkerDragListener {
                override fun onMarkerDragStart(m: Marker) {}
                override fun onMarkerDrag(m: Marker) {}
                override fun onMarkerDragEnd(m: Marker) {
                    picked = m.position
                }
            })
        }
        return binding.root
    }

    private fun com.google.android.gms.maps.GoogleMap.addMarkerIfMissing(point: LatLng): Marker? =
        marker ?: addMarker(MarkerOptions().position(point).draggable(true)).also { marker = it }

    private fun moveTo(point: LatLng, pin: Marker?) {
        picked = point
        pin?.position = point
    }

    /** Hands the picked position on; with nothing picked the dialog just closes. */
    private fun save() {
        try {
            picked?.let { point ->
                val location = Location("LatLngPicker")
                location.latitude = point.latitude
                location.longitude = point.longitude
                onPicked?.invoke(location)
            }
        } catch (e: Exception) {
            ZennonixTracker.logThrowable(e)
        }
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        marker = null
    }

    companion object {
        fun newInstance(current: Location, callback: (Location) -> Unit): LatLngPicker =
            LatLngPicker().apply {
                start = current
                onPicked = callback
            }
    }
}
