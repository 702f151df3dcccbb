/*
 * Works out a trip's travelled distance from a stored location log, parses logged coordinates into
 * map points, and checks that Play services and the device location settings allow location
 * requests. Distance flows from runInBackground, which reads the log on a new thread, into
 * LocationParser, then calculateDistance and TripDistance, and finally to the caller rounded to
 * two places. The settings check first confirms Play services, then posts a settings request to
 * the main thread and reports through a ResultCallback with a null, a resolvable exception or an
 * error. The JSON helpers all insert commas between back-to-back objects before parsing.
 */
package app.notes

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.analytics3.ZennonixTracker
import app.dialogs.AlertDialogHelper
import app.callback.ResultCallback
import com.example.localization.utils.StringUtils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import app.notes.RoundingUtils.roundHalfUp
import app.util.AppSettings
import locationlog.TripLocationLogWriter
import org.json.JSONArray
import org.json.JSONObject
import trips.GeoPoint
import trips.TripDistance

object LocationUtil {

    // The names the Java screens call these helpers by.
    @JvmStatic
    fun fetchTripDistance(callback: ResultCallback<Double>) = getTripDistance(callback)

    @JvmStatic
    fun checkLocationSettings(activity: Activity, callback: ResultCallback<Exception?>) = checkLocationSettings2(activity, callback)

    @JvmStatic
    fun roundCoordinate(value: Double): Double = roundToMicro(value)

    /**
     * Failures reach the caller as a distance of 0.0 through onSuccess, so this method never calls
     * the caller's onError. The callback runs on the thread started by runInBackground, not the
     * main thread.
     */
    @JvmStatic
    public fun getTripDistance(callback: ResultCallback<Double>) {
        fetchLatLngs(
            object : ResultCallback<ArrayList<LatLng>?> {
                override fun onError(error: ZennonixTracker) {
                    callback.onSuccess(0.0)
                }

                override fun onSuccess(latLngs: ArrayList<LatLng>?) {
                    var distance: Double = 0.0
                    try {
                        distance = calculateDistance(latLngs)
                        callback.onSuccess(distance.roundHalfUp(2))
                    } catch (e: Exception) {
                        // If the calculation throws, distance is still 0.0; if only the rounding
                        // throws, the unrounded distance is sent.
                        callback.onSuccess(distance)
                    }
                }
            }
        )
    }

    @JvmStatic
    fun checkLocationSettings2(
        activity: Activity,
        callback: ResultCallback<Exception?>,
    ) {
        // When Play services is unavailable, a dialog is shown and the callback is not called.
        if (!isPlayServicesAvailable(activity, true)) {
            return
        }

        // The request is posted to the main looper, so the task and its listeners, which are added
        // without an executor, are set up and run on the main thread whatever thread called this.
        val runnable: Runnable = Runnable { requestLocationSettings(callback) }

        Handler(Looper.getMainLooper()).post(runnable)
    }

    private fun requestLocationSettings(callback: ResultCallback<Exception?>) {
        try {
            // The builder argument is the requested update interval in milliseconds; the request
            // only describes what the current settings are checked against.
            val locationRequest: LocationRequest =
                LocationRequest.Builder(100L).build()
            val builder: LocationSettingsRequest.Builder =
                LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

            val application: FSM = FSM.getApplicationInstance()
            val client: SettingsClient = LocationServices.getSettingsClient(application)
            val task: Task<LocationSettingsResponse> =
                client.checkLocationSettings(builder.build())
            val successHandler = { response: LocationSettingsResponse? ->
                notifySuccess(callback, response)
            }

            task.addOnSuccessListener { response -> invokeCallback(successHandler, response) }

            task.addOnFailureListener { exception -> onLocationSettingsFailure(callback, exception) }
        } catch (e: java.lang.Exception) {
            // An exception while building or sending the request is logged, and the callback is
            // not called.
            ZennonixTracker.logError(e)
        }
    }

    private fun notifySuccess(callback: ResultCallback<Exception?>,
                              response: LocationSettingsResponse?) {
        // The response is ignored; a null exception tells the caller the settings already satisfy
        // the request.
        callback.onSuccess(null)
    }

