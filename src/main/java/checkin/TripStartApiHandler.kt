/*
 * Starts a trip for an appointment passed in an Intent: it parses the appointment JSON, takes a
 * location snapshot when location is enabled, builds a JSON payload and posts it from an IO
 * coroutine. A shared AtomicBoolean guard lets one run proceed at a time; each skip, failure and
 * completion path clears it, and reset() clears it from outside. The trip start phase in
 * StartPhaseStore is checked before sending, after the response and inside fail(). Once that phase
 * has left its loading state, results are dropped rather than overwriting it. Success binds the
 * trip session and sets SUCCESS; failures roll back the trip and store ERROR with a code.
 */
package checkin

import android.content.Context
import android.content.Intent
import android.location.Location
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.locationService.TripSessionController
import app.notes.LocationHelper
import app.notes.LocationUtil
import app.notes.Pref
import app.notes.ZgidProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.HttpException
import app.remote.ApiClient
import app.remote.Remote
import app.analytics3.ZennonixTracker
import tracking.FetchState
import tracking.FlowLogger
import tracking.StartPhaseLogic
import tracking.StartPhaseStore
import java.util.concurrent.atomic.AtomicBoolean

object TripStartApiHandler : IntentHandler {

    /**
     * Set by the first caller of handle and cleared when that run finishes, is skipped or fails.
     */
    private val running = AtomicBoolean(false)

    /**
     * Clears the guard so a later handle call can run even if the current run never reached its
     * own clearing step.
     */
    override fun reset() {
        running.set(false)
    }

    override fun handle(context: Context, intent: Intent) {
        // compareAndSet flips false to true atomically, so a second Intent that arrives during a
        // run is logged and dropped, not queued.
        if (!running.compareAndSet(false, true)) {
            FlowLogger.logCheckInInfo("api_ignored_duplicate")
            return
        }
        FlowLogger.logCheckInInfo("api_run")
        val appointmentJsonStr = intent.getStringExtra("APPOINTMENT_JSON")
        // A null or empty extra ends the run through fail, which also clears the guard.
        if (appointmentJsonStr.isNullOrEmpty()) {
            fail("missing_appointment")
            return
        }

        // Malformed JSON is reported and turned into a failure code instead of propagating.
        val appointmentJson = try {
            JSONObject(appointmentJsonStr)
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
            fail("invalid_appointment")
            return
        }

        val description = intent.getStringExtra("TRIP_DESCRIPTION")
        val transportMode = intent.getStringExtra("TRIP_TRANSPORT_MODE")

        // With location disabled the request goes out with a null location, so the payload carries
        // no Start_Coordinates.
        if (!LocationHelper.isUserLocationEnabled()) {
            FlowLogger.logTripInfoDetail("location_snapshot_skipped", "pricing_off")
            createIfFresh(appointmentJson, description, transportMode, null)
            return
        }

        FlowLogger.logCheckInInfo("location_snapshot_begin")
        // Resolution is asynchronous; the request is built only when the callback fires, and a
        // null location is still sent, just without coordinates.
        LocationResolver.resolveLocation(context) { location ->
            onLocationReady(appointmentJson, description, transportMode, location)
        }
    }

    private fun onLocationReady(
        appointmentJson: JSONObject,
        description: String?,
        transportMode: String?,
        location: Location?
    ) {
        FlowLogger.logTripInfoDetail("location_snapshot_done", "hasFix=${location != null}")
        createIfFresh(appointmentJson, description, transportMode, location)
    }

    private fun createIfFresh(
        appointmentJson: JSONObject,
        description: String?,
        transportMode: String?,
        location: Location?
    ) {
        // If the phase is no longer loading, no request is made and the guard is cleared directly,
        // without fail, so the stored phase is not replaced with ERROR.
        if (!StartPhaseLogic.isLoading(StartPhaseStore.getTripStartPhase())) {
            FlowLogger.logTripInfoDetail(
                "api_create_skipped",
                "phase=${StartPhaseStore.getTripStartPhase()}"
            )
            running.set(false)
            return
        }
        buildAndSend(appointmentJson, description, transportMode, location)
    }

