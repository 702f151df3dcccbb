/*
 * Runs one check-in start attempt. It can take a location fix first, then posts a create request,
 * then loads the server's check-in status, and it moves the shared start phase to SUCCESS, ALREADY
 * or ERROR. startCheckIn and retryStatus each claim a single atomic guard token, and only the
 * completion handler of the coroutine they launch releases it, so only one attempt runs at a time.
 * Status storage and the failure paths first check that the phase is still loading, so a result
 * that arrives after the phase has settled is logged and dropped. Create failures that may still
 * have reached the server go on to the status load instead of rolling back.
 */
package checkin

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import app.analytics3.ZennonixTracker
import app.notes.DataFormatter
import app.notes.LocationUtil
import app.notes.Pref
import app.notes.ZgidProvider
import app.remote.Remote
import app.remote.ApiClient
import app.util.AppSettings
import com.zoho.platform.fsm.backgroundServices.upload.CheckoutUploadService
import com.zoho.platform.fsm.locationService.TripSessionController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import tracking.FlowLogger
import tracking.FetchState
import tracking.StartPhaseLogic
import tracking.StartPhaseStore
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference

internal object CheckInStartApiHandler {
    /**
     * Holds the token of the running attempt, or null when idle. Releasing with compareAndSet
     * against the owner's token means a finished attempt can clear only its own claim, never one
     * taken later after resetGuard.
     */
    private val inFlightGuard = AtomicReference<Any?>()

    fun startCheckIn(
        context: Context,
        intent: Intent,
        serviceScope: CoroutineScope
    ) {
        // Only one start attempt runs at a time. Location, API, and status binding share the same token.
        val guardToken = Any()
        // A second call while the guard is held returns without sending anything.
        if (!inFlightGuard.compareAndSet(null, guardToken)) {
            FlowLogger.logCheckInInfo("api_ignored_duplicate")
            return
        }
        // Defaults to false and is passed straight to the create call.
        val force = intent.getBooleanExtra("FORCE_CHECKIN", false)
        val withLocation = AppSettings.getBooleanSetting("MOBILEAPP_FORCE_CHECKIN_WITHLOCATION")
        FlowLogger.logCheckInInfoDetail("api_run", "force=" + force + " needLocation=" + withLocation)
        // With the setting off, create runs at once and the body carries no coordinates.
        if (!withLocation) {
            FlowLogger.logCheckInInfo("location_snapshot_skipped")
            executeCreate(guardToken, serviceScope, force, null)
            return
        }
        FlowLogger.logCheckInInfo("location_snapshot_begin")
        // The guard stays held until the create and status requests have completed.
        LocationResolver.resolveLocation(context) { location ->
            FlowLogger.logCheckInInfoDetail("location_snapshot_done", "hasFix=" + (location != null))
            executeCreate(guardToken, serviceScope, force, location)
        }
    }

