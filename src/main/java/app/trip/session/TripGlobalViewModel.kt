/*
 * Keeps the state of the single trip session for the whole app and exposes it to screens as
 * LiveData. The running trip's id and in-progress flag come from TripSessionController. The stored
 * session record lives in Pref under "TRIP_LOCATION_ID" as a JSON object, and its "data", "saId"
 * and "saName" fields are read back here. A trip starts after a location-settings check,
 * attachTripActivity checks it against the server record, and it stops by taking a location and
 * handing the trip to the activity's upload. The nested callback classes hold the view model and
 * the activity, so their async results update the same LiveData.
 */
package app.trip.session

import android.app.Activity
import android.app.Application
import android.content.IntentSender
import android.location.Location
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.callback.ResultCallback
import app.fetch.FetchRecordUseCase
import app.imageupload.FsmBaseActivity
import app.analytics3.ZennonixTracker
import app.notes.DataFormatter
import app.notes.ApplicationUtil
import app.notes.LocationHelper
import app.notes.Pref
import app.notes.SingleLiveEvent
import app.notes.ZgidProvider
import app.remote.ApiClient
import applogger.ZennonixLogger as AppLogger
import com.google.android.gms.common.api.ResolvableApiException
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zoho.platform.fsm.backgroundServices.upload.TripUploadService
import com.zoho.platform.fsm.data.model.offline.source.main.Trip
import com.zoho.platform.fsm.data.model.offline.source.sub.RalriLorSf
import com.zoho.platform.fsm.locationService.TripSessionController
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel
import com.zoho.platform.fsm.usecase.UseCase
import org.json.JSONObject
import android.os.Handler
import android.os.Looper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tracking.FetchState
import tracking.FlowLogger

class TripGlobalViewModel(application: Application) : AndroidViewModel(application) {

    enum class TripStatus { RUNNING, COMPLETED, UPLOADING }

    /** A status change of one trip; a null event tells the lists that no trip is running. */
    data class TripStatusEvent(val id: String, val status: TripStatus)

    data class TripState(val tripId: String?, val status: TripStatus, val trip: Trip?)

    data class RunningTripDetail(val tripId: String?, val state: TripStatus)

    /** The running trip, or null when none runs. */
    val tripState = MutableLiveData<TripState?>()
    /**
     * Set to true by updateTrip, TripRecordCallback and finishTripRecordFetch, and set back to
     * false by reset, clearTrip and a failed start phase.
     */
    val sessionReadyLive = MutableLiveData<Boolean>(false)
    /**
     * Posted only by reset and setTripStatus, so any event it holds carries the session's own trip
     * id.
     */
    val tripStatus = MutableLiveData<TripStatusEvent?>()
    /**
     * Unlike tripStatus, this is posted even when the session has no trip id; it then carries a
     * null tripId.
     */
    val runningTripDetail = MutableLiveData<RunningTripDetail?>()
    val currentTrip = MutableLiveData<Trip?>()
    /**
     * refreshRequested and tripCompleted are single-shot events; reset leaves both of them alone.
     */
    val refreshRequested = SingleLiveEvent<Boolean>()
    val tripCompleted = SingleLiveEvent<Boolean>()
    /** The server's error body of a failed trip stop (conflicting trips, invalid data …). */
    val tripError = SingleLiveEvent<String?>()

    /**
     * Posts null or false to every other holder so observers see an empty session; unlike
     * clearTrip, it leaves Pref and the trip service untouched.
     */
    fun reset() {
        tripState.postValue(null)
        sessionReadyLive.postValue(false)
        tripStatus.postValue(null)
        runningTripDetail.postValue(null)
        currentTrip.postValue(null)
        tripError.postValue(null)
    }

    /** Drops the local trip session, as when the server no longer holds the trip open. */
    fun clearTrip() {
        // Removes the stored flag and the session record and stops the trip service before the
        // LiveData updates are posted.
        Pref.putBoolean("isTripInProgress", false)
        Pref.removeKey("TRIP_LOCATION_ID")
        ApplicationUtil.stopTripService()
        tripState.postValue(null)
        sessionReadyLive.postValue(false)
        setTripStatus(TripStatus.COMPLETED)
    }

    /** Tells the trip lists and the detail cards the new status of the session's trip. */
    fun setTripStatus(status: TripStatus) {
        val tripId = TripSessionController.getTripId()
        tripStatus.postValue(if (tripId.isNullOrEmpty()) null else TripStatusEvent(tripId, status))
        // Posted for every call, including one where the session has no id.
        runningTripDetail.postValue(RunningTripDetail(tripId, status))
    }

