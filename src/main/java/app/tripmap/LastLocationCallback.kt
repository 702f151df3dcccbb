/*
 * Receives the device's location, stores it as the view model's current position and redraws the
 * map.
 */
package app.tripmap

import android.location.Location
import app.analytics3.ZennonixTracker
import app.callback.ResultCallback
import com.google.android.gms.maps.model.LatLng

class LastLocationCallback(
    private val fragment: TripDetailMapFragment
) : ResultCallback<Location> {
    override fun onSuccess(location: Location?) {
        // A null location is ignored and leaves the map as it was.
        if (location != null) {
            try {
                val pos = LatLng(location.latitude, location.longitude)
                fragment.viewModel.currentLocation = pos
                fragment.refreshMap()
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logError(e)
            }
        }
    }
    override fun onError(error: ZennonixTracker?) {
        // Errors are only logged; the map keeps its previous state.
        ZennonixTracker.ERROR_LOGGER.logError(Exception("Error in getting location"))
    }
}
