/*
 * Holds check-in and trip session state in Pref keys and drives LocationService to match, through
 * static methods callable from Java. A check-in or trip start refuses to run while its
 * StartPhaseStore phase is loading, then writes the local flags, sets the phase to LOADING and
 * sends an action intent to the foreground service; an exception moves the phase to ERROR instead.
 * The rollback methods reset the matching API handler, clear the prefs and send a stop action.
 * Trip session JSON lives under TRIP_LOCATION_ID and is built, merged or replaced by the start,
 * existing-trip and bind methods.
 */
package com.zoho.platform.fsm.locationService

import android.content.Intent
import androidx.core.content.ContextCompat
import app.notes.ApplicationUtil
import app.notes.Pref
import checkin.CheckInStartApiHandler
import checkin.TripStartApiHandler
import com.zoho.platform.fsm.application.FSM
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import tracking.FetchState
import tracking.FlowLogger
import tracking.StartPhaseLogic
import tracking.StartPhaseStore
import tracking.TripSessionUtils

object TripSessionController {

    @JvmStatic
    fun clearLocalState() {
        // Only the two local flags are reset here; CHECK_IN_STATUS stays until rollbackCheckIn
        // removes it.
        Pref.putBoolean("IS_USER_CHECKED_IN", false)
        Pref.putBoolean("IS_LOCATION_TRACKING_IN_PROGRESS", false)
        FlowLogger.logCheckInInfo("local_prefs_cleared")
    }

    @JvmStatic
    fun getTripId(): String? =
        TripSessionUtils.extractTripId(Pref.getString("TRIP_LOCATION_ID", ""))

    @JvmStatic
    fun isTripInProgress(): Boolean =
        TripSessionUtils.hasActiveTrip(Pref.getBoolean("isTripInProgress", false), getTripId())

    @JvmStatic
    fun isUserCheckedIn(): Boolean {
        val status = Pref.getString("CHECK_IN_STATUS", "")
        // The result is whatever needsServerReconcile returns for the local flag and for whether a
        // CHECK_IN_STATUS string is stored, with null and empty both counting as none stored.
        return TripSessionUtils.needsServerReconcile(
            Pref.getBoolean("IS_USER_CHECKED_IN", false),
            !status.isNullOrEmpty()
        )
    }

    @JvmStatic
    fun markCheckedIn() {
        Pref.putBoolean("IS_USER_CHECKED_IN", true)
        Pref.putBoolean("IS_LOCATION_TRACKING_IN_PROGRESS", true)
        FlowLogger.logCheckInInfo("local_prefs_marked")
    }

    @JvmStatic
    fun startExistingTrip(
        tripId: String,
        saId: String,
        saName: String,
        tripName: String = "",
        data: String? = null
    ) {
        try {
            FlowLogger.logTripInfoDetail("track_existing_begin", "hasTripId=${tripId.isNotEmpty()}")
            // Merges the new ids into the stored session JSON, whereas bindTripSession replaces
            // the key outright; this path neither checks nor sets the trip start phase.
            Pref.putString(
                "TRIP_LOCATION_ID",
                TripSessionUtils.mergeSessionJson(
                    Pref.getString("TRIP_LOCATION_ID", ""),
                    tripId, saId, saName, tripName, data
                )
            )
            Pref.putBoolean("isTripInProgress", true)
            LocationService.setTripActive(true)
            ContextCompat.startForegroundService(
                FSM.applicationInstance,
                Intent(FSM.applicationInstance, LocationService::class.java).apply {
                    action = "TRIP_START"
                    putExtra("SA_ID", saId)
                    putExtra("SA_NAME", saName)
                }
            )
            FlowLogger.logTripInfo("track_existing_fgs_started")
        } catch (e: Exception) {
            // Failures are only logged, so prefs written before the throw stay set.
            FlowLogger.logTripFailureCause("track_existing_failed", cause = e)
        }
    }

    @JvmStatic
    fun rollbackCheckIn() {
        try {
            FlowLogger.logCheckInInfo("rollback_begin")
            CheckInStartApiHandler.resetGuard()
            // Unlike clearLocalState alone, the stored status is removed too, so isUserCheckedIn
            // afterwards sees neither the flag nor a status.
            Pref.removeNullableKey("CHECK_IN_STATUS")
            clearLocalState()
            ApplicationUtil.startLocationServiceAction("CHECKIN_STOP")
            FlowLogger.logCheckInInfo("rollback_done")
        } catch (e: Exception) {
            FlowLogger.logCheckInFailureCause("rollback_failed", cause = e)
        }
    }

