/*
 * Turns a one-shot location fetch into a callback that gets a usable Location or null. An error, a
 * thrown exception, a missing fix and a fix at exactly 0,0 all become null, and errors and
 * exceptions are logged first.
 */
package checkin

import android.content.Context
import android.location.Location
import app.analytics3.ZennonixTracker
import app.callback.ResultCallback
import app.notes.LocationHelper
import tracking.FlowLogger

internal object LocationResolver {

    @JvmStatic
    fun resolveLocation(context: Context, onResolved: (Location?) -> Unit) {
        try {
            LocationHelper().fetchLocation(context, object : ResultCallback<Location> {
                override fun onError(tracker: ZennonixTracker?) {
                    FlowLogger.logCheckInFailureCause(
                        step = "location_resolver_error",
                        detail = "httpCode=" + tracker?.errorCode
                    )
                    onResolved(null)
                }

                override fun onSuccess(location: Location?) {
                    val locationOrNull = if (location == null) {
                        null
                    } else if (location.latitude == 0.0 && location.longitude == 0.0) {
                        null
                    } else {
                        location
                    }
                    onResolved(locationOrNull)
                }
            })
        } catch (exception: Exception) {
            ZennonixTracker.e(exception)
            FlowLogger.logCheckInFailureCause(
                step = "location_resolver_exception",
                cause = exception
            )
            onResolved(null)
        }
    }
}
