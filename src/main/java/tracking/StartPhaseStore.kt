/*
 * Persists the check-in and trip start phases, their LOADING start times and related messages in
 * Pref, and pushes phase changes to the FSM view models. The update methods write the phase first,
 * then adjust the messages by phase, then notify a view model only if it is initialized. The
 * setters stamp the time whenever LOADING is written and remove it otherwise. The stale checks
 * read that timestamp back through StartPhaseLogic. The resets return both flows to IDLE and clear
 * their messages without notifying any view model.
 */
package tracking

import app.notes.Pref
import com.zoho.platform.fsm.application.FSM

internal object StartPhaseStore {
    private const val KEY_CHECKIN_START_PHASE = "CHECKIN_START_PHASE"
    private const val KEY_CHECKIN_START_PHASE_AT = "CHECKIN_START_PHASE_AT"
    private const val KEY_TRIP_START_PHASE = "TRIP_START_PHASE"
    private const val KEY_TRIP_START_PHASE_AT = "TRIP_START_PHASE_AT"
    private const val KEY_CHECKIN_START_ERROR_MSG = "CHECKIN_START_ERROR_MSG"
    private const val KEY_CHECKIN_ALREADY_DETAILS = "CHECKIN_ALREADY_DETAILS"
    private const val KEY_TRIP_START_ERROR_MSG = "TRIP_START_ERROR_MSG"

    @JvmStatic
    fun getCheckInStartPhase(): FetchState {
        // The phase is stored as the enum name and parsed back by FetchState.fromString; a missing
        // key passes null to it.
        return FetchState.fromString(Pref.getString(KEY_CHECKIN_START_PHASE, null))
    }

    @JvmStatic
    fun getTripStartPhase(): FetchState {
        return FetchState.fromString(Pref.getString(KEY_TRIP_START_PHASE, null))
    }

    @JvmStatic
    fun getCheckInStartErrorMsg(): String? {
        return Pref.getString(KEY_CHECKIN_START_ERROR_MSG, null)
    }

    @JvmStatic
    fun getCheckInAlreadyDetails(): String? {
        return Pref.getString(KEY_CHECKIN_ALREADY_DETAILS, null)
    }

    @JvmStatic
    fun getTripStartErrorMsg(): String? {
        return Pref.getString(KEY_TRIP_START_ERROR_MSG, null)
    }

    /**
     * The default now works only from Kotlin; without JvmOverloads, Java callers must pass it.
     */
    @JvmStatic
    fun isCheckInLoadingStale(now: Long = System.currentTimeMillis()): Boolean {
        val startPhase = getCheckInStartPhase()
        // The timestamp exists only while LOADING, so a missing key reads as 0, which
        // StartPhaseLogic never treats as stale.
        val startedAt = Pref.getLong(KEY_CHECKIN_START_PHASE_AT, 0L)
        return StartPhaseLogic.isLoadingStaleAfter(startPhase, startedAt, now)
    }

    @JvmStatic
    fun isTripLoadingStale(now: Long = System.currentTimeMillis()): Boolean {
        val startPhase = getTripStartPhase()
        val startedAt = Pref.getLong(KEY_TRIP_START_PHASE_AT, 0L)
        return StartPhaseLogic.isLoadingStaleAfter(startPhase, startedAt, now)
    }

    @JvmStatic
    fun updateCheckInStartPhase(
        phase: FetchState,
        errorMsg: String? = null,
        alreadyDetails: String? = null
    ) {
        setCheckInStartPhase(phase)
        // ERROR records the error but keeps any earlier already-details. ALREADY stores the
        // details and clears the error. LOADING keeps both messages, and every other phase clears
        // both.
        when (phase) {
            FetchState.ERROR -> setCheckInStartErrorMsg(errorMsg)
            FetchState.ALREADY -> {
                setCheckInAlreadyDetails(alreadyDetails)
                setCheckInStartErrorMsg(null)
            }
            FetchState.LOADING -> Unit
            else -> {
                setCheckInStartErrorMsg(null)
                if (phase != FetchState.ALREADY) {
                    setCheckInAlreadyDetails(null)
                }
            }
        }
        // The preferences are written before this check, so the stored phase changes even when no
        // view model exists yet.
        if (FSM.isGlobalViewModelInitialized()) {
            FSM.globalViewModel.setCheckInPhase(phase)
        }
    }

    @JvmStatic
    fun updateTripStartPhase(phase: FetchState, errorMsg: String? = null) {
        setTripStartPhase(phase)
        // These are the same rules as check-in, without already-details: ERROR stores the message,
        // LOADING leaves it, and any other phase removes it.
        if (phase == FetchState.ERROR) {
            setTripStartErrorMsg(errorMsg)
        } else if (phase != FetchState.LOADING) {
            setTripStartErrorMsg(null)
        }
        if (FSM.isTripViewModelInitialized()) {
            FSM.tripGlobalViewModel.onTripStartPhaseChanged(phase)
        }
    }

    @JvmStatic
    fun resetCheckIn() {
        // Writing IDLE through the setter also removes the start timestamp.
        setCheckInStartPhase(FetchState.IDLE)
        setCheckInStartErrorMsg(null)
        setCheckInAlreadyDetails(null)
    }

    @JvmStatic
    fun resetTrip() {
        setTripStartPhase(FetchState.IDLE)
        setTripStartErrorMsg(null)
    }

    @JvmStatic
    fun resetAll() {
        resetCheckIn()
        resetTrip()
    }

    @JvmStatic
    fun setCheckInAlreadyDetails(msg: String?) {
        // A null or empty message removes the key instead of storing an empty string, so the
        // getters then return null.
        if (msg.isNullOrEmpty()) {
            Pref.removeNullableKey(KEY_CHECKIN_ALREADY_DETAILS)
        } else {
            Pref.putString(KEY_CHECKIN_ALREADY_DETAILS, msg)
        }
    }

    @JvmStatic
    fun setCheckInStartErrorMsg(msg: String?) {
        if (msg.isNullOrEmpty()) {
            Pref.removeNullableKey(KEY_CHECKIN_START_ERROR_MSG)
        } else {
            Pref.putString(KEY_CHECKIN_START_ERROR_MSG, msg)
        }
    }

    @JvmStatic
    fun setTripStartErrorMsg(msg: String?) {
        if (msg.isNullOrEmpty()) {
            Pref.removeNullableKey(KEY_TRIP_START_ERROR_MSG)
        } else {
            Pref.putString(KEY_TRIP_START_ERROR_MSG, msg)
        }
    }

    @JvmStatic
    fun setCheckInStartPhase(phase: FetchState) {
        Pref.putString(KEY_CHECKIN_START_PHASE, phase.name)
        // Each LOADING write stamps the time again, so setting LOADING a second time restarts both
        // the window and the stale clock.
        if (phase == FetchState.LOADING) {
            Pref.putLong(KEY_CHECKIN_START_PHASE_AT, System.currentTimeMillis())
        } else {
            Pref.removeNullableKey(KEY_CHECKIN_START_PHASE_AT)
        }
    }

    @JvmStatic
    fun setTripStartPhase(phase: FetchState) {
        Pref.putString(KEY_TRIP_START_PHASE, phase.name)
        if (phase == FetchState.LOADING) {
            Pref.putLong(KEY_TRIP_START_PHASE_AT, System.currentTimeMillis())
        } else {
            Pref.removeNullableKey(KEY_TRIP_START_PHASE_AT)
        }
    }

}