    @JvmStatic
    fun rollbackTrip() {
        try {
            FlowLogger.logTripInfo("rollback_begin")
            TripStartApiHandler.reset()
            Pref.putBoolean("isTripInProgress", false)
            LocationService.setTripActive(false)
            // The session JSON is deleted, so getTripId afterwards reads the empty default.
            Pref.removeNullableKey("TRIP_LOCATION_ID")
            ApplicationUtil.startLocationServiceAction("TRIP_STOP")
            FlowLogger.logTripInfo("rollback_done")
        } catch (e: Exception) {
            FlowLogger.logTripFailureCause("rollback_failed", cause = e)
        }
    }

    /** A check-in start attempt is still running in the location service. */
    @JvmStatic
    fun isStartInFlight(): Boolean = CheckInStartApiHandler.isInFlight()

    @JvmStatic
    @JvmOverloads
    fun startCheckInSession(forceCheckIn: Boolean = false): Boolean {
        return try {
            // While a start is pending, repeated calls return false without touching prefs or the
            // phase.
            if (!StartPhaseLogic.isNotLoading(StartPhaseStore.getCheckInStartPhase())) {
                FlowLogger.logCheckInInfoDetail("start_ignored", "phase=LOADING")
                return false
            }

            FlowLogger.logCheckInInfoDetail("start_session_begin", "force=$forceCheckIn")
            // The checked-in flags are written before the phase changes; if the service start then
            // throws, the phase becomes ERROR but these flags stay true.
            markCheckedIn()
            StartPhaseStore.updateCheckInStartPhase(FetchState.LOADING)
            val intent = Intent(FSM.applicationInstance, LocationService::class.java).apply {
                action = "CHECKIN_START"
                putExtra("FORCE_CHECKIN", forceCheckIn)
            }
            ContextCompat.startForegroundService(FSM.applicationInstance, intent)
            FlowLogger.logCheckInInfoDetail("start_session_fgs_started", "phase=LOADING")
            true
        } catch (e: Exception) {
            FlowLogger.logCheckInFailureCause("start_session_failed", cause = e)
            // An exception may have no message, so a fixed text is stored instead.
            StartPhaseStore.updateCheckInStartPhase(FetchState.ERROR, e.message ?: "Check-in failed")
            false
        }
    }

    @JvmStatic
    fun createTripSession(
        appointmentJson: String,
        saId: String,
        saName: String,
        tripDescription: String?,
        transportMode: String?
    ): Boolean {
        return try {
            if (!StartPhaseLogic.isNotLoading(StartPhaseStore.getTripStartPhase())) {
                FlowLogger.logTripInfoDetail("create_ignored", "phase=LOADING")
                return false
            }

            FlowLogger.logTripInfoDetail("create_session_begin", "hasTransport=${!transportMode.isNullOrBlank()}")
            // Overwrites the key with a session built only from these arguments and saId and
            // saName, not merged with the stored one as in startExistingTrip.
            Pref.putString(
                "TRIP_LOCATION_ID",
                TripSessionUtils.createSessionJson(null, "", saId, saName)
            )
            Pref.putBoolean("isTripInProgress", true)
            LocationService.setTripActive(true)
            StartPhaseStore.updateTripStartPhase(FetchState.LOADING)
            val intent = Intent(FSM.applicationInstance, LocationService::class.java).apply {
                action = "TRIP_START_CREATE"
                putExtra("APPOINTMENT_JSON", appointmentJson)
                putExtra("SA_ID", saId)
                putExtra("SA_NAME", saName)
                // A null description or mode is sent as an empty string, so the service always
                // gets a String extra.
                putExtra("TRIP_DESCRIPTION", tripDescription ?: "")
                putExtra("TRIP_TRANSPORT_MODE", transportMode ?: "")
            }
            ContextCompat.startForegroundService(FSM.applicationInstance, intent)
            FlowLogger.logTripInfoDetail("create_session_fgs_started", "phase=LOADING")
            true
        } catch (e: Exception) {
            FlowLogger.logTripFailureCause("create_session_failed", cause = e)
            StartPhaseStore.updateTripStartPhase(FetchState.ERROR, e.message ?: "Trip start failed")
            false
        }
    }

    @JvmStatic
    fun bindTripSession(
        tripId: String,
        saId: String,
        saName: String,
        tripName: String,
        response: String?
    ) {
        try {
            // For tripId "T1" and a null response this stores
            // {"tripId":"T1","saId":...,"data":""}, replacing the whole previous value; the
            // service and start phase are not touched.
            val startResult = JSONObject().apply {
                put("tripId", tripId)
                put("saId", saId)
                put("saName", saName)
                put("tripName", tripName)
                put("data", response ?: "")
            }
            Pref.putString("TRIP_LOCATION_ID", startResult.toString())
            Pref.putBoolean("isTripInProgress", true)
            FlowLogger.logTripInfoDetail("session_bound", "hasTripId=${tripId.isNotEmpty()}")
        } catch (e: Exception) {
            FlowLogger.logTripFailureCause("session_bind_failed", cause = e)
        }
    }
}