    private fun invokeCallback(
        handler: (LocationSettingsResponse?) -> Unit,
        response: LocationSettingsResponse?,
    ) {
        handler(response)
    }

    private fun onLocationSettingsFailure(
        callback: ResultCallback<Exception?>,
        e: Exception?,
    ) {
        if (e != null) {
            ZennonixTracker.logMessage("Mobile Location permission error return" + e.message)
        }

        // A ResolvableApiException goes to onSuccess so the caller can use it to show the system
        // dialog that changes the settings. Any other failure becomes onError with a localized
        // location message.
        if (e is ResolvableApiException) {
            callback.onSuccess(e)
        } else {
            val context: Context = FSM.getApplicationInstance()
            callback.onError(
                ZennonixTracker(
                    StringUtils.getStringValue(context, R.string.blueprint_info_location_msg)
                )
            )
        }
    }

    /**
     * Receives the raw log text and fills the list it was given. On every path, including errors,
     * it hands that same list to callback, so the caller gets whatever points were parsed before a
     * failure.
     */
    class LocationParser(private val list: ArrayList<LatLng>, private val callback :ResultCallback<ArrayList<LatLng>?>?) :
        ResultCallback<String?> {
        override fun onError(error: ZennonixTracker) {
            callback?.onSuccess(list)
        }

        override fun onSuccess(result: String?) {
            try {
                if (result != null) {
                    val formatted: String = result.replace("}{", "},{")
                    val array: JSONArray = JSONArray(formatted)
                    if (array.length() > 0) {
                        val n: Int = array.length()

                        for (i in 0..<n) {
                            val obj: JSONObject = array.getJSONObject(i)
                            // Only objects with at least three keys are read. Lat and Lng are
                            // taken as strings and converted, so an object holding only Lat and
                            // Lng is skipped and non-numeric text throws.
                            if (obj.length() >= 3) {
                                val latStr: String = obj.getString("Lat")
                                val lat: Double = latStr.toDouble()
                                val lngStr: String = obj.getString("Lng")
                                val lng: Double = lngStr.toDouble()
                                list.add(LatLng(lat, lng))
                            }
                        }
                    }
                }
                callback?.onSuccess(list)
            } catch (e: Exception) {
                ZennonixTracker.logError(e)
                callback?.onSuccess(list)
            }
        }
    }

    /**
     * Returns an empty list for null input and null when the text cannot be parsed, discarding any
     * points read before the failure. Unlike LocationParser, entries here only need the Lat and
     * Lng keys.
     */
    @JvmStatic
    public fun parseLatLngs(str: String?): ArrayList<LatLng>? {
        try {
            val ret: ArrayList<LatLng> = ArrayList()
            if (str != null) {
                // Put commas between adjacent JSON objects so the text parses as an array
                val srtReplaceResult: String = str.replace("}{", "},{")
                val array: JSONArray = JSONArray(srtReplaceResult)

                if (array.length() > 0) {
                    val len: Int = array.length()

                    for (i in 0..<len) {
                        val obj: JSONObject = array.getJSONObject(i)
                        if (obj.has("Lat") && obj.has("Lng")) {
                            val latValue: Double = obj.getDouble("Lat")
                            val lngValue: Double = obj.getDouble("Lng")
                            ret.add(LatLng(latValue, lngValue))
                        }
                    }
                }
            }
            return ret
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
            return null
        }
    }

    private fun fetchTripUnit(callback: ResultCallback<String?>) {
        // Reads the whole trip log synchronously and passes the text, possibly null, straight to
        // callback.
        val str: String? = TripLocationLogWriter.readLog()
        callback.onSuccess(str)
    }

