/*
 * Animates a Google Map camera to fit the given bounds once the fragment's view has been laid out.
 * The map needs a measured size before newLatLngBounds can be used.
 */
package app.tripmap

import android.view.ViewTreeObserver
import app.analytics3.ZennonixTracker
import applogger.ZennonixLogger
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds

class CameraFitListener(
    private val fragment: TripDetailMapFragment,
    private val map: GoogleMap,
    private val bounds: LatLngBounds
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        try {
            val view = fragment.view
            if (view != null) {
                val vto = view.viewTreeObserver
                if (vto != null) {
                    // The listener removes itself first, so the fit runs on only the first layout
                    // pass.
                    vto.removeOnGlobalLayoutListener(this)
                }
            }

            // The 200 is padding in pixels around the bounds.
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200))
        } catch (t: Exception) {
            ZennonixLogger.error("TripDetailMapFragment", "Error in animating camera: ${t.message}")
            ZennonixTracker.ERROR_LOGGER.logError(t)
        }
    }
}
