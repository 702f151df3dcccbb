/*
 * A foreground service that stops a trip on the server. Each start command copies its intent
 * extras into fields, refreshes the progress notification and launches a coroutine that either
 * clears local trip state for a deleted trip or calls tryUploadTrip. tryUploadTrip uploads the
 * location log as a multipart file, fills in Location_Log and, if needed, Distance_Travelled, then
 * hands the record to proceedTripUpdate, which sends it and turns server error codes into
 * exceptions with fixed messages. onStartCommand matches those messages to choose a notification
 * and a trip status, and it restarts itself with the same intent for unmatched errors until the
 * attempt limit is reached. forceEndTrip is a separate entry point that ends a trip by id alone.
 */
package com.zoho.platform.fsm.backgroundServices.upload

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import app.analytics3.ZennonixTracker
import app.appointment2.TripErrorResponse
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.LocationUtil
import app.notes.NotificationServices
import app.notes.Pref
import app.notes.Record
import app.notes.RoundingUtils
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.remote.Remote
import app.strings.ModulesSingleton
import app.trip.session.TripGlobalViewModel
import com.example.localization.utils.StringUtils
import com.google.gson.Gson
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.home.BaseActivity
import com.zoho.platform.fsm.locationService.TripSessionController
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import locationlog.TripLocationLogWriter
import locationlog.TripRejectedLocationLogWriter
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.HttpException
import java.util.UUID
import tracking.FlowLogger

/**
 * The launched coroutine reads the fields below when it runs, not when it was launched. A newer
 * start command therefore replaces the values that a pending upload and showStatusNotification
 * will see.
 */
class TripUploadService : LifecycleService() {

    private var recordId : String? = null
    /**
     * True ends the trip through endTrip. False sends a plain Trips record update built from the
     * tripRecordJson extra. A null value, from a null intent, is treated like false wherever the
     * code checks for true.
     */
    private var updateTrip :Boolean? = true
    /**
     * When true, the coroutine only clears local trip state and sends no request, and
     * showStatusNotification returns early.
     */
    private var tripRecordDeleted: Boolean? = false
    private var latitude: String? = null
    private var longitude: String? = null
    /**
     * Counts onStartCommand calls for this service instance. The count survives self-restarts
     * because the retry path does not stop the service, and it is compared with
     * Pref.getMaxDownloadAttempts() to bound retries.
     */
    private var startCount = 0
    /**
     * saId and saName come from the TRIP_LOCATION_ID preference, and only when updateTrip is true.
     * A non-empty saId gives the notifications a tap action from createPendingIntent.
     */
    private var saId: String? = null
    private var saName: String?= null
    private var tripRecordJson : String? = null
    /**
     * False suppresses both the progress update in onStartCommand and the final status
     * notification.
     */
    private var withNotification :Boolean? = true

    private val notificationManager: NotificationManagerCompat =
        NotificationManagerCompat.from(FSM.getApplicationInstance())