    /**
     * Sends the create request on the IO dispatcher. An "already checked in" answer and a 4xx with
     * no readable code end the attempt; every other outcome goes on to the status load. The guard
     * is released by invokeOnCompletion whether the coroutine finishes, returns early or is
     * cancelled.
     */
    private fun executeCreate(
        guardToken: Any,
        scope: CoroutineScope,
        force: Boolean,
        location: Location?
    ) {
        val beforeCreate = StartPhaseStore.getCheckInStartPhase()
        // If the phase has left loading, nothing is sent and the guard is released here, because
        // no coroutine exists to release it.
        if (!StartPhaseLogic.isLoading(beforeCreate)) {
            FlowLogger.logCheckInInfoDetail("api_create_skipped", "phase=" + beforeCreate)
            inFlightGuard.compareAndSet(guardToken, null)
            return
        }
        scope.launch(Dispatchers.IO) {
            try {
                FlowLogger.logCheckInInfoDetail(
                    step = "create_api_begin",
                    detail = "force=" + force + " hasFix=" + (location != null)
                )
                val body = JSONObject()
                val data = JSONObject()
                data.put("Device_Information", Build.MODEL)
                // The coordinates are added only when a fix exists. The body is
                // {"data":[{"Device_Information":..., "Checkin_Lat":..., "Checkin_Lng":...}]}.
                location?.let {
                    data.put("Checkin_Lat", LocationUtil.roundToMicro(it.latitude))
                    data.put("Checkin_Lng", LocationUtil.roundToMicro(it.longitude))
                }
                body.put("data", JSONArray().put(data))
                val requestBody = body.toString()
                    .toRequestBody("application/json; charset=utf-8".toMediaType())
                // execute blocks on the IO thread. A null call becomes an exception, which the
                // generic catch turns into status reconciliation.
                val response = ApiClient.getBaseService()
                    .checkIn(Remote.getAuthToken(), ZgidProvider.getZgid(), force, requestBody)
                    ?.execute()
                    ?: error("empty_checkin_response")
                // Stops here if the scope was cancelled during the blocking call, so a cancelled
                // attempt writes no phase.
                currentCoroutineContext().ensureActive()
                val statusCode = response.code()
                if (response.isSuccessful) {
                    // The body is read through toString and parsed. A JSONException lands in the
                    // generic catch and leads to reconciliation.
                    val responseJson = response.body()?.let { JSONObject(it.toString()) }
                    val responseData = responseJson?.optJSONArray("data")
                    // Prefer the first data record when it carries a code, else the whole response.
                    val firstData = responseData?.optJSONObject(0)?.takeUnless {
                        DataFormatter.getStringField(it, "code", "").isBlank()
                    }
                    // Example: {"code":"X","data":[{"code":""}]}. The first record's code is
                    // blank, so the whole response is used and the code is "X".
                    val codeJson = firstData ?: responseJson
                    val responseCode = DataFormatter.getStringField(codeJson, "code", "")
                        .takeUnless { it.isBlank() }
                    // "Already checked in" sets the ALREADY phase and skips the status load.
                    if (handleAlreadyCheckedIn(codeJson, responseCode)) return@launch
                    FlowLogger.logCheckInInfoDetail("create_api_ok", "code=" + responseCode)
                } else {
                    // The error body is read once here and reused for parsing and for the log.
                    val errorText = response.errorBody()?.string()
                    var errorJson: JSONObject? = null
                    if (!errorText.isNullOrBlank()) {
                        try {
                            val parsed = JSONObject(errorText)
                            val errorData = parsed.optJSONArray("data")
                            // Prefers the first data record even when it has no code, and falls
                            // back to the top-level object only when that object has "code". A
                            // parse failure leaves errorJson null, so errorCode becomes null.
                            errorJson = errorData?.optJSONObject(0)
                                ?: parsed.takeIf { it.has("code") }
                        } catch (parseException: JSONException) {
                            FlowLogger.logCheckInFailureCause(
                                step = "create_api_error_parse_failed",
                                detail = "httpCode=" + statusCode +
                                    " errorClass=" + parseException.javaClass.simpleName,
                                cause = parseException
                            )
                        }
                    }
                    val errorCode = DataFormatter.getStringField(errorJson, "code", "")
                        .takeUnless { it.isBlank() }
                    FlowLogger.logCheckInFailureCause(
                        step = "create_api_http_error",
                        detail = "httpCode=" + statusCode +
                            " apiCode=" + errorCode + " errorMessage=" + redactMessage(errorText)
                    )
                    if (handleAlreadyCheckedIn(errorJson, errorCode)) return@launch
                    // USER_CHECKEDIN counts as success, and an unknown code is checked against the
                    // server. Both fall through to the status load.
                    if (errorCode.equals("USER_CHECKEDIN", ignoreCase = true)) {
                        FlowLogger.logCheckInInfoDetail("create_api_ok", "code=" + errorCode)
                    } else if (errorCode != null) {
                        FlowLogger.logCheckInFailureCause(
                            step = "create_api_unexpected_code",
                            detail = "code=" + errorCode + "; verifying server status"
                        )
                    } else if (statusCode >= 500) {
                        FlowLogger.logCheckInInfoDetail(
                            step = "create_api_reconcile_begin",
                            detail = "reason=http_" + statusCode
                        )
                    } else {
                        // Any other status with no code, for example 404, undoes the local
                        // check-in with "http_404" and skips the status load.
                        failAndRollback("http_" + statusCode)
                        return@launch
                    }
                }
            } catch (exception: CancellationException) {
                // Rethrown so the coroutine cancels normally instead of being reconciled.
                throw exception
            } catch (exception: Exception) {
                // Throws if the coroutine was cancelled, which skips the logging and
                // reconciliation below.
                currentCoroutineContext().ensureActive()
                ZennonixTracker.e(exception)
                FlowLogger.logCheckInFailureCause(
                    step = "create_api_exception",
                    detail = "errorClass=" + exception.javaClass.simpleName +
                        " errorMessage=" + redactMessage(exception.message),
                    cause = exception
                )
                FlowLogger.logCheckInInfoDetail(
                    step = "create_api_reconcile_begin",
                    detail = "reason=exception"
                )
            }
            // Reached after success, USER_CHECKEDIN, unknown codes, 5xx and exceptions. The server
            // status then sets the final phase.
            loadCheckInStatusAfterCreate()
        }.invokeOnCompletion { inFlightGuard.compareAndSet(guardToken, null) }
    }