    @JvmStatic
    fun isPlayServicesAvailable(
        activity: Activity,
        showDialog: Boolean,
    ): Boolean {
        val googleApiAvailability: GoogleApiAvailability = GoogleApiAvailability.getInstance()
        val status: Int = googleApiAvailability.isGooglePlayServicesAvailable(activity)

        // With showDialog false, an unavailable status only returns false. With true, it also
        // shows an OK dialog on activity with the Play services error message.
        if (status != ConnectionResult.SUCCESS) {
            if (!showDialog) {
                return false
            }
            val alertDialog: AlertDialogHelper = AlertDialogHelper()
            alertDialog.message = (
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.google_play_service_error
                )
            )
            alertDialog.confirmText = (
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_action_ok
                )
            )
            alertDialog.showDialog(activity, null)
            return false
        } else {
            return true
        }
    }

    @JvmStatic
    fun roundToMicro(value: Double): Double {
        // Rounds to six decimal places: 12.3456789 becomes 12345678.9, rounds to 12345679, and is
        // returned as 12.345679.
        val newValue: Double = value.times(1000000)
        val newValue2: Long = Math.round(newValue)
        return newValue2.toDouble() / 1000000.0
    }

    fun calculateDistance(latLngs: ArrayList<LatLng>?): Double {
        // A path needs at least two points, so null, empty or single-point lists give 0.0. The
        // path is measured without cleaning, in the unit from JsonUtils.getTripUnitByOrg.
        if (latLngs != null && latLngs.size > 1) {
            val unit: String = JsonUtils.getTripUnitByOrg()
            return TripDistance.pathLength(latLngs, false, unit)
        } else {
            return 0.0
        }
    }

    internal fun calculateDistanceFromJson(str: String?): Double {
        try {
            val latLngs: ArrayList<LatLng>? = parseLatLngs(str)
            if (latLngs == null) return 0.0
            // Unlike calculateDistance, here the LOCATION_FILTER setting decides whether the path
            // is cleaned before measuring, and unparseable text gives 0.0.
            val cleanedPath: Boolean = AppSettings.getBooleanSetting("LOCATION_FILTER")
            val unit: String = JsonUtils.getTripUnitByOrg()
            val ret: Double = TripDistance.pathLength(latLngs, cleanedPath, unit)
            return ret
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
            return 0.0
        }
    }

    internal fun fetchLatLngs(callback: ResultCallback<ArrayList<LatLng>?>?) {
        // A fresh list is created for each call and filled by the parser on the background thread.
        val list: ArrayList<LatLng> = ArrayList()

        runInBackground(
            LocationParser(list, callback)
        )
    }

    public fun parseGeoPoints(str: String?): ArrayList<GeoPoint> {
        // Points parsed before an exception are kept, so bad input gives a partial or empty list,
        // never null. The same three-key rule as in LocationParser applies.
        val points: ArrayList<GeoPoint> = ArrayList()

        if (str != null) {
            try {
                val replaced: String = str.replace("}{", "},{")
                val array: JSONArray = JSONArray(replaced)

                if (array.length() > 0) {
                    val n: Int = array.length()

                    for (i in 0..<n) {
                        val obj: JSONObject = array.getJSONObject(i)

                        if (obj.length() >= 3) {
                            val latStr: String = obj.getString("Lat")
                            val lat: Double = latStr.toDouble()

                            val lngStr: String = obj.getString("Lng")
                            val lng: Double = lngStr.toDouble()

                            points.add(GeoPoint(lat, lng, null))
                        }
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.logError(e)
            }
        }

        return points
    }

    fun filterLatLngs(raw: String?): ArrayList<LatLng>? {
        val latLngs: ArrayList<LatLng>? = parseLatLngs(raw)
        if (latLngs == null) return null

        val filter: Boolean = AppSettings.getBooleanSetting("LOCATION_FILTER")
        // The LOCATION_FILTER setting is passed to cleanPath, and the result is copied into a new
        // ArrayList; unparseable input has already returned null.
        val filteredResult: List<LatLng> = TripDistance.cleanPath(latLngs, filter)

        val result: ArrayList<LatLng> = ArrayList(filteredResult)

        return result
    }

    fun runInBackground(callback: ResultCallback<String?>) {
        // Starts a new thread on every call, so callback and anything it calls run off the main
        // thread.
        Thread {
            fetchTripUnit(callback)
        }.start()
    }
}