    /**
     * Returns true only when all three checks pass: the id is non-empty, a trip is in progress,
     * and the session holds the same id. For example, "T1" while the session holds "T2" gives
     * false.
     */
    fun isRunningTrip(tripId: String?): Boolean =
        !tripId.isNullOrEmpty() && TripSessionController.isTripInProgress() && TripSessionController.getTripId() == tripId

    fun isOngoingTrip(tripId: String?): Boolean = isRunningTrip(tripId)

    /** The server created the trip for the appointment: it is now the running trip. */
    fun updateTrip(tripId: String, appointmentJson: JSONObject) {
        // Builds a minimal Trip from the trip id and only the appointment's "id" and "Name".
        // optString gives empty strings for missing keys.
        val trip = Trip().apply {
            id = tripId
            appointment = RalriLorSf().apply {
                id = appointmentJson.optString("id")
                name = appointmentJson.optString("Name")
            }
        }
        // All four updates use postValue, so this method can run on any thread.
        tripState.postValue(TripState(tripId, TripStatus.RUNNING, trip))
        setTripStatus(TripStatus.RUNNING)
        sessionReadyLive.postValue(true)
        refreshRequested.postValue(true)
    }

    /**
     * Only ERROR resets the start state; every other phase leaves tripState and readiness as they
     * are.
     */
    fun onTripStartPhaseChanged(phase: FetchState) {
        if (phase == FetchState.ERROR) {
            tripState.postValue(null)
            sessionReadyLive.postValue(false)
        }
    }

