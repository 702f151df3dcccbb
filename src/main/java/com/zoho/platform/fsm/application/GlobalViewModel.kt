/*
 * Holds app-wide screen state as LiveData and runs the check-in recovery that brings the location
 * service back in line with the saved session and the server. verifyCheckin is the entry point: it
 * checks its guards, lets handleLoadingPhase deal with a check-in start still marked LOADING, then
 * picks a recovery action from the saved flags and hands off to verifyWithServer or
 * reconcileFromServer. Those two ask the server for the current check-in, then resume tracking
 * through resumeLocationService, force a local checkout, or adopt or clear the local session. All
 * these methods share the private flags verifying and resumePending, which stop a new verification
 * while one is in flight or after a service action was sent. restartVerify and resetState clear
 * those flags, and resetState and clearCache also wipe the shared LiveData and in-memory caches.
 */
package com.zoho.platform.fsm.application

import android.app.Application

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import app.notes.ApplicationUtil
import app.notes.Pref
import app.notes.SingleLiveEvent

import com.zoho.platform.fsm.backgroundServices.NetworkChangeReceiver
import com.zoho.platform.fsm.backgroundServices.upload.CheckoutUploadService
import com.zoho.platform.fsm.data.model.offline.source.main.OfflineSyncQueue
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker
import com.zoho.platform.fsm.locationService.LocationService
import com.zoho.platform.fsm.locationService.TripSessionController
import com.zoho.platform.fsm.pricing.PricingUtil
import com.zoho.platform.fsm.usecase.LoadCheckinStatusUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler

import app.imageupload.ActivityHelper
import app.analytics3.ZennonixTracker
import app.permissions.PermissionUtils
import applogger.ZennonixLogger

import request.FlagRequest

import tracking.FetchState
import tracking.FlowLogger
import tracking.StartPhaseLogic
import tracking.StartPhaseStore
import tracking.TripSessionUtils

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineExceptionHandler

import org.json.JSONObject

/**
 * Also the app's coroutine exception handler: work launched with it in its context (such as
 * Dispatchers.IO + FSM.globalViewModel) reports uncaught failures to ZennonixTracker.
 */