    /**
     * Returns true only for a non-null record whose code is USER_ALREADY_CHECKEDIN, compared
     * ignoring case. It rolls back the local check-in and stores the record's "details" object as
     * a string, or "{}" when details are absent. Unlike the other writers, it does not check
     * whether the phase is still loading.
     */
    private fun handleAlreadyCheckedIn(
        codeData: JSONObject?,
        statusCode: String?
    ): Boolean {
        if (codeData == null) return false
        if (!statusCode.equals("USER_ALREADY_CHECKEDIN", ignoreCase = true)) {
            return false
        }
        val alreadyPhase = FetchState.ALREADY
        FlowLogger.logCheckInInfoDetail(
            step = "create_api_already",
            detail = "code=" + statusCode + " phase=" + alreadyPhase
        )
        val details = codeData.optJSONObject("details")
        val detailsJson = (details ?: JSONObject()).toString()
        TripSessionController.rollbackCheckIn()
        StartPhaseStore.updateCheckInStartPhase(phase = alreadyPhase, alreadyDetails = detailsJson)
        return true
    }

    /**
     * Fetches the current status. A non-2xx reply or an exception sets ERROR and keeps the local
     * check-in, a null status rolls back, and a valid record is stored only while the phase is
     * still loading.
     */
    private suspend fun loadCheckInStatusAfterCreate() {
        FlowLogger.logCheckInInfo("bind_status_begin")
        try {
            val response = ApiClient.getBaseService()
                .getCheckInStatus(
                    Remote.getAuthToken(),
                    ZgidProvider.getZgid()
                )
                ?.execute()
                ?: error("empty_checkin_status_response")
            currentCoroutineContext().ensureActive()
            if (!response.isSuccessful) {
                handleBindError(response.code(), "http_" + response.code())
                return
            }
            // JSONExceptions thrown by parseCheckInStatus reach the catch below and become a
            // pending-reconciliation ERROR, not a rollback.
            val responseJson = response.body()?.let { JSONObject(it.toString()) }
            val statusJson = parseCheckInStatus(response.code(), responseJson)
            if (statusJson == null) {
                FlowLogger.logCheckInFailureCause(
                    step = "bind_status_empty",
                    detail = "httpCode=" + response.code()
                )
                failAndRollback("status_empty")
                return
            }
            // Checked after the network call, because the phase can change while the request is
            // waiting.
            val currentPhase = StartPhaseStore.getCheckInStartPhase()
            if (!StartPhaseLogic.isLoading(currentPhase)) {
                FlowLogger.logCheckInInfoDetail(
                    step = "bind_status_late_ignored",
                    detail = "phase=" + currentPhase
                )
                return
            }
            storeCheckInStatus(statusJson)
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            currentCoroutineContext().ensureActive()
            ZennonixTracker.e(exception)
            FlowLogger.logCheckInFailureCause(
                step = "bind_status_exception",
                detail = "errorClass=" + exception.javaClass.simpleName +
                    " errorMessage=" + redactMessage(exception.message),
                cause = exception
            )
            handleBindError(null, "exception")
        }
    }

    /**
     * Returns null for HTTP 204 or an empty data array, which the caller reads as no check-in and
     * rolls back. It throws JSONException for a missing array, a non-object first element, or an
     * id that is absent, JSON null, blank, or neither number nor string. Example:
     * {"data":[{"id":42}]} returns the record, and {"data":[{"id":" "}]} throws.
     */
    fun parseCheckInStatus(httpCode: Int, responseJson: JSONObject?): JSONObject? {
        if (httpCode == 204) return null
        val statusData = responseJson?.optJSONArray("data")
            ?: throw JSONException("Missing check-in status data array")
        if (statusData.length() == 0) return null
        val status = statusData.optJSONObject(0)
            ?: throw JSONException("Invalid check-in status record")
        val statusId = status.opt("id")
        val hasValidId = when (statusId) {
            is Number -> true
            is String -> statusId.isNotBlank()
            else -> false
        }
        if (!hasValidId) {
            throw JSONException("Missing check-in status ID")
        }
        return status
    }