    /** Checks with the server whether the trip kept in this session is still open. */
    fun attachTripActivity(activity: FragmentActivity) {
        val tripId = TripSessionController.getTripId()
        // Nothing is checked when no trip is in progress or the session has no id.
        if (!TripSessionController.isTripInProgress() || tripId.isNullOrEmpty()) return
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String?> {
            override fun onSuccess(token: String?) {
                // The record is requested only after a token arrives. If getRecord returns null,
                // no request is sent.
                ApiClient.getBaseService().getRecord("Trips", tripId, "Bearer $token", true, ZgidProvider.getZgid(), false)
                    ?.enqueue(TripRecordFetchCallback(tripId, this@TripGlobalViewModel, activity))
            }

            override fun onError(error: ZennonixTracker) {
                // Without a token the local session stays exactly as it was.
                ZennonixTracker.logMessage("Trip check skipped: no token")
            }
        })
    }

    /** Resumes location tracking for the trip bound to this session. */
    fun start(activity: FragmentActivity) {
        // Without a session trip id, the location service is not started and the user only sees a
        // toast.
        if (TripSessionController.getTripId().isNullOrEmpty()) {
            showFailure(activity, "No trip to start")
            return
        }
        // The location service is started before RUNNING is posted.
        ApplicationUtil.startLocationServiceAction("TRIP_START")
        setTripStatus(TripStatus.RUNNING)
    }

    /** Opens the start flow for an appointment: checks the location settings first. */
    fun startTrip(activity: FragmentActivity, serviceViewModel: RalriLorViewModel?, callback: Runnable) {
        // This entry point acts as a toggle: when a trip is already in progress, it stops that
        // trip and never runs callback.
        if (TripSessionController.isTripInProgress()) {
            stopTrip(activity)
        } else {
            checkLocationAndStart(activity, serviceViewModel, callback)
        }
    }

    /** The stop control of the running trip in the trips list. */
    fun startTrip(activity: FragmentActivity) = stopTrip(activity)

    /**
     * Both this method and the one-argument startTrip only stop the running trip.
     */
    fun openActiveTrip(activity: FragmentActivity) = stopTrip(activity)

    /** Stops the running trip: takes the current location, then hands the trip to the upload. */
    fun stopTrip(activity: FragmentActivity) {
        // Returns with no status change when no trip is in progress.
        if (!TripSessionController.isTripInProgress()) return
        // UPLOADING is posted before the location request, so the lists show the upload state
        // while the lookup runs.
        setTripStatus(TripStatus.UPLOADING)
        // Both outcomes of the lookup end in startTripWithLocation; a failed lookup passes a null
        // location.
        LocationHelper.getLocation(LocationFailureCallback(activity))
    }

    fun checkLocationAndStart(activity: Activity, serviceViewModel: RalriLorViewModel?, callback: Runnable) {
        // callback runs only when the check reports no exception. A resolvable exception opens the
        // system dialog, and RESULT_OK leads to retryAfterResolution.
        app.notes.LocationUtil.checkLocationSettings2(
            activity,
            ResolvableExceptionCallback(activity, { callback.run() }, this, serviceViewModel)
        )
    }

    /**
     * Reruns the whole check instead of calling callback directly, so the start still waits until
     * the settings pass.
     */
    fun retryAfterResolution(activity: Activity, serviceViewModel: RalriLorViewModel?, callback: () -> Unit) {
        checkLocationAndStart(activity, serviceViewModel, Runnable { callback() })
    }

    /** The data of the trip kept in this session. */
    private fun geTripJson(): String? =
        sessionField("data").takeIf { it.isNotEmpty() }

    private fun getSaId(): String = sessionField("saId")

    private fun getSaName(): String = sessionField("saName")

    private fun sessionField(name: String): String = try {
        // A missing or empty stored record is read as "{}", so every field yields "". A malformed
        // record throws inside JSONObject and also yields "". For example, a stored {"saId":"42"}
        // gives "42" for saId and "" for saName.
        JSONObject(Pref.getString("TRIP_LOCATION_ID", "").orEmpty().ifEmpty { "{}" }).optString(name)
    } catch (e: Exception) {
        ""
    }

    /** Starts the trip again for the appointment, once the conflicting trip has ended. */
    private fun sendTripUpdate(jsonString: String, saId: String, activity: FragmentActivity, failureAction: String) {
        // A false result from createTripSession only shows a toast. The stored saName is passed as
        // the third argument.
        if (!TripSessionController.createTripSession(jsonString, saId, failureAction, null, null)) {
            showFailure(activity, "Trip start failed")
        }
    }

    /**
     * Force-ends the upload of [tripId] through [TripUploadService], then sends the
     * current trip info again. On failure the error message is shown to the user.
     */
    suspend fun forceEndThenRestart(
        tripId: String,
        activity: FragmentActivity
    ) {
        // forceEndTrip runs inside this suspending call. All UI work is posted to the main thread,
        // because the coroutine may be on another thread.
        try {
            TripUploadService.forceEndTrip(tripId)
            runOnMainThread { syncTripInfo(activity) }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
            // The message is read before posting, so the posted block only holds a String and not
            // the exception.
            val errorMessage = e.message
            runOnMainThread { showUploadError(errorMessage, activity) }
        }
    }

    private fun syncTripInfo(
        activity: FragmentActivity
    ) {
        val tripJson = geTripJson()
        // Does nothing when the activity is finishing or destroyed, or when no trip data is
        // stored.
        if (!isActivityValid(activity) || tripJson == null) return
        sendTripUpdate(
            jsonString = tripJson,
            saId = getSaId(),
            activity = activity,
            failureAction = getSaName()
        )
    }

    private fun showUploadError(
        errorMessage: String?,
        activity: FragmentActivity
    ) {
        // A null message, an empty message or the literal "true" shows no toast.
        if (!errorMessage.isNullOrEmpty() && errorMessage != "true") {
            showFailure(activity, errorMessage)
        }
    }

    /**
     * Handles the server's answer to attachTripActivity's check. An ended trip, a non-200 response
     * with a body, or an empty 204 clears the local session. An open trip is written back to Pref
     * and resumed. Network failures, other empty responses and parse errors only log, so the
     * session is kept.
     */
    class TripRecordFetchCallback(
        private val tripId: String,
        private val viewModel: TripGlobalViewModel,
        private val activity: FragmentActivity
    ) : Callback<JsonObject> {
        override fun onResponse(
            call: Call<JsonObject>,
            response: Response<JsonObject>
        ) {
            if (response.body() != null) {
                try {
                    val body = response.body()
                    val code = response.code()
                    if (body == null) {
                        viewModel.clearTrip()
                        return
                    }
                    if (code == 200) {
                        // Only the first entry of "data" is read. An empty array throws here, and
                        // the outer catch logs it without touching the session.
                        val record = body.getAsJsonArray("data")[0].asJsonObject
                        val endTime = record["End_Time"].toString()
                        // End_Time is compared as its JSON text. A JSON null prints as "null", so
                        // the trip counts as still open, while any recorded time ends it through
                        // clearTrip.
                        if (!endTime.equals("null", ignoreCase = true) && endTime.isNotEmpty()) {
                            viewModel.clearTrip()
                        } else {
                            try {
                                val recordJson = JSONObject(record.toString())
                                val existing = Pref.getString("TRIP_LOCATION_ID", "")
                                // With no stored record, a new session is bound with empty saId
                                // and saName. Otherwise only the wrapper's "data" field is
                                // replaced, and its other fields, such as saId and saName, are
                                // kept.
                                if (existing.isNullOrEmpty()) {
                                    TripSessionController.bindTripSession(
                                        tripId = tripId,
                                        saId = "",
                                        saName = "",
                                        tripName = DataFormatter.getStringField(
                                            JSONObject(record.toString()),
                                            "Name",
                                            ""
                                        ),
                                        response = recordJson.toString()
                                    )
                                } else {
                                    val wrapper = JSONObject(existing)
                                    wrapper.put("data", recordJson.toString())
                                    val updated = wrapper.toString()
                                    Pref.putString("TRIP_LOCATION_ID", updated)
                                }
                                // Marked in progress only after the record has been stored.
                                Pref.putBoolean("isTripInProgress", true)
                                val trip = Gson().fromJson(
                                    record.toString(),
                                    Trip::class.java
                                )
                                // Set with value rather than postValue, which LiveData accepts
                                // only on the main thread.
                                viewModel.tripState.value = TripState(
                                    tripId = tripId,
                                    status = TripStatus.RUNNING,
                                    trip = trip
                                )
                            } catch (e: Exception) {
                                ZennonixTracker.logError(e)
                            }
                            // Runs even when storing or parsing above failed, so the trip is still
                            // marked ready and running and its location service resumes.
                            finishTripRecordFetch(activity, viewModel)
                        }
                    } else {
                        // A response that has a body but a code other than 200 also ends the local
                        // session.
                        viewModel.clearTrip()
                    }
                } catch (e: Exception) {
                    ZennonixTracker.logError(e)
                }
            } else {
                // Only an empty 204 clears the session; other empty responses, such as error
                // codes, keep the local trip.
                if (response.code() == 204) {
                    viewModel.clearTrip()
                }
                ZennonixTracker.logMessage("Trip record not found : " + response)
            }
        }

        /**
         * A network failure only logs, so the local session stays as it was.
         */
        override fun onFailure(call: Call<JsonObject>, throwable: Throwable) {
            ZennonixTracker.logThrowable(throwable)
        }
    }

    /**
     * Use-case callback that binds the full trip session once the trip record loads. A failed load
     * leaves the bootstrapped session untouched.
     */
    class TripRecordCallback(
        private val tripId: String,
        private val saId: String?,
        private val saName: String?,
        private val viewModel: TripGlobalViewModel
    ) : UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues> {
        override fun onError(response: ZennonixTracker) {
            AppLogger.info(
                "Trip start",
                "Trip record load failed; keeping bootstrapped session"
            )
        }

        override fun onSuccess(response: FetchRecordUseCase.ResponseValues) {
            AppLogger.info(
                "Trip start",
                "Trip record get successfully"
            )
            val tripJson = response.data
            val tripName = DataFormatter.getStringField(tripJson, "Name", "")
            // saId and saName must be non-null here, or the !! throws.
            startTripSession(tripId, tripName, saId!!, saName!!, tripJson)
        }

        fun startTripSession(
            tripId: String,
            tripName: String,
            saId: String,
            saName: String,
            tripJson: JSONObject?
        ) {
            TripSessionController.bindTripSession(
                tripId = tripId,
                saId = saId,
                saName = saName,
                tripName = tripName,
                response = tripJson?.toString()
            )
            AppLogger.info(
                "Trip start",
                "Trip session enriched successfully"
            )
            // With a record, the Trip is parsed from the record. Without one, a minimal Trip is
            // built from the passed id, names and tripName.
            if (tripJson != null) {
                val gson = Gson()
                val trip = gson.fromJson(tripJson.toString(), Trip::class.java)
                viewModel.tripState.value = TripState(
                    tripId = tripId,
                    status = TripStatus.RUNNING,
                    trip = trip
                )
            } else {
                val trip = Trip().apply {
                    id = tripId
                    appointment = RalriLorSf().apply {
                        id = saId
                        name = saName
                    }
                    name = tripName
                }
                viewModel.tripState.value = TripState(
                    tripId = trip.id,
                    status = TripStatus.RUNNING,
                    trip = trip
                )
            }
            // Readiness is set last, after tripState, so sessionReadyLive observers find the trip
            // already in place.
            viewModel.sessionReadyLive.value = true
        }
    }

    /**
     * Handles both results of the stop-time location request, and either result hands the trip on.
     */
    class LocationFailureCallback(private val activity: FragmentActivity) :
        ResultCallback<Location?> {
        override fun onSuccess(location: Location?) {
            try {
                startTripWithLocation(activity, location)
            } catch (e: Exception) {
                FlowLogger.logTripFailureCause("stop_handoff_failed", cause = e)
                ZennonixTracker.logError(e)
            }
        }

        /**
         * On a failed lookup, the error code is logged, the user is told, and the trip still goes
         * to the upload without a location.
         */
        override fun onError(error: ZennonixTracker?) {
            FlowLogger.logTripFailureDetail(
                "stop_location_failed",
                "httpCode=" + error?.errorCode
            )
            Toast.makeText(
                activity,
                "Failed to get current location. Starting trip without location.",
                Toast.LENGTH_SHORT
            ).show()
            startTripWithLocation(activity, null)
        }
    }

    /**
     * Receives the result of the location-settings check. A null exception means the settings pass
     * and callback runs. A ResolvableApiException opens the system resolution dialog through a
     * launcher registered on the activity. A finishing or destroyed activity gets nothing.
     */
    class ResolvableExceptionCallback(
        private val activity: Activity,
        private val callback: () -> Unit,
        private val viewModel: TripGlobalViewModel,
        private val serviceViewModel: RalriLorViewModel?
    ) : ResultCallback<Exception?> {
        override fun onSuccess(e: Exception?) {
            try {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    if (e == null) {
                        callback.invoke()
                        return
                    }
                    // A non-resolvable exception throws here, and the outer catch logs it.
                    val resolvable = e as ResolvableApiException
                    try {
                        // The dialog is shown only from an FsmBaseActivity; any other activity
                        // gets neither the dialog nor callback.
                        if (activity is FsmBaseActivity) {
                            val vm = viewModel
                            val act = activity
                            val svm = serviceViewModel
                            val cb = callback
                            activity.registerPermissionCallback { result ->
                                    Companion.handleResolution(
                                        viewModel = vm,
                                        activity = act,
                                        serviceViewModel = svm,
                                        callback = cb,
                                        result = result
                                    )
                                }.launch(IntentSenderRequest.Builder(resolvable.resolution).build())
                        }
                    } catch (e2: IntentSender.SendIntentException) {
                        ZennonixTracker.logError(e2)
                    }
                    return
                }
            } catch (e3: Exception) {
                ZennonixTracker.logError(e3)
            }
        }

        override fun onError(error: ZennonixTracker) {
            // A failed check is ignored here.
        }

        companion object {
            fun handleResolution(
                viewModel: TripGlobalViewModel,
                activity: Activity,
                serviceViewModel: RalriLorViewModel?,
                callback: () -> Unit,
                result: ActivityResult
            ) {
                // Only RESULT_OK reruns the check. Any other result, such as a dismissed dialog,
                // ends the start, and callback never runs.
                if (result.resultCode == Activity.RESULT_OK) {
                    viewModel.retryAfterResolution(
                        activity = activity,
                        serviceViewModel = serviceViewModel,
                        callback = callback
                    )
                }
            }
        }
    }

    companion object {
        private fun runOnMainThread(block: () -> Unit) {
            // Creates a Handler on the main looper for each call, and block runs after the main
            // thread's current work.
            Handler(Looper.getMainLooper()).post(block)
        }

        private fun isActivityValid(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed

        private fun showFailure(activity: Activity, message: String) {
            // Shows no toast for a finishing or destroyed activity.
            if (isActivityValid(activity)) Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }

        /** Hands the running trip to the upload that ends it, with the last location when known. */
        private fun startTripWithLocation(activity: FragmentActivity, location: Location?) {
            (activity as? FsmBaseActivity)?.startTripUpload(location)
        }

        /** The trip record was read from the server: the trip runs again in this session. */
        private fun finishTripRecordFetch(activity: FragmentActivity, viewModel: TripGlobalViewModel) {
            viewModel.sessionReadyLive.postValue(true)
            viewModel.setTripStatus(TripStatus.RUNNING)
            // The location service resumes with "TRIP_RESUME" only for a live activity, while
            // readiness and RUNNING are posted regardless.
            if (isActivityValid(activity)) ApplicationUtil.startLocationServiceAction("TRIP_RESUME")
        }
    }
}