    private fun buildAndSend(
        appointmentJson: JSONObject,
        description: String?,
        transportMode: String?,
        location: Location?
    ) {
        try {
            FlowLogger.logTripInfoDetail(
                "create_api_begin",
                "hasFix=${location != null} hasTransport=${
                    !transportMode.isNullOrBlank()
                }"
            )
            val trip = JSONObject().apply {
                // getString throws when "id" is absent; the outer catch then ends the run with
                // fail("exception").
                put("Appointment", appointmentJson.getString("id"))
                put("Description", description)
                location?.let {
                    put(
                        "Start_Coordinates", JSONObject().apply {
                            // Coordinates are rounded by LocationUtil.roundToMicro and sent as
                            // strings, not numbers.
                            put("Start_Latitude", LocationUtil.roundToMicro(it.latitude).toString())
                            put("Start_Longitude", LocationUtil.roundToMicro(it.longitude).toString())
                        }
                    )
                }
                // The empty default means a missing preference leaves Service_Resource out; a
                // non-numeric value makes toLong throw, which lands in the outer catch.
                Pref.getString("SERVICE_RESOURCE_ID", "")?.let { resourceId ->
                    if (resourceId.isNotEmpty()) {
                        put("Service_Resource", resourceId.toLong())
                    }
                }
                if (!transportMode.isNullOrBlank()) {
                    put("Transport_Mode", transportMode)
                }
            }

            // The body wraps the single trip in an array: {"data":[trip]}.
            val payload = JSONObject().apply {
                put("data", JSONArray().put(trip))
            }

            // A fresh scope is created per run, so the request is not tied to any lifecycle; the
            // outer try only covers building and launching, while errors inside the coroutine go
            // to the inner catches.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val service = ApiClient.getBaseService()
                    val response = service.startTrip(
                        Remote.getAuthToken(),
                        ZgidProvider.getZgid(),
                        payload.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                    // The phase can change while the request is in flight, so a late response is
                    // ignored without binding the session or rolling back.
                    if (!StartPhaseLogic.isLoading(StartPhaseStore.getTripStartPhase())) {
                        FlowLogger.logTripInfoDetail(
                            "create_api_late_ignored",
                            "phase=${StartPhaseStore.getTripStartPhase()}"
                        )
                        running.set(false)
                        return@launch
                    }
                    if (response != null && response.isSuccessful) {
                        try {
                            // Expects data.Trips[0].id; any missing level yields null and ends in
                            // empty_response, while a wrong JSON type throws and ends in
                            // parse_error.
                            val data = response.body()?.asJsonObject?.get("data")?.asJsonObject
                            val trips = data?.get("Trips")?.asJsonArray
                            val tripId = trips?.get(0)?.asJsonObject?.get("id")?.asString
                            if (!tripId.isNullOrEmpty()) {
                                val appId = appointmentJson.optString("id")
                                val appName = appointmentJson.optString("Name")
                                TripSessionController.bindTripSession(tripId, appId, appName, "", null)
                                // The view model is updated only if it already exists, so a
                                // response never forces its creation.
                                if (FSM.isTripViewModelInitialized()) {
                                    FSM.getTripGlobalViewModel().updateTrip(tripId, appointmentJson)
                                }
                                StartPhaseStore.updateTripStartPhase(FetchState.SUCCESS)
                                FlowLogger.logTripInfoDetail(
                                    "create_api_success",
                                    "phase=SUCCESS hasTripId=${tripId.isNotEmpty()}"
                                )
                            } else {
                                fail("empty_response")
                            }
                        } catch (e: Exception) {
                            ZennonixTracker.logError(e)
                            FlowLogger.logCheckInFailureCause("create_api_parse_failed", cause = e)
                            fail("parse_error")
                        } finally {
                            // Clears the guard for every outcome of this branch, including after
                            // fail, which has already cleared it.
                            running.set(false)
                        }
                    } else {
                        // For an unsuccessful response the error body text becomes the failure
                        // code, or the literal "true" when there is no body.
                        val errorBody = response?.errorBody()?.string()
                        FlowLogger.logCheckInFailureCause(
                            "create_api_error",
                            "httpCode=${response?.code()}"
                        )
                        fail(errorBody ?: "true")
                        running.set(false)
                    }
                } catch (e: HttpException) {
                    // A thrown HttpException is handled like an unsuccessful response: its error
                    // body, or "true", becomes the failure code.
                    val errorBody = e.response()?.errorBody()?.string()
                    ZennonixTracker.logError(e)
                    FlowLogger.logCheckInFailureCause("create_api_http_error", "httpCode=${e.code()}")
                    fail(errorBody ?: "true")
                    running.set(false)
                } catch (e: Exception) {
                    ZennonixTracker.logError(e)
                    FlowLogger.logCheckInFailureCause("create_api_exception", cause = e)
                    fail("exception")
                    running.set(false)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
            FlowLogger.logCheckInFailureCause("create_api_exception", cause = e)
            fail("exception")
        }
    }

    private fun fail(code: String) {
        // A failure that arrives after the phase has left loading is stale: only the guard is
        // cleared, so an existing SUCCESS or ERROR is kept.
        if (!StartPhaseLogic.isLoading(StartPhaseStore.getTripStartPhase())) {
            FlowLogger.logTripInfoDetail("fail_ignored_stale", "phase=${StartPhaseStore.getTripStartPhase()}")
            running.set(false)
            return
        }
        FlowLogger.logCheckInFailureCause("fail_and_rollback", code)
        // Rolls back the bound session first, then records ERROR with the code; for a missing
        // extra the stored code is "missing_appointment".
        TripSessionController.rollbackTrip()
        StartPhaseStore.updateTripStartPhase(FetchState.ERROR, code)
        running.set(false)
    }
}