class GlobalViewModel(application: Application) : AndroidViewModel(application),
    CoroutineExceptionHandler by CoroutineExceptionHandler({ _, throwable -> ZennonixTracker.logThrowable(throwable) }) {
    companion object {
        /**
         * Used as the log tag for every ZennonixLogger call in this class.
         */
        const val TAG = "GlobalViewModel"
    }
    // -------------------------------------------------------------------------
    // Check-in state machine
    // -------------------------------------------------------------------------
    sealed class CheckInState {
        /**
         * Idle is the starting value when no checkout upload runs and IS_USER_CHECKED_IN is false;
         * resetState also posts it.
         */
        object Idle : CheckInState()
        object Uploading : CheckInState()
        object CheckedIn : CheckInState()
    }

    val statusMessage = MutableLiveData<String?>()
    val checkInStatus = SingleLiveEvent<String?>()
    // Seeded from StartPhaseStore when the view model is built. Only setCheckInPhase, resetState
    // and clearSession post to it; the verify flows change the stored phase in StartPhaseStore
    // without posting here.
    val checkInPhase = MutableLiveData<FetchState>(StartPhaseStore.getCheckInStartPhase())

    val busy = MutableLiveData<Boolean?>()
    val syncStatus = SingleLiveEvent<String?>()
    /** The org's file storage is full: the server's STORAGE_EXHAUSTED detail (note and attachment uploads post it). */
    val storageExhaustedEvent = SingleLiveEvent<String?>()
    val errorText = MutableLiveData<String?>(null)

    // The branch order matters. A running checkout upload wins over the saved flag, so an upload
    // in progress with IS_USER_CHECKED_IN true starts as Uploading, not CheckedIn.
    val checkInState: MutableLiveData<CheckInState> = when {
        CheckoutUploadService.isRunning -> MutableLiveData(CheckInState.Uploading)
        Pref.getBoolean("IS_USER_CHECKED_IN", false) -> MutableLiveData(CheckInState.CheckedIn)
        else -> MutableLiveData(CheckInState.Idle)
    }
    val trackingEnabled = SingleLiveEvent<Boolean?>()
    /** The check-in status the screens know: false once checked out, null until known (the home screen then asks the server). */
    val checkInStatusEvent = MutableLiveData<Boolean?>()
    /** The check-in state code the home screen's view model posts. */
    val checkInStateEvent = MutableLiveData<Int>()
    /** Asks the open screen to drop the focus of its fields (the appointment screen clears its inputs' focus on it). */
    val resetFocusEvent = SingleLiveEvent<Boolean?>()
    /** Asks the open notes screen to sync its pending notes (NoteViewModel.syncNotes calls it). */
    val syncEvent = SingleLiveEvent<Void?>()
    /** The text of the offline status bar (notes still waiting to be sent ...). */
    val statusBarMessage = MutableLiveData<String?>()
    /** Dismisses the open screen's connectivity message. */
    val messageDismissed = SingleLiveEvent<Boolean?>()
    /** Posted when an offline replay run ends, so open screens reload their offline data. */
    val offlineDataEvents = SingleLiveEvent<Unit?>()
    /** The state of the data sync the screens share. */
    val syncState = MutableLiveData<FetchState>()
    val locationActive = SingleLiveEvent<Boolean?>()
    /** The detail screens turn their edit and note buttons off (true) or on again (false) on it. */
    val freezeState = SingleLiveEvent<Boolean?>()
    val tripId = SingleLiveEvent<String?>()
    // Starts from the connectivity at the moment the view model is built.
    val online = MutableLiveData(NetworkChangeReceiver.isConnected(application))
    /** "net_connected" or "net_disconnected" from NetworkChangeReceiver; "hide" once the screen has shown it. */
    val networkStatus = SingleLiveEvent<String?>()
    // resetState posts the same starting value of 11, so the two places must be kept equal.
    val batchSize = MutableLiveData(11)

    val syncQueue = SingleLiveEvent<OfflineSyncQueue?>()

    val notesState = SingleLiveEvent<MediaTypeChecker.NoteEvent?>()
    val notesAction = SingleLiveEvent<MediaTypeChecker.NotesAction?>()
    /** The upload events of note attachments; the attachments list resets it to null once handled. */
    val attachmentEvents = MutableLiveData<MediaTypeChecker.AttachmentEvent?>()

    /** The capture page's sub-module kept while a runtime permission is asked; null once the page opens. */
    @set:JvmName("storePendingSubModule")
    var pendingSubModule: String? = null

    // The property's setter is renamed to storePendingSubModule because its default JVM name would
    // clash with this function's signature; both do the same assignment.
    fun setPendingSubModule(subModule: String?) {
        pendingSubModule = subModule
    }

    var checkInId: String? = null
    // resetState and clearCache empty this map in place, so anyone holding the reference sees it
    // emptied.
    var jsonCache: MutableMap<String, JSONObject> = HashMap()

    fun setCheckInPhase(phase: FetchState) {
        // postValue works from any thread but delivers later on the main thread, so reading
        // checkInPhase.value right after this may still return the old phase.
        checkInPhase.postValue(phase)
    }

    // Set true once a CHECKIN_RESUME or CHECKIN_STOP action has been sent. While true,
    // verifyCheckin returns at once, until restartVerify or resetState clears it.
    private var resumePending = false
    // Set true before each server call and cleared on every callback path, so only one
    // verification runs at a time.
    private var verifying = false

    fun handleLoadingPhase(activity: AppCompatActivity): Boolean {
        // The phase is read again here because this public method can be called without going
        // through verifyCheckin.
        val phase = StartPhaseStore.getCheckInStartPhase()
        if (phase != FetchState.LOADING) return false
        // A missing start time reads as 0L, which is passed on as-is to the StartPhaseLogic
        // checks.
        val startedAt = Pref.getLong("CHECKIN_START_PHASE_AT", 0L)
        val now = System.currentTimeMillis()
        val serviceRunning = LocationService.serviceStarted
        // Returns true in every branch once the phase is LOADING, so verifyCheckin stops after
        // this. The stale check runs first, so a start that is both stale and has a dead service
        // logs reason=stale. When neither check holds, the create is left alone and nothing is
        // reconciled.
        return when {
            StartPhaseLogic.isLoadingStaleAfter(phase, startedAt, now) -> {
                FlowLogger.logCheckInInfoDetail("verify_interrupted", "reason=stale service=$serviceRunning")
                verifying = true
                reconcileFromServer(activity)
                true
            }
            StartPhaseLogic.canRestartStart(phase, startedAt, now, serviceRunning) -> {
                FlowLogger.logCheckInInfoDetail("verify_interrupted", "reason=service_dead")
                verifying = true
                reconcileFromServer(activity)
                true
            }
            else -> {
                FlowLogger.logCheckInInfoDetail("verify_skip", "reason=create_in_flight")
                true
            }
        }
    }

    /**
     * full verify flow
     */
    fun verifyCheckin(activity: AppCompatActivity) {
        try {
            // The guards run in this order. An in-flight or already-resumed verification wins
            // first, then a missing service resource, then a running checkout upload, then a start
            // phase still LOADING.
            if (resumePending || verifying) return
            FlowLogger.logCheckInInfoDetail("verify_begin", "phase=${StartPhaseStore.getCheckInStartPhase().name}")
            if (!PermissionUtils.hasServiceResource()) {
                FlowLogger.logCheckInInfoDetail("verify_skip", "reason=no_sr")
                return
            }
            if (CheckoutUploadService.isRunning) {
                FlowLogger.logCheckInInfoDetail("verify_skip", "reason=checkout_running")
                return
            }
            if (StartPhaseStore.getCheckInStartPhase() == FetchState.LOADING && handleLoadingPhase(activity)) return

            val isCheckedIn = Pref.getBoolean("IS_USER_CHECKED_IN", false)
            val localStatus = Pref.getString("CHECK_IN_STATUS", "")
            // The second argument is true when a non-empty CHECK_IN_STATUS string is saved.
            // Together with the checked-in flag, it picks one of the four recovery actions below.
            val action = TripSessionUtils.resolveRecoveryAction(isCheckedIn, localStatus.isNullOrEmpty() == false)
            when (action) {
                TripSessionUtils.RecoveryAction.SKIP_NOT_CHECKED_IN -> {
                    ZennonixLogger.info(TAG, "verifyCheckin: Not checked in — skip")
                }
                TripSessionUtils.RecoveryAction.HEAL_PRE_FROM_STATUS -> {
                    ZennonixLogger.info(TAG, "verifyCheckin: healing PRE flag from CHECK_IN_STATUS")
                    // The checked-in mark is written before the server is asked, so it stays set
                    // even if the server check then forces a checkout.
                    TripSessionController.markCheckedIn()
                    verifying = true
                    verifyWithServer(activity, localStatus!!)
                }
                TripSessionUtils.RecoveryAction.RECONCILE_FROM_SERVER -> {
                    ZennonixLogger.info(TAG, "verifyCheckin: incomplete local state — reconciling from server")
                    verifying = true
                    reconcileFromServer(activity)
                }
                TripSessionUtils.RecoveryAction.VERIFY_WITH_SERVER -> {
                    verifying = true
                    verifyWithServer(activity, localStatus!!)
                }
            }
        } catch (e: Exception) {
            // Any exception thrown here, including from the non-null assertions on localStatus,
            // resets verifying so a later call can run again.
            verifying = false
            ZennonixLogger.error(TAG, "verifyCheckin error: $e")
        }
    }

    /**
     * Clears the in-progress flags and runs the verification again.
     */
    fun restartVerify(activity: AppCompatActivity) {
        // Both flags are cleared first; otherwise verifyCheckin would return at its first guard.
        resumePending = false
        verifying = false
        verifyCheckin(activity)
    }

    /**
     * Server has no active check-in — stop the service locally; the dashboard handles the cleanup.
     */
    fun forceLocalCheckout() {
        try {
            // Only the service is stopped here; the saved check-in preferences are left as they
            // are.
            ApplicationUtil.startLocationServiceAction("CHECKIN_STOP")
            // Marks the stop as sent, which blocks further verifyCheckin calls until restartVerify
            // or resetState.
            resumePending = true
            ZennonixLogger.info(TAG, "forceLocalCheckout: Stopped service, Dashboard will handle cleanup")
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "forceLocalCheckout error: $e")
        }
    }

    // Full reset of the view-model state.
    fun resetState() {
        // Every value is posted with postValue, so this can run off the main thread; observers
        // receive the values afterwards.
        checkInState.postValue(CheckInState.Idle)
        statusMessage.postValue(null)
        busy.postValue(null)
        errorText.postValue(null)
        checkInStatus.postValue(null)
        trackingEnabled.postValue(null)
        tripId.postValue(null)
        syncStatus.postValue(null)
        batchSize.postValue(11)
        syncQueue.postValue(null)
        locationActive.postValue(null)
        notesState.postValue(null)
        notesAction.postValue(null)
        checkInId = null
        jsonCache.clear()
        resumePending = false
        verifying = false
        // Local trip state and every start phase are cleared before IDLE is posted, so the
        // LiveData matches the store once delivered.
        TripSessionController.clearLocalState()
        StartPhaseStore.resetAll()
        checkInPhase.postValue(FetchState.IDLE)
    }

    /** Drops the cached JSON records and preferences (the account is reloaded). */
    fun clearCache() {
        // Only the in-memory maps are cleared; nothing saved in Pref changes.
        jsonCache.clear()
        preferenceMap.clear()
    }

    fun clearSession(){
        // Unlike resetState, this resets only the check-in start phase and leaves all other state
        // alone.
        StartPhaseStore.resetCheckIn()
        checkInPhase.postValue(FetchState.IDLE)
    }

    fun verifyWithServer(activity: AppCompatActivity, localStatus: String) {
        // When offline, tracking resumes on the saved session without asking the server.
        if (!NetworkChangeReceiver.isConnected(activity)) {
            ZennonixLogger.info(TAG, "verifyCheckin: Offline — skip server check, resuming")
            verifying = false
            resumeLocationService(activity)
            return
        }
        // A weak reference keeps the pending callback from holding on to a closed screen; the
        // callbacks check it before use.
        val actRef = WeakReference(activity)
        val requester = UseCaseHandler.getInstance(FSM.getAppContext())
        // This is the same request reconcileFromServer sends.
        val loadCheckInfo = FlagRequest.FlagBuilder().setEntityName("FETCH").setFlag(false).setSortOrder(0)
        requester.execute(LoadCheckinStatusUseCase(), loadCheckInfo.setDisplayText("ONLINE_ONLY").build(), LoadCheckinStatusUseCase.LoadCheckinStatusRequest(), object : UseCase.UseCaseCallback<LoadCheckinStatusUseCase.LoadCheckinStatusResponse> {
            override fun onSuccess(responseValue: LoadCheckinStatusUseCase.LoadCheckinStatusResponse) {
                try {
                    val response = responseValue.getStatus()
                    // A null status and an empty data array (below) are handled the same way: the
                    // saved server copy is removed and a local checkout is forced.
                    if (response == null) {
                        Pref.removeNullableKey("CHECK_IN_STATUS_SERVER")
                        ZennonixLogger.info(TAG, "verifyCheckin: Server has no active check-in — forcing local checkout")
                        forceLocalCheckout()
                        verifying = false
                        return
                    }
                    val dataArray = response.getAsJsonArray("data")
                    if (dataArray == null || dataArray.size() == 0) {
                        Pref.removeNullableKey("CHECK_IN_STATUS_SERVER")
                        ZennonixLogger.info(TAG, "verifyCheckin: Server returned empty data — forcing local checkout")
                        forceLocalCheckout()
                        verifying = false
                        return
                    }
                    val serverData = dataArray.get(0).getAsJsonObject()
                    // Saved before the id check, so the server copy stays stored even when the ids
                    // differ and checkout is forced.
                    Pref.putString("CHECK_IN_STATUS_SERVER", serverData.toString())
                    val serverId = serverData.get("id").getAsString()
                    val localId = JSONObject(localStatus).getString("id")
                    // The ids are compared ignoring case, so a server id of "ABC12" matches a
                    // local "abc12" and tracking resumes.
                    if (!serverId.equals(localId, ignoreCase = true)) {
                        ZennonixLogger.info(TAG, "verifyCheckin: Server ID mismatch — forcing local checkout")
                        forceLocalCheckout()
                        verifying = false
                        return
                    }
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.logException(e, "verifyCheckin-server")
                }
                // Reached on a matching id, and also after any exception in the parsing above, so
                // a malformed response or local status still resumes tracking.
                verifying = false
                val activityRef = actRef.get()
                if (activityRef != null && !activityRef.isFinishing() && !activityRef.isDestroyed()) {
                    resumeLocationService(activityRef)
                } else {
                    ApplicationUtil.startLocationServiceAction("CHECKIN_RESUME")
                    resumePending = true
                    ZennonixLogger.info(TAG, "verifyCheckin: resumed service without Activity")
                }
            }

            override fun onError(errorResponse: ZennonixTracker) {
                // A server error keeps the local session and resumes tracking, after dropping the
                // saved server copy.
                Pref.removeNullableKey("CHECK_IN_STATUS_SERVER")
                ZennonixLogger.info(TAG, "verifyCheckin: Server error (" + errorResponse.message + ") — resuming anyway")
                verifying = false
                val activityRef = actRef.get()
                if (activityRef != null && !activityRef.isFinishing() && !activityRef.isDestroyed()) {
                    resumeLocationService(activityRef)
                } else {
                    ApplicationUtil.startLocationServiceAction("CHECKIN_RESUME")
                    resumePending = true
                }
            }
        })
    }

    // Unlike verifyWithServer, this does not check connectivity first; a failed call only reaches
    // onError, which clears verifying and leaves the local state unchanged.
    fun reconcileFromServer(activity: AppCompatActivity) {
        val actRef = WeakReference(activity)
        val requester = UseCaseHandler.getInstance(FSM.getAppContext())
        val loadCheckInfo = FlagRequest.FlagBuilder().setEntityName("FETCH").setFlag(false).setSortOrder(0)
        requester.execute(
            LoadCheckinStatusUseCase(),
            loadCheckInfo.setDisplayText("ONLINE_ONLY").build(),
            LoadCheckinStatusUseCase.LoadCheckinStatusRequest(),
            object : UseCase.UseCaseCallback<LoadCheckinStatusUseCase.LoadCheckinStatusResponse> {
                override fun onSuccess(responseValue: LoadCheckinStatusUseCase.LoadCheckinStatusResponse) {
                    try {
                        val response = responseValue.getStatus()
                        val dataArray = response?.getAsJsonArray("data")
                        if (dataArray != null && dataArray.size() > 0) {
                            val serverData = dataArray.get(0).getAsJsonObject()
                            // The server's first entry becomes both the local status and the
                            // server copy, so a later verifyWithServer compares equal ids.
                            Pref.putString("CHECK_IN_STATUS", serverData.toString())
                            Pref.putString("CHECK_IN_STATUS_SERVER", serverData.toString())
                            TripSessionController.markCheckedIn()
                            // Only a LOADING start is promoted to SUCCESS; other phases are left
                            // as stored.
                            if (StartPhaseStore.getCheckInStartPhase() == FetchState.LOADING) {
                                StartPhaseStore.updateCheckInStartPhase(FetchState.SUCCESS)
                            }
                            ZennonixLogger.info(TAG, "verifyCheckin: adopted server check-in into local session")
                            verifying = false
                            val activityRef = actRef.get()
                            if (activityRef != null && !activityRef.isFinishing() && !activityRef.isDestroyed()) {
                                resumeLocationService(activityRef)
                            } else {
                                ApplicationUtil.startLocationServiceAction("CHECKIN_RESUME")
                                resumePending = true
                            }
                            return
                        } else {
                            Pref.removeNullableKey("CHECK_IN_STATUS_SERVER")
                            val phase = StartPhaseStore.getCheckInStartPhase()
                            val startedAt = Pref.getLong("CHECKIN_START_PHASE_AT", 0L)
                            val now = System.currentTimeMillis()
                            // Do not wipe local state while the create may still be running.
                            when {
                                // An empty server answer clears local state only once the LOADING
                                // start is outside StartPhaseLogic's window. Inside the window,
                                // LOADING is kept; any other phase clears local state without
                                // touching the start phase.
                                phase == FetchState.LOADING && StartPhaseLogic.isLoadingOutsideWindow(phase, startedAt, now) -> {
                                    TripSessionController.rollbackCheckIn()
                                    StartPhaseStore.updateCheckInStartPhase(FetchState.ERROR, "Check-in interrupted")
                                    ZennonixLogger.info(TAG, "verifyCheckin: incomplete local check-in but server has none — cleared")
                                }
                                phase == FetchState.LOADING -> {
                                    FlowLogger.logCheckInInfoDetail("verify_empty_kept_loading", "reason=create_may_still_be_starting")
                                    ZennonixLogger.info(TAG, "verifyCheckin: empty server during start grace — keep LOADING")
                                }
                                else -> {
                                    TripSessionController.clearLocalState()
                                    ZennonixLogger.info(TAG, "verifyCheckin: incomplete local check-in but server has none — cleared")
                                }
                            }
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.ERROR_LOGGER.logException(e, "verifyCheckin-orphan")
                    }
                    // Runs after the empty-server branches and after any exception, so verifying
                    // never stays set on this path.
                    verifying = false
                }

                override fun onError(errorResponse: ZennonixTracker) {
                    ZennonixLogger.info(TAG, "verifyCheckin: orphan reconcile error (" + errorResponse.message + ")")
                    verifying = false
                }
            }
        )
    }

    fun resumeLocationService(activity: AppCompatActivity) {
        try {
            // Only screens that implement PermissionManagerProvider can ask for the permission;
            // other screens log and leave the service as it is.
            if (activity is PermissionUtils.PermissionManagerProvider) {
                PermissionUtils.attachPermissionCallback(
                    activity,
                    ActivityHelper.PermissionType.LOCATION,
                    199,
                    object : ActivityHelper.PermissionResultCallback {
                        override fun onPermissionResult(granted: Boolean) {
                            if (granted) {
                                ApplicationUtil.startLocationServiceAction("CHECKIN_RESUME")
                                resumePending = true
                                ZennonixLogger.info(TAG, "verifyCheckin: Permission granted, resumed service")
                            } else {
                                ZennonixLogger.info(TAG, "verifyCheckin: Permission denied — tracking paused")
                            }
                        }
                    }
                )
            } else {
                ZennonixLogger.info(TAG, "verifyCheckin: No permission, not HomeActivity — skip")
            }
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "resumeLocationServiceIfNeeded error: " + e)
        }
    }

    /** Runs the check-in verification for the activity that starts the app (BaseActivity) */
    /** The screen in front: every app screen registers itself here when it is created. */
    private var currentActivityRef: java.lang.ref.WeakReference<AppCompatActivity>? = null

    fun setCurrentActivity(activity: AppCompatActivity) {
        // Held weakly, because the view model outlives any single screen.
        currentActivityRef = java.lang.ref.WeakReference(activity)
    }

    fun attachActivity(activity: AppCompatActivity) {
        // All of verifyCheckin's guards apply, so this does nothing while a verification is in
        // flight or a resume is pending.
        verifyCheckin(activity)
    }

    /** Asks for location permission once the activity is attached, while tracking is on */
    fun initActivity(activity: AppCompatActivity) {
        requestLocationIfTracking(activity)
    }

    fun requestLocationIfTracking(activity: AppCompatActivity) {
        val isCheckedIn = Pref.getBoolean("IS_USER_CHECKED_IN", false)
        val isTripInProgress = Pref.getBoolean("isTripInProgress", false)
        val hasFeature = PricingUtil.isFeatureEnabledOrTrue("User_Locations")
        // The permission is asked only when the User_Locations feature is on and the user is
        // either checked in or on a trip. For example, with no check-in but a trip in progress and
        // the feature on, it asks.
        if ((isCheckedIn || isTripInProgress) && hasFeature) {
            PermissionUtils.attachPermissionCallback(
                activity,
                ActivityHelper.PermissionType.LOCATION,
                199,
                object : ActivityHelper.PermissionResultCallback {
                    override fun onPermissionResult(granted: Boolean) {
                    }
                }
            )
        }
    }

    /** The list preferences (filter, sort, custom view, theme) fetched per module in this session. */
    private val preferenceMap = HashMap<String, JSONObject>()

    // Returns the live map itself, so callers' edits and clearCache act on the same instance.
    fun getPreferenceMap(): HashMap<String, JSONObject> = preferenceMap

}