    /**
     * Built once at construction with the stopping-trip title. onCreate posts it as the foreground
     * notification, and onStartCommand rebuilds it with a content intent and the same title.
     */
    private val notificationBuilder: NotificationCompat.Builder =
        NotificationCompat.Builder(this, NotificationServices.createTripUploadChannel(FSM.getApplicationInstance()))
            .setContentTitle(
                R.string.common_info_stopping_trip.let {
                    StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        it
                    )
                } + " " + ModulesSingleton.getModuleName(
                    "Trips",
                    true
                )
            )
            .setSmallIcon(R.drawable.app_green_icon)


    /**
     * A service started with startForegroundService must call startForeground promptly, so this
     * happens here before any work. On Q and above the foreground type is taken from the manifest.
     */
    override fun onCreate() {
        super.onCreate()
        isServiceRunning = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                NotificationServices.getCheckoutUploadProgressId(),
                notificationBuilder.build(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST
            )
        } else {
            startForeground(
                NotificationServices.getCheckoutUploadProgressId(),
                notificationBuilder.build()
            )
        }
    }

    /**
     * Cancelling the job stops any upload coroutine still running. The rethrow in its catch block
     * keeps that cancellation from being handled as an upload failure.
     */
    override fun onDestroy() {
        super.onDestroy()
        isServiceRunning = false
        job.cancel()
    }

    /**
     * A SupervisorJob keeps one failed upload coroutine from cancelling others launched from later
     * start commands. Network work runs on the IO dispatcher.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    /**
     * Returns START_NOT_STICKY, so the system does not recreate the service after killing it.
     * Retries happen only through the explicit restart in the coroutine's catch block.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        startCount++

        try {
            recordId = intent?.getStringExtra("recordId")
            updateTrip = intent?.getBooleanExtra("updateTrip", true)
            tripRecordDeleted = intent?.getBooleanExtra("tripRecordDeleted", false)
            withNotification = intent?.getBooleanExtra("withNotification", true)
            latitude = intent?.getStringExtra("latitude")
            longitude = intent?.getStringExtra("longitude")
            if (updateTrip == true) {
                // TRIP_LOCATION_ID holds a JSON object. getString throws if saId or saName is
                // absent, and the outer catch then logs the exception and returns before any
                // coroutine is launched.
                val tripLocation = Pref.getString("TRIP_LOCATION_ID", "")
                if (!tripLocation.isNullOrEmpty()) {
                    val tripJSON = JSONObject(tripLocation.toString())
                    saId = tripJSON.getString("saId")
                    saName = tripJSON.getString("saName")
                }
                // Cleared so that the coroutine builds a minimal record from recordId alone.
                tripRecordJson = null
            } else {
                tripRecordJson = intent?.getStringExtra("tripRecordJson")
            }

            if (!saId.isNullOrEmpty()) {
                notificationBuilder.setContentIntent(createPendingIntent())
            }
            if (withNotification == true) {

                notificationBuilder
                    .setContentTitle(
                        StringUtils.getStringValue(
                            FSM.getApplicationInstance(),
                            R.string.common_info_stopping_trip
                        ) + " " + ModulesSingleton.getModuleName(
                            "Trips",
                            true
                        )
                    )
                // Without the notification permission the update is skipped, and the foreground
                // notification from onCreate stays as it was.
                if (ContextCompat.checkSelfPermission(
                        FSM.getApplicationInstance(),
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    notificationManager.notify(
                        NotificationServices.getCheckoutUploadProgressId(),
                        notificationBuilder.build()
                    )
                }
            }
            scope.launch {
                try {
                    // A deleted trip needs no server call. The in-progress flag, the saved
                    // location data, the tracking service and both log files are cleared, and the
                    // current trip is set to null.
                    if (tripRecordDeleted == true) {
                        Pref.putBoolean("isTripInProgress", false)
                        Pref.removeKey("TRIP_LOCATION_ID")
                        ApplicationUtil.stopTripService()
                        TripLocationLogWriter.deleteLogFile()
                        TripRejectedLocationLogWriter.deleteLogFile()
                        FSM.getTripGlobalViewModel().currentTrip.postValue(null)
                    } else {
                        FSM.getTripGlobalViewModel()
                            .setTripStatus(TripGlobalViewModel.TripStatus.UPLOADING)
                        // With no supplied record, the body is just the id. For example, recordId
                        // "123" gives {"id":"123"}.
                        if (tripRecordJson.isNullOrEmpty()) {
                            val tripRecord = JSONObject().apply {
                                put("id", recordId)
                            }
                            tripRecordJson = tripRecord.toString()
                        }
                        val tripRecord = JSONObject(tripRecordJson.toString())
                        // End coordinates are added only for end-trip calls that have both values.
                        // For example, {"id":"123"} becomes
                        // {"id":"123","End_Coordinates":{"End_Latitude":"12.9","End_Longitude":"77.6"}}.
                        if (!latitude.isNullOrEmpty() && !longitude.isNullOrEmpty() && updateTrip == true) {
                            val endJson = JSONObject().apply {
                                put("End_Latitude", latitude)
                                put("End_Longitude", longitude)
                            }
                            tripRecord.put("End_Coordinates", endJson)
                            tripRecordJson = tripRecord.toString()
                        }
                        // tryUploadTrip either returns after the trip has been marked completed or
                        // throws. The success notification below is therefore reached only when no
                        // exception was thrown.
                        tryUploadTrip(recordId, updateTrip, tripRecordJson)
                        val message = StringUtils.getStringValue(
                            FSM.getApplicationInstance(),
                            R.string.common_info_trip_stopped_success,
                            ModulesSingleton.getModuleName("Trips", true)
                        )
                        showStatusNotification(message)
                    }
                    // stopSelf(startId) stops the service only when this is the latest start id,
                    // so a newer command that is still being handled keeps it alive.
                    stopSelf(startId)
                } catch (e: Exception) {
                    // Cancellation must propagate so the coroutine ends cleanly when the service
                    // is destroyed.
                    if (e is CancellationException) throw e
                    // INVALID_DATA, TRIPS_DATE_ERROR and CONFLICTING_TRIPS are thrown by
                    // proceedTripUpdate. A NO_PERMISSION exception from there has no branch here,
                    // so it falls through to logging and the retry path.
                    when (e.message) {
                        "LOGOUT" -> {
                            // Stops tracking and deletes the log files but leaves the in-progress
                            // preference in place. The status goes back to RUNNING and no
                            // notification is shown.
                            ApplicationUtil.stopTripService()
                            TripLocationLogWriter.deleteLogFile()
                            TripRejectedLocationLogWriter.deleteLogFile()
                            FSM.getTripGlobalViewModel()
                                .setTripStatus(TripGlobalViewModel.TripStatus.RUNNING)
                            stopSelf()
                            return@launch
                        }

                        "INVALID_DATA" -> {
                            val message = StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                R.string.trip_info_failed_to_stop_trip,
                                ModulesSingleton.getModuleName("Trips", true)
                            )
                            showStatusNotification(message )
                            FSM.getTripGlobalViewModel()
                                .setTripStatus(TripGlobalViewModel.TripStatus.RUNNING)
                            stopSelf()
                            return@launch
                        }

                        "TRIPS_DATE_ERROR" -> {
                            val message = StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                R.string.trip_info_trip_date_error,
                                ModulesSingleton.getModuleName("Trips", true)
                            )
                            showStatusNotification(message
                            )
                            FSM.getTripGlobalViewModel()
                                .setTripStatus(TripGlobalViewModel.TripStatus.RUNNING)
                            stopSelf()
                            return@launch
                        }

                        "CONFLICTING_TRIPS" -> {
                            val message = StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                R.string.trip_info_conflicting_trips_error,
                                ModulesSingleton.getModuleName("Trips", false)
                            )
                            showStatusNotification(message)
                            FSM.getTripGlobalViewModel()
                                .setTripStatus(TripGlobalViewModel.TripStatus.RUNNING)
                            stopSelf()
                            return@launch
                        }

                        "failed fetchRecordByIdSus" -> {
                            // Clears the preferences and files as for a deleted trip, but reports
                            // RUNNING instead of posting a null trip.
                            Pref.putBoolean("isTripInProgress", false)
                            Pref.removeKey("TRIP_LOCATION_ID")
                            ApplicationUtil.stopTripService()
                            TripLocationLogWriter.deleteLogFile()
                            TripRejectedLocationLogWriter.deleteLogFile()
                            FSM.getTripGlobalViewModel()
                                .setTripStatus(TripGlobalViewModel.TripStatus.RUNNING)
                            stopSelf()
                            return@launch
                        }

                        else -> {}
                    }
                    // Unmatched failures are logged, then either retried or reported as final.
                    ZennonixTracker.logErrorWithMessage(e, "TripUploadService:onStartCommand")
                    // Restart the service to retry until the retry limit is reached
                    if (startCount < Pref.getMaxDownloadAttempts() && intent != null) {
                        // Delivers the same intent to the still-running service. For example, with
                        // a limit of 3, failures on starts 1 and 2 restart, and a failure on start
                        // 3 shows the failure notification and stops.
                        ContextCompat.startForegroundService(
                            FSM.getApplicationInstance(),
                            intent
                        )
                    } else {
                        val message = StringUtils.getStringValue(
                            FSM.getApplicationInstance(),
                            R.string.trip_info_failed_to_stop_trip,
                            ModulesSingleton.getModuleName("Trips", true)
                        )
                        showStatusNotification(message
                        )
                        FSM.getTripGlobalViewModel()
                            .setTripStatus(TripGlobalViewModel.TripStatus.RUNNING)
                        stopSelf()
                    }
                }
            }
        } catch (e: Exception) {
            // Catches only synchronous failures, such as bad TRIP_LOCATION_ID JSON. Errors inside
            // the coroutine are handled in its own catch.
            ZennonixTracker.logException(e)
        }
        return START_NOT_STICKY
    }

    /**
     * Opens BaseActivity with the saved saId and saName. The fixed request code 77 with
     * FLAG_UPDATE_CURRENT means each call replaces the extras of the same pending intent instead
     * of adding a new one. Android S and above require a mutability flag, so FLAG_IMMUTABLE is
     * added there.
     */
    private fun createPendingIntent(): PendingIntent {
        val context = FSM.getApplicationInstance()
        val intent = Intent(context, BaseActivity ::class.java).apply {
            putExtra("SA_ID", saId.toString())
            putExtra("SA_NAME", saName)
            putExtra("Activity", 102)
        }

        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        return PendingIntent.getActivity(
            context,
            77,
            intent,
            flags
        )
    }





    companion object {
        /**
         * Per-process flag, set in onCreate and cleared in onDestroy, that other code can read
         * through isServiceRunning().
         */
        private var isServiceRunning = false
        /**
         * Prefix of the random file id under which the location log is uploaded and then
         * referenced in Location_Log.
         */
        const val LOCATION_FILE_PREFIX = "LOCATION_FILE_"

        /**
         * Computes the distance from the whole log text and stores it formatted to two decimal
         * places, together with the distance unit in use. Example: {"value": <distance at scale
         * 2>, "unit": <unit>}.
         */
        private fun buildDistanceJson(logText: String): JSONObject {
            val distance =
                LocationUtil.calculateDistanceFromJson(logText)
            return JSONObject().apply {
                put("value", with(RoundingUtils) { distance.formatToScale(2) })
                put("unit", DataFormatter.getDistanceUnit())
            }
        }

        /**
         * Full local completion happens only when the id matches the session's current trip.
         * Ending any other trip, or having no current trip, only posts a refresh request, so a
         * running session is left untouched.
         */
        private fun completeTripIfMatching(tripId: String?) {
            val currentTripId = TripSessionController.getTripId()
            if (!currentTripId.isNullOrEmpty() && currentTripId == tripId) {
                markTripCompleted()
                return
            }
            FSM.getTripGlobalViewModel().refreshRequested.postValue(true)
        }

        fun isServiceRunning(): Boolean = isServiceRunning

        /**
         * Clears the preferences first, then publishes COMPLETED, clears the current trip, and
         * signals a refresh and completion. Last, it stops the tracking service and deletes both
         * log files.
         */
        private fun markTripCompleted() {
            Pref.putBoolean("isTripInProgress", false)
            Pref.removeKey("TRIP_LOCATION_ID")
            FSM.getTripGlobalViewModel().setTripStatus(TripGlobalViewModel.TripStatus.COMPLETED)
            FSM.getTripGlobalViewModel().currentTrip.postValue(null)
            FSM.getTripGlobalViewModel().refreshRequested.postValue(true)
            FSM.getTripGlobalViewModel().tripCompleted.postValue(true)
            ApplicationUtil.stopTripService()
            TripLocationLogWriter.deleteLogFile()
            TripRejectedLocationLogWriter.deleteLogFile()
        }

        /**
         * Ends a trip by id only, with no log upload and no distance. Success, or a NOT_ALLOWED
         * reply treated as already ended, goes through completeTripIfMatching. Any other failure
         * throws to the caller.
         */
        suspend fun forceEndTrip(tripId: String) {
            FlowLogger.logTripInfo("force_stop_api_begin")
            val tripJson = JSONObject().apply {
                put("id", tripId)
            }
            val requestData = Record.wrapInData(tripJson).toString()
            val requestBody = requestData.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            try {
                val response =
                    ApiClient.getBaseService().endTrip(
                        Remote.getAuthToken(),
                        ZgidProvider.getZgid(),
                        requestBody
                    )

                // A null response, or one with no error body, passes null to
                // handleForceStopFailure, which throws.
                if (response?.isSuccessful == true) {
                    FlowLogger.logTripInfo("force_stop_api_success")
                    completeTripIfMatching(tripId)
                    return
                }
                handleForceStopFailure(tripId, response?.errorBody()?.string())
            } catch (e: HttpException) {
                val errorBody = e.response()?.errorBody()?.string() ?: e.message
                handleForceStopFailure(tripId, errorBody)
            }
        }

        private fun handleForceStopFailure(tripId: String?, errorMessage: String?) {
            if (errorMessage == null) {
                throw Exception("true")
            }
            // A body that is not JSON parses as an empty object, so the code check fails and the
            // raw text is thrown as the exception message.
            val errorJson = try {
                JSONObject(errorMessage)
            } catch (_: Exception) {
                JSONObject()
            }
            if (isNotAllowedResponse(errorJson) || isNotAllowedInResponse(errorMessage)) {
                FlowLogger.logTripInfo("force_stop_api_already_ended")
                completeTripIfMatching(tripId)
                return
            }
            throw Exception(errorMessage)
        }

        /**
         * Matches a top-level code of NOT_ALLOWED in any case. A missing code reads as an empty
         * string and returns false.
         */
        private fun isNotAllowedResponse(errorJson: JSONObject): Boolean {
            return errorJson.optString("code").equals("NOT_ALLOWED", ignoreCase = true)
        }

        /**
         * Looks only at the first entry of a data array. For example,
         * {"data":[{"code":"not_allowed"}]} returns true, while a missing or empty array or
         * unparseable text returns false.
         */
        private fun isNotAllowedInResponse(errorMessage: String): Boolean {
            return try {
                val responseJson = JSONObject(errorMessage)
                val dataArray = responseJson.optJSONArray("data") ?: return false
                if (dataArray.length() == 0) return false
                val errorJson = dataArray.getJSONObject(0)
                isNotAllowedResponse(errorJson)
            } catch (_: Exception) {
                false
            }
        }

        /**
         * Sends the record wrapped by Record.wrapInData. The end-trip endpoint is used when
         * updateTrip is true, otherwise the generic Trips record update.
         */
        private suspend fun proceedTripUpdate(tripRecord: JSONObject, updateTrip: Boolean?) {
            val requestData = Record.wrapInData(tripRecord)
            val requestBody = requestData.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val response = if (updateTrip == true) {
                ApiClient.getBaseService().endTrip(
                    Remote.getAuthToken(),
                    ZgidProvider.getZgid(),
                    requestBody
                )
            } else {
                ApiClient.getBaseService().updateModuleRecordAsync(
                    "Trips",
                    Remote.getAuthToken(),
                    ZgidProvider.getZgid(),
                    requestBody
                )
            }
            // A null response throws here. Its message matches no branch in onStartCommand, so it
            // is retried.
            if (!response!!.isSuccessful) {
                // The error body is read once here. The second read below happens only when this
                // one returned null.
                val result = response.errorBody()?.string()
                if (result == null) {
                    throw Exception("failed tripEnd " + response.errorBody()?.string())
                } else {
                    val resultObject = try {
                        JSONObject(result)
                    } catch (_: Exception) {
                        JSONObject()
                    }
                    // NO_PERMISSION is checked as a top-level code and reported through tripError
                    // before throwing, so the trip stays RUNNING.
                    if (resultObject.optString("code").equals("NO_PERMISSION", ignoreCase = true)) {
                        FSM.getTripGlobalViewModel().setTripStatus(TripGlobalViewModel.TripStatus.RUNNING)
                        FSM.getTripGlobalViewModel().tripError.postValue(result)
                        throw Exception("NO_PERMISSION")
                    }
                    // An already-ended trip counts as success and is completed locally, with no
                    // exception.
                    if (isNotAllowedResponse(resultObject) || isNotAllowedInResponse(result)) {
                        FlowLogger.logTripInfo("stop_api_already_ended")
                        markTripCompleted()
                        return
                    }
                    // All remaining errors are expected to carry a data array. If it is missing, a
                    // JSONException is thrown, matches no branch, and is retried.
                    val errorJson = JSONObject(result).getJSONArray("data").getJSONObject(0)
                    val tripError = Gson().fromJson(errorJson.toString(), TripErrorResponse::class.java)
                    // For these three codes, status is set to RUNNING and the raw body is posted
                    // to tripError before the specific exception is thrown. onStartCommand then
                    // shows the matching message.
                    if (tripError.code.equals("CONFLICTING_TRIPS", ignoreCase = true) ||
                        tripError.code.equals("INVALID_DATA", ignoreCase = true) ||
                        tripError.code.equals("TRIPS_DATE_ERROR", ignoreCase = true)
                    ) {
                        FSM.getTripGlobalViewModel().setTripStatus(TripGlobalViewModel.TripStatus.RUNNING)
                        FSM.getTripGlobalViewModel().tripError.postValue(result)
                        when {
                            tripError.code.equals("CONFLICTING_TRIPS", ignoreCase = true) -> throw Exception("CONFLICTING_TRIPS")
                            // The trip is completed locally only for a Location_Log error that
                            // carries maximum_length. Any other INVALID_DATA error is thrown, and
                            // status has already been set to RUNNING above.
                            tripError.code.equals("INVALID_DATA", ignoreCase = true) -> {
                                // For example,
                                // {"code":"INVALID_DATA","details":{"api_name":"Location_Log","maximum_length":…}}
                                // marks the trip completed. Without maximum_length it throws
                                // INVALID_DATA.
                                val details = errorJson.optJSONObject("details")
                                if (details != null &&
                                    DataFormatter.getStringField(details, "api_name", "").equals("Location_Log", ignoreCase = true)
                                ) {
                                    if (details.has("maximum_length")) {
                                        markTripCompleted()
                                        return
                                    }
                                }
                                throw Exception("INVALID_DATA")
                            }
                            tripError.code.equals("TRIPS_DATE_ERROR", ignoreCase = true) -> throw Exception("TRIPS_DATE_ERROR")
                        }
                    } else {
                        // Unrecognised codes throw a generic message, which onStartCommand treats
                        // as retryable.
                        throw Exception("failed tripEnd " + result)
                    }
                }
            } else {
                markTripCompleted()
            }
        }


        /**
         * Distance is recomputed when no record is given, when Distance_Travelled is missing or
         * empty, or when its value is empty or exactly "0.0" in any case. For example,
         * {"id":"1","Distance_Travelled":{"value":"4.20"}} keeps its distance, while {"id":"1"}
         * gets a computed one.
         */
        suspend fun tryUploadTrip(tripId: String?, updateTrip: Boolean?, inputRecord: String?) {
            val tripRecord: JSONObject
            var needDistance = false
            if (inputRecord.isNullOrEmpty()) {
                tripRecord = JSONObject().apply {
                    put("id", tripId)
                }
                needDistance = true
            } else {
                tripRecord = JSONObject(inputRecord.toString())
            }
            val currentDistance = tripRecord.optJSONObject("Distance_Travelled")
            if (!needDistance) {
                if (currentDistance == null || currentDistance.length() <= 0) {
                    needDistance = true
                } else {
                    val distanceValue = DataFormatter.getStringField(currentDistance, "value", "")
                    if (distanceValue.isNullOrEmpty() || distanceValue.equals("0.0", true)) {
                        needDistance = true
                    }
                }
            }
            // The whole log file is read into one string. It is used for both the uploaded file
            // and the distance calculation.
            val logText = TripLocationLogWriter.readLog()
            // A new random id is made for every call, so each retry uploads the log again under a
            // different name.
            val fileId = LOCATION_FILE_PREFIX + UUID.randomUUID()
            val multipartBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                    "file",
                    "$fileId.txt",
                    logText.toRequestBody("text/plain".toMediaTypeOrNull())
                )
                .addFormDataPart("file_id", fileId)
                .build()
            // The upload happens before the record is sent. If it throws, no trip request is made
            // and the exception reaches onStartCommand's retry handling.
            Remote.uploadFile(multipartBody)

            tripRecord.put("Location_Log", fileId)
            if (needDistance) {
                tripRecord.put("Distance_Travelled", buildDistanceJson(logText))
            }
            // This flag is added only for plain record updates, not for end-trip calls.
            if (updateTrip == false) {
                tripRecord.put("\$calculateoptimise", true)
            }
            proceedTripUpdate(tripRecord, updateTrip)
        }
    }


    /**
     * Chooses the title by comparing the message text with the localized success string, and shows
     * the specific message as the body. It uses a different notification id from the progress
     * notification, which belongs to the foreground service.
     */
    private fun showStatusNotification(message: String?) {
        if (tripRecordDeleted == true || withNotification == false) {
            return
        }

        val context = FSM.getApplicationInstance()
        val failureMessage = StringUtils.getStringValue(context,
            R.string.trip_info_failed_to_stop_trip,
            ModulesSingleton.getModuleName("Trips", true)
        )

        val successMessage = StringUtils.getStringValue(context,
            R.string.common_info_trip_stopped_success,
            ModulesSingleton.getModuleName("Trips", true)
        )

        // Only an exact, case-insensitive match with the success text gives the stopped title.
        // Every other message, including date or conflict errors, is titled with the failure text.
        val isSuccess = message.equals(successMessage, ignoreCase = true)
        val contentText = if (isSuccess) {
            StringUtils.getStringValue(context,
                R.string.trip_info_trip_stopped,
                ModulesSingleton.getModuleName("Trips", true)
            )
        } else failureMessage

        val channelId = NotificationServices.createTripUploadChannel(application)

        val notification = androidx.core.app.NotificationCompat.Builder(context, channelId)
            .setContentTitle(contentText)
            .setContentText(message)
            .setSmallIcon(R.drawable.app_green_icon)
            .setAutoCancel(true)
            .build()

        if (!saId.isNullOrEmpty()) {
            // The tap action is set on the built Notification object, and only when saId is known.
            notification.contentIntent = createPendingIntent()
        }

        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            notificationManager.notify(
                NotificationServices.getCheckoutUploadNotificationId(),
                notification
            )
        }
    }

}