    /**
     * Writes the same JSON under both keys before marking the user checked in and setting SUCCESS,
     * so code that sees SUCCESS can read the stored status.
     */
    private fun storeCheckInStatus(statusJson: JSONObject) {
        Pref.putString("CHECK_IN_STATUS", statusJson.toString())
        Pref.putString("CHECK_IN_STATUS_SERVER", statusJson.toString())
        TripSessionController.markCheckedIn()
        StartPhaseStore.updateCheckInStartPhase(phase = FetchState.SUCCESS)
        FlowLogger.logCheckInInfoDetail(
            step = "bind_status_success",
            detail = "phase=SUCCESS"
        )
    }

    /**
     * Keeps the local check-in. While the phase is loading it sets ERROR with
     * "status_reconciliation_pending", otherwise it only logs.
     */
    private fun handleBindError(httpCode: Int?, reason: String) {
        FlowLogger.logCheckInFailureCause(
            step = "bind_status_error",
            detail = "httpCode=" + (httpCode?.toString() ?: "none") + " reason=" + reason
        )
        if (StartPhaseLogic.isLoading(StartPhaseStore.getCheckInStartPhase())) {
            val code = "status_reconciliation_pending"
            FlowLogger.logCheckInFailureCause(
                step = "reconciliation_pending",
                detail = code
            )
            StartPhaseStore.updateCheckInStartPhase(
                phase = FetchState.ERROR,
                errorMsg = code
            )
        }
    }

    /** Whether a start attempt holds the guard (its location, API and status binding still run). */
    fun isInFlight(): Boolean = inFlightGuard.get() != null

    // Releases the in-flight guard whichever attempt holds it.
    fun resetGuard() {
        // The holder's completion handler will then find its token gone and leave any newer claim
        // in place.
        inFlightGuard.set(null)
    }

    /**
     * Reloads status only when no checkout upload is running, the user is locally checked in and
     * the phase is not exactly LOADING. It uses the same guard as startCheckIn, so the two never
     * overlap.
     */
    fun retryStatus(serviceScope: CoroutineScope) {
        val shouldLoad =
            !CheckoutUploadService.isRunning &&
                TripSessionController.isUserCheckedIn() &&
                StartPhaseStore.getCheckInStartPhase() != FetchState.LOADING
        if (!shouldLoad) {
            FlowLogger.logCheckInInfo("status_retry_skipped")
            return
        }
        val guardToken = Any()
        if (!inFlightGuard.compareAndSet(null, guardToken)) {
            FlowLogger.logCheckInInfo("status_retry_skipped")
            return
        }
        // Set before launching, so the loading checks inside loadCheckInStatusAfterCreate pass and
        // a valid status can be stored.
        StartPhaseStore.updateCheckInStartPhase(phase = FetchState.LOADING)
        serviceScope.launch(Dispatchers.IO) {
            loadCheckInStatusAfterCreate()
        }.invokeOnCompletion { inFlightGuard.compareAndSet(guardToken, null) }
    }

    /**
     * Ignores stale calls once the phase has settled. Otherwise it undoes the local check-in and
     * stores the code, such as "http_404" or "status_empty", as the error message.
     */
    private fun failAndRollback(code: String) {
        if (!StartPhaseLogic.isLoading(StartPhaseStore.getCheckInStartPhase())) {
            FlowLogger.logCheckInInfoDetail(
                step = "fail_ignored_stale",
                detail = "phase=" + StartPhaseStore.getCheckInStartPhase()
            )
            return
        }
        FlowLogger.logCheckInFailureCause(step = "fail_and_rollback", detail = code)
        TripSessionController.rollbackCheckIn()
        StartPhaseStore.updateCheckInStartPhase(phase = FetchState.ERROR, errorMsg = code)
    }

    // Masks bearer and token values and caps the length before the text is logged.
    private fun redactMessage(message: String?): String {
        // A null message is logged as an empty string.
        val raw = message ?: ""
        // Example: "Bearer abc123 failed" becomes "Bearer [REDACTED] failed".
        val withoutBearer = raw.replace(Regex("(?i)bearer\\s+\\S+"), "Bearer [REDACTED]")
        val withoutTokens = withoutBearer.replace(
            Regex("(?i)(access_token|refresh_token|token)=([^&\\s]+)"),
            "$1=[REDACTED]"
        )
        // Truncation happens after masking, so a token cut off by the length cap has already been
        // replaced.
        return withoutTokens.take(200)
    }
}
