/*
 * Keeps a foreground service collecting location while a trip or check-in tracking is active.
 * onStartCommand passes each action to handleAction, which sets persisted Pref flags and calls
 * requestLocationUpdates. That call registers the shared locationCallback and restarts a heartbeat
 * that polls the last known location when fixes stop arriving. Each fix goes through
 * processLocation into the trip or rejected-point log, is added to the check-in log, cached as
 * USER_LAT_LONG and synced to a User_Locations record. The flags isTripInProgress and
 * IS_LOCATION_TRACKING_IN_PROGRESS decide which logs receive fixes and whether stopServiceIfIdle
 * ends the service.
 */
package com.zoho.platform.fsm.locationService

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.location.Location
import android.os.Build
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import app.analytics3.ZennonixTracker
import app.fetch.UpdateRecordsUseCase
import app.fetch.UpdateRecordsUseCase.UpdateRecordsRequestValues
import app.fetch.UpdateRecordsUseCase.UpdateRecordsResponseValues
import app.notes.ApplicationUtil
import app.notes.DateUtils
import app.notes.LocationUtil
import app.notes.NotificationServices
import app.notes.Pref
import app.permissions.PermissionUtils
import app.strings.ModulesSingleton
import app.util.AesUtils
import app.util.AppSettings
import applogger.ZennonixLogger
import checkin.CheckInStartApiHandler
import checkin.TripStartApiHandler
import com.example.localization.utils.StringUtils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.backgroundServices.upload.CheckoutUploadService
import com.zoho.platform.fsm.backgroundServices.upload.TripUploadService
import com.zoho.platform.fsm.home.BaseActivity
import com.zoho.platform.fsm.pricing.PricingUtil
import com.zoho.platform.fsm.usecase.FetchRelatedListUseCase
import com.zoho.platform.fsm.usecase.FetchRelatedListUseCase.FetchRelatedListRequestValues
import com.zoho.platform.fsm.usecase.FetchRelatedListUseCase.FetchRelatedListResponseValues
import com.zoho.platform.fsm.usecase.SaveRecordUseCase
import com.zoho.platform.fsm.usecase.SaveRecordUseCase.SaveRecordRequest
import com.zoho.platform.fsm.usecase.SaveRecordUseCase.SaveRecordResponse
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import locationlog.CheckInLocationLogWriter
import locationlog.TripLocationLogWriter
import locationlog.TripRejectedLocationLogWriter
import logging.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import request.FlagRequest
import request.PayloadRequest
import tracking.FlowLogger
import tracking.LocationConfig
import trips.PendingResolution
import trips.TripLocationValidator
import java.util.Date

/**
 * Foreground service that collects the device location while a trip or check-in location tracking is active.
 * Fixes are written to the trip and check-in location logs, and the user's last position is synced to
 * the `User_Locations` object.
 *
 * @see TripLocationValidator — filters trip fixes in [processLocation] before they are written.
 * @see TripRejectedLocationLogWriter — writes rejected trip points.
 * @see TripLocationLogWriter — writes accepted trip points.
 */
class LocationService : LifecycleService() {
    /**
     * Null until startForegroundNotification succeeds; every use goes through ?. so registering or
     * removing updates does nothing if the client was never created.
     */
    private var locationClient: FusedLocationProviderClient? = null
    /**
     * Built from the application instance when the object is constructed, so it can be used before
     * onCreate; every notify below first checks POST_NOTIFICATIONS.
     */
    private val notificationManager = NotificationManagerCompat.from(FSM.applicationInstance)

    /**
     * Timestamp of the most recent location handled by the service.
     * Used by [startStationaryHeartbeat] to detect when no fixes have arrived recently.
     */
    private var lastLocationTime: Long = 0L

    /**
     * Heartbeat coroutine job that fetches [FusedLocationProviderClient.getLastLocation] when no fix
     * has arrived for [HEARTBEAT_INTERVAL_MS].
     */
    private var heartbeatJob: Job? = null

    /**
     * FusedLocationProvider callback registered in [requestLocationUpdates].
     */
    private val locationCallback: LocationCallback = createLocationCallback()

    override fun onCreate() {
        super.onCreate()
        // Puts the service in the foreground and creates the location client as soon as the
        // service exists; onStartCommand repeats this for every start.
        startForegroundNotification()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Writes any fix still held by TripLocationValidator to the trip logs before updates
            // stop, so a point held for a later decision is not lost when the service ends.
            processLastKnownLocation()
            // Cleared here and set again only by a successful startForegroundNotification.
            serviceStarted = false
            heartbeatJob?.cancel()
            heartbeatJob = null
            // Unregisters the same callback object that requestLocationUpdates passed in; updates
            // are removed by callback, so this must be the shared field and not a new callback.
            locationClient?.removeLocationUpdates(locationCallback)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    fun startForegroundNotification() {
        try {
            // On Q and later startForeground takes a service type;
            // FOREGROUND_SERVICE_TYPE_MANIFEST uses all the types declared for this service in the
            // manifest.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(
                    NotificationServices.getUnsyncFilesProgressId(),
                    buildNotification().build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST
                )
            } else {
                startForeground(
                    NotificationServices.getUnsyncFilesProgressId(),
                    buildNotification().build()
                )
            }
            // Set only after startForeground returns; if it throws, the catch below leaves this
            // flag and locationClient as they were.
            serviceStarted = true
            // The location client is created once the service is in the foreground.
            locationClient = LocationServices.getFusedLocationProviderClient(this@LocationService)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    private fun buildNotification(): NotificationCompat.Builder {
        // Tapping the notification opens BaseActivity with the extra Activity=101; the fixed
        // request code 234 with FLAG_UPDATE_CURRENT makes each build reuse and refresh one
        // PendingIntent instead of creating new ones.
        val contentPendingIntent = PendingIntent.getActivity(
            FSM.applicationInstance,
            234,
            Intent(FSM.applicationInstance, BaseActivity::class.java).putExtra("Activity", 101),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
        // Shared base for the foreground, trip and idle notifications; callers add text, and every
        // caller posts under getUnsyncFilesProgressId, so each post replaces the one before.
        return NotificationCompat.Builder(
            this,
            NotificationServices.createLocationChannel(FSM.applicationInstance)
        )
            .setContentTitle(
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_info_location_tracking_active
                )
            )
            .setSmallIcon(R.drawable.app_green_icon)
            .setContentIntent(contentPendingIntent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs before anything else on each start, so the service is in the foreground and has a
        // location client before any action requests updates.
        startForegroundNotification()
        super.onStartCommand(intent, flags, startId)
        if (intent != null) {
            val action = intent.action
            // Matching here uses a case-insensitive prefix, while handleAction compares exactly;
            // for example "TRIP_START_CREATE" already passes the first startsWith test.
            if (action != null) {
                // Extract SA_ID/SA_NAME before dispatching so that handleAction runs with these values already set.
                if (action.startsWith(ACTION_TRIP_START, ignoreCase = true) || action.startsWith(
                        ACTION_TRIP_START_CREATE,
                        ignoreCase = true
                    )
                ) {
                    // SA_ID may arrive as any number type or as a string: 42L, 42 and "42" all
                    // give 42. A non-numeric string or any other type keeps the id stored before,
                    // and missing extras leave both fields unchanged.
                    intent.extras?.let { extras ->
                        serviceActionId = when (val v = extras.get("SA_ID")) {
                            is Number -> v.toLong()
                            is String -> v.toLongOrNull() ?: serviceActionId
                            else -> serviceActionId
                        }
                        // getString gives null for a missing or non-string SA_NAME, which keeps
                        // the name stored before.
                        serviceActionName = extras.getString("SA_NAME") ?: serviceActionName
                    }
                }
                handleAction(action, intent)
            }
        } else {
            // With no intent there is no action to run, so the service stops itself.
            stopSelf()
        }
        // START_NOT_STICKY means the system does not recreate the service with a null intent after
        // it is killed.
        return START_NOT_STICKY
    }

    /**
     * Dispatches the incoming [action] string from the service intent.
     *
     * [ACTION_CHECKIN_START] / [ACTION_CHECKIN_RESUME] — marks location tracking as started and, when GPS is allowed
     * by [PricingUtil.isFeatureEnabledOrTrue] and the check-in location was not denied, creates the check-in log file
     * and requests location updates. [ACTION_CHECKIN_START] with an intent also starts the check-in via
     * [CheckInStartApiHandler.startCheckIn].
     *
     * [ACTION_CHECKIN_STOP] — stops the service if nothing is tracked any more ([stopServiceIfIdle]).
     *
     * [ACTION_TRIP_START] / [ACTION_TRIP_START_CREATE] — marks the trip as started; when GPS is allowed, resets the
     * validator and the trip logs, requests location updates and updates the notification.
     * [ACTION_TRIP_START_CREATE] with an intent also calls [TripStartApiHandler.handle].
     *
     * [ACTION_TRIP_RESUME] — marks the trip as started, restores the validator state, requests location updates and
     * posts the trip notification if it is not shown.
     *
     * [ACTION_TRIP_STOP] — flushes the held location via [processLastKnownLocation], clears the trip flags and
     * calls [stopServiceIfIdle].
     *
     * [ACTION_CHECKIN_RETRY_STATUS] — delegates to [CheckInStartApiHandler.retryStatus].
     *
     * Any other action is ignored.
     */
    fun handleAction(action: String?, intent: Intent? = null) {
        try {
            // Computed once so that every GPS-gated branch sees the same value.
            val gpsAllowed = PricingUtil.isFeatureEnabledOrTrue("User_Locations")
            when (action) {
                ACTION_CHECKIN_START, ACTION_CHECKIN_RESUME -> {
                    FlowLogger.logCheckInInfoDetail("service_action", "action=$action gpsAllowed=$gpsAllowed")
                    // Persists the tracking flags before any GPS check, so stopServiceIfIdle and
                    // the heartbeat count tracking as active even when updates are skipped below.
                    markTrackingStarted()
                    // A stored denial suppresses the check-in log and GPS updates, but not the
                    // check-in start call further down.
                    val locationDenied = Pref.getBoolean("CHECK_IN_LOCATION_DENIED", false)
                    if (gpsAllowed && !locationDenied) {
                        // The log file is created only if absent, so a resume keeps earlier
                        // entries and only a new file gets the time header.
                        CheckInLocationLogWriter.createLogFileIfNotExists(createTimeJson())
                        requestLocationUpdates()
                        FlowLogger.logCheckInInfo("gps_updates_requested")
                    } else {
                        FlowLogger.logCheckInInfoDetail(
                            "gps_updates_skipped",
                            "denied=$locationDenied allow=$gpsAllowed"
                        )
                    }
                    // Only START with an intent starts the check-in; RESUME just registers updates
                    // again.
                    if (action == ACTION_CHECKIN_START && intent != null) {
                        CheckInStartApiHandler.startCheckIn(this, intent, lifecycleScope)
                    }
                }

                ACTION_CHECKIN_STOP -> {
                    FlowLogger.logCheckInInfoDetail("service_action", "action=CHECKIN_STOP")
                    // Does not clear any flag itself; the service stops only if the persisted
                    // tracking and trip flags are already false.
                    stopServiceIfIdle()
                }

                ACTION_CHECKIN_RETRY_STATUS -> {
                    // Given the service's lifecycleScope, which is cancelled when the service is
                    // destroyed.
                    CheckInStartApiHandler.retryStatus(lifecycleScope)
                }

                ACTION_TRIP_START, ACTION_TRIP_START_CREATE, ACTION_TRIP_RESUME -> {
                    FlowLogger.logTripInfoDetail("service_action", "action=$action gpsAllowed=$gpsAllowed")
                    // Sets the persisted flag read by the callback, the heartbeat and
                    // stopServiceIfIdle, even when gpsAllowed is false.
                    markTripStarted()
                    tripInProgress = true
                    // A fresh start resets the validator state and deletes the rejected-point log,
                    // while an existing trip log is kept; when gpsAllowed is false none of this
                    // runs and no updates are requested.
                    if ((action == ACTION_TRIP_START || action == ACTION_TRIP_START_CREATE) && gpsAllowed) {
                        TripLocationValidator.reset()
                        TripRejectedLocationLogWriter.deleteLogFile()
                        TripLocationLogWriter.createLogFileIfNotExists(createTimeJson())
                        requestLocationUpdates()
                        FlowLogger.logTripInfo("gps_updates_requested")
                        // Text of the form "<display name> - <trip in progress text>" with the
                        // Trips module name filled in, posted under the foreground id so it
                        // replaces the plain notification.
                        val contentText = ApplicationUtil.getDisplayName() + " - " + StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.trip_info_in_progress,
                            ModulesSingleton.getModuleName("Trips", true)
                        )
                        val builder = buildNotification().setContentText(contentText)
                        if (ContextCompat.checkSelfPermission(
                                this,
                                Manifest.permission.POST_NOTIFICATIONS
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            notificationManager.notify(
                                NotificationServices.getUnsyncFilesProgressId(),
                                builder.build()
                            )
                        }
                    } else if (action == ACTION_TRIP_RESUME) {
                        // Restores the validator state instead of resetting it, so filtering
                        // continues from where it was; this branch does not check gpsAllowed.
                        TripLocationValidator.restoreState()
                        TripLocationLogWriter.createLogFileIfNotExists(createTimeJson())
                        requestLocationUpdates()
                        FlowLogger.logTripInfo("gps_resume_requested")
                        // activeNotifications lists this app's posted notifications; the trip text
                        // is posted only when nothing with the foreground id is showing.
                        val trackingNotification = notificationManager.activeNotifications
                            .firstOrNull { it.id == NotificationServices.getUnsyncFilesProgressId() }
                        if (trackingNotification == null) {
                            val contentText = ApplicationUtil.getDisplayName() + " - " + StringUtils.getStringValue(
                                FSM.applicationInstance,
                                R.string.trip_info_in_progress,
                                ModulesSingleton.getModuleName("Trips", true)
                            )
                            val builder = buildNotification().setContentText(contentText)
                            if (ContextCompat.checkSelfPermission(
                                    this,
                                    Manifest.permission.POST_NOTIFICATIONS
                                ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                notificationManager.notify(
                                    NotificationServices.getUnsyncFilesProgressId(),
                                    builder.build()
                                )
                            }
                        }
                    }
                    // Runs whatever gpsAllowed is, after the local trip state has been set.
                    if (action == ACTION_TRIP_START_CREATE && intent != null) {
                        TripStartApiHandler.handle(this, intent)
                    }
                }

                ACTION_TRIP_STOP -> {
                    FlowLogger.logTripInfoDetail("service_action", "action=TRIP_STOP")
                    // Writes the validator's held point to the trip logs before the trip flags are
                    // cleared.
                    processLastKnownLocation()
                    tripInProgress = false
                    // Clears the persisted flag first, because stopServiceIfIdle reads Pref and
                    // not the in-memory field.
                    clearTripInProgress()
                    stopServiceIfIdle()
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
            FlowLogger.logTripFailureCause("service_action_failed", "action=$action", e)
        }
    }

    fun markTripStarted() {
        // The persisted flag survives the process being killed; the companion field set next does
        // not.
        Pref.putBoolean(PREF_TRIP_IN_PROGRESS, true)
        tripInProgress = true
        ZennonixLogger.info("Trip start", "'IS_TRIP_IN_PROGRESS' set successfully")
    }

    fun clearTripInProgress() {
        Pref.putBoolean(PREF_TRIP_IN_PROGRESS, false)
        tripInProgress = false
    }

    fun clearTrackingFlags() {
        // Clears both flags set by markTrackingStarted; stopServiceIfIdle reads these, so they
        // must be false before CHECKIN_STOP can stop the service.
        Pref.putBoolean("IS_LOCATION_TRACKING_IN_PROGRESS", false)
        Pref.putBoolean("IS_USER_CHECKED_IN", false)
    }

    /**
     * Starts the heartbeat coroutine that fetches the last known location every [HEARTBEAT_INTERVAL_MS]
     * if no location has arrived in that time. The heartbeat ends when neither `isTripInProgress` nor
     * `IS_LOCATION_TRACKING_IN_PROGRESS` is set.
     *
     * Cancels any existing [heartbeatJob] before launching a new one.
     */
    @SuppressLint("MissingPermission")
    fun startStationaryHeartbeat() {
        // Only one heartbeat runs at a time; each requestLocationUpdates call restarts it with a
        // fresh timer.
        heartbeatJob?.cancel()
        // Treats the restart as a fix, so the first check waits a full interval.
        lastLocationTime = System.currentTimeMillis()
        // Runs on IO inside lifecycleScope, so it ends with the service; the loop also exits by
        // itself once both persisted flags are false.
        heartbeatJob = lifecycleScope.launch(Dispatchers.IO + FSM.exceptionHandler) {
            while (true) {
                delay(HEARTBEAT_INTERVAL_MS)
                // With HEARTBEAT_INTERVAL_MS = 900,000 ms: if a fix arrived 5 minutes into a wait,
                // only 600,000 ms have passed at wake-up, so nothing is fetched and the next check
                // comes a full interval later.
                if (System.currentTimeMillis() - lastLocationTime >= HEARTBEAT_INTERVAL_MS) {
                    val isTripInProgress = Pref.getBoolean(PREF_TRIP_IN_PROGRESS, false)
                    val isLocationTrackingInProgress =
                        Pref.getBoolean("IS_LOCATION_TRACKING_IN_PROGRESS", false)
                    // The flags are checked only when an interval passed without fixes, so the
                    // loop may keep sleeping for a while after both flags are cleared.
                    if (!isTripInProgress && !isLocationTrackingInProgress) break
                    // Either fine or coarse permission is enough; with neither, the loop keeps
                    // sleeping without fetching.
                    if (ContextCompat.checkSelfPermission(
                            FSM.applicationInstance,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(
                            FSM.applicationInstance,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        // getLastLocation returns a cached fix asynchronously and may give null,
                        // which is skipped; the listener runs later, on the main thread.
                        locationClient?.lastLocation?.addOnSuccessListener { location ->
                            location?.let {
                                // isTripInProgress was read before the async fetch; a trip fix
                                // goes through the validator marked as a heartbeat and is not also
                                // written to the check-in log.
                                if (isTripInProgress) {
                                    processLocation(it, true)
                                } else {
                                    // The entry's Time is now and not the fix time, so an older
                                    // cached fix is logged with the current time.
                                    val locationInfo = ",${buildLocationJson(it)}"
                                    if (isLocationTrackingInProgress && !Pref.getBoolean("CHECK_IN_LOCATION_DENIED", false)) {
                                        CheckInLocationLogWriter.writeLog(locationInfo)
                                    }
                                }
                                // Heartbeat fixes also update USER_LAT_LONG and the User_Locations
                                // record, and they reset the timer.
                                saveLatLong(it)
                                lastLocationTime = System.currentTimeMillis()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops the service when neither a trip nor location tracking is in progress; otherwise, when only
     * location tracking remains and the check-in location was not denied, refreshes the foreground
     * notification.
     */
    fun stopServiceIfIdle() {
        try {
            // Reads the persisted flags, so callers must update Pref before calling.
            val isTripInProgress = Pref.getBoolean(PREF_TRIP_IN_PROGRESS, false)
            val isLocationTrackingInProgress =
                Pref.getBoolean("IS_LOCATION_TRACKING_IN_PROGRESS", false)
            // Idle: the heartbeat and the updates are cancelled before stopSelf, so neither fires
            // between now and onDestroy.
            if (!isTripInProgress && !isLocationTrackingInProgress) {
                heartbeatJob?.cancel()
                heartbeatJob = null
                locationClient?.removeLocationUpdates(locationCallback)
                stopSelf()
            } else if (!isTripInProgress && isLocationTrackingInProgress
                && !Pref.getBoolean("CHECK_IN_LOCATION_DENIED", false)
            ) {
                // Posts the plain foreground notification again, so trip text left from an ended
                // trip is replaced while only check-in tracking remains.
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    notificationManager.notify(
                        NotificationServices.getUnsyncFilesProgressId(),
                        buildNotification().build()
                    )
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    @SuppressLint("MissingPermission")
    fun requestLocationUpdates() {
        try {
            // Returns without registering updates or starting the heartbeat if neither location
            // permission is granted; the SuppressLint above covers the calls made after this
            // check.
            if (ContextCompat.checkSelfPermission(
                    FSM.applicationInstance,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    FSM.applicationInstance,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            // Removing first keeps repeated START or RESUME actions from registering the same
            // callback twice.
            locationClient?.removeLocationUpdates(locationCallback)
            // The request settings come from LocationConfig.buildRequest; results are delivered on
            // the main looper.
            locationClient?.requestLocationUpdates(
                LocationConfig.buildRequest(),
                locationCallback,
                Looper.getMainLooper()
            )
            startStationaryHeartbeat()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    private fun saveLatLong(location: Location) {
        try {
            // Both coordinates are stored as one "lat,lng" string, e.g. "12.345678,77.123456",
            // which currentLocationJson later splits back into two parts.
            val userGeolocation: MutableList<String> = ArrayList()
            userGeolocation.add(LocationUtil.roundToMicro(location.latitude).toString())
            userGeolocation.add(LocationUtil.roundToMicro(location.longitude).toString())
            Pref.putString("USER_LAT_LONG", userGeolocation[0] + "," + userGeolocation[1])
            // Server sync happens only when hasServiceResource allows it; the local cache is
            // written either way.
            if (PermissionUtils.hasServiceResource()) {
                syncUserLocation(location)
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    fun syncUserLocation(location: Location) {
        // A cached User_Locations record id skips the lookup and goes straight to the update.
        val userLocationId = Pref.getString("USER_LOCATION_ID", "")
        if (userLocationId.isNullOrEmpty()) {
            val applicationContext = FSM.applicationInstance.applicationContext
            // The stored user id is decrypted before being put into the Owner filter.
            val userId = AesUtils.decryptFromJson(Pref.getString("USER_ID", ""))
            // Query text: select Name from User_Locations where (Owner = <id>), with the id
            // inserted unquoted.
            val requestValues = FetchRelatedListRequestValues(
                StringBuilder()
                    .append("select Name from User_Locations ")
                    .append("where (Owner = ").append(userId)
                    .append(")")
                    .toString(),
                "User_Locations"
            )
            requestValues.setSkipRecordConversion(true)
            // The FETCH/ONLINE_ONLY flag request goes to the use case handler with the query; the
            // result arrives in the callback below.
            UseCaseHandler.getInstance(applicationContext)
                .execute(FetchRelatedListUseCase(),
                    FlagRequest.FlagBuilder()
                        .setEntityName("FETCH")
                        .setSortOrder(0)
                        .setDisplayText("ONLINE_ONLY")
                        .build(),
                    requestValues,
                    object :
                        UseCase.UseCaseCallback<FetchRelatedListResponseValues> {
                        override fun onSuccess(response: FetchRelatedListResponseValues?) {
                            val responseValues = response!!
                            // The first returned record is taken as the user's location record and
                            // its id is cached, so later fixes skip this query.
                            if (responseValues.recordsJson != null && responseValues.recordsJson.length() > 0) {
                                val userLocationJson: JSONObject = responseValues.recordsJson.getJSONObject(0)
                                Pref.putString(
                                    "USER_LOCATION_ID",
                                    userLocationJson.getString("id")
                                )
                                uploadUserLocation(location, userLocationJson.getString("id"))
                            } else {
                                // No record yet, so a new one is created. The save callback
                                // ignores the result, so the new id is not cached and the next fix
                                // runs the query again to find and cache it.
                                updateServiceResourceLocation(location)
                            }
                        }

                        // Errors are dropped; nothing is cached, so the next fix tries the lookup
                        // again.
                        override fun onError(errorResponse: ZennonixTracker) {}
                    })
        } else {
            uploadUserLocation(location, userLocationId)
        }
    }

    /**
     * Updates the user's `User_Locations` record identified by [recordId] with the coordinates of
     * [location] and the current sync time. The result is ignored.
     */
    private fun uploadUserLocation(location: Location, recordId: String?) {
        // Payload shape: {"data":[{"id","Latitude","Longitude","Last_Sync_Time"}]} for a single
        // record.
        val finalJson = JSONArray()
        val recordJson = JSONObject()
        val useCaseHandler = UseCaseHandler.getInstance(FSM.applicationInstance)
        val requestHeader = PayloadRequest.Builder()
            .setEntityName("ACTION")
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build()
        finalJson.put(
            JSONObject().apply {
                put("id", recordId)
                put(
                    "Latitude",
                    LocationUtil.roundToMicro(location.latitude).toString()
                )
                put(
                    "Longitude",
                    LocationUtil.roundToMicro(location.longitude).toString()
                )
                put(
                    "Last_Sync_Time",
                    DateUtils.formatDateTimeWithOffset(Date())
                )
            }
        )
        recordJson.put("data", finalJson)
        val updateRecordsUseCase = UpdateRecordsUseCase()
        // No record ids are passed here; the id goes inside the final data set below.
        val requestValues = UpdateRecordsRequestValues(
            null,
            "User_Locations"
        )
        requestValues.setFinalData(recordJson)
        // UserLocationCallback ignores both outcomes, so a failed update is neither retried nor
        // reported.
        useCaseHandler.execute(updateRecordsUseCase, requestHeader, requestValues, UserLocationCallback())
    }

    /**
     * Writes a trip location fix.
     *
     * - Without the `LOCATION_FILTER` setting the location is written directly.
     * - Otherwise the fix is evaluated by [TripLocationValidator.validate]; a released pending point is handled by
     *   [handleLocationResult], an accepted fix is written to [TripLocationLogWriter], and a rejected fix that is
     *   not held is written to [TripRejectedLocationLogWriter].
     *
     * @param userMoved `true` only for fixes from [startStationaryHeartbeat].
     */
    private fun processLocation(location: Location, userMoved: Boolean = false) {
        // With the filter setting off, every trip fix is written unvalidated with the current time
        // as Time, and nothing goes to the rejected log.
        if (!AppSettings.getBooleanSetting("LOCATION_FILTER")) {
            TripLocationLogWriter.writeLog("," + buildLocationJson(location))
            return
        }
        // userMoved marks heartbeat fixes so the validator and its log entries can tell them
        // apart.
        val result = TripLocationValidator.validate(location, userMoved)
        // A point held from an earlier fix and released by this one is written before the current
        // fix's entry.
        handleLocationResult(result.pendingResolution)
        if (result.accepted) {
            TripLocationLogWriter.writeLog("," + TripLocationValidator.locationToLogJson(location, userMoved))
            return
        }
        // A held fix is written later through handleLocationResult; a rejection without a reason
        // is not logged.
        if (!result.held && result.reason != null) {
            TripRejectedLocationLogWriter.writeLog(
                TripLocationValidator.locationToLogJsonWithReason(location, result.reason, userMoved)
            )
        }
    }

    /**
     * Builds the FusedLocationProvider callback registered in [requestLocationUpdates].
     *
     * **Mock detection:** unless the `SUPPORT_MOCK` setting is on, a mocked fix is logged, location updates are
     * removed and the mock is reported for the active flows.
     *
     * Otherwise a trip fix goes through [processLocation], the result is stored in the `Location` preference,
     * the lat/lng is saved via [saveLatLong] and, while location tracking is in progress and not denied, the
     * fix is written to [CheckInLocationLogWriter].
     */
    fun createLocationCallback(): LocationCallback {
        // The returned object is stored in locationCallback, and the mock branch removes updates
        // for that same field, so the callback unregisters itself.
        return object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                try {
                    super.onLocationResult(locationResult)
                    // With SUPPORT_MOCK on, mock detection is off; from S isMock is used, before
                    // that isFromMockProvider. Only the batch's lastLocation is checked.
                    val isMockFlag =
                        if (AppSettings.getBooleanSetting("SUPPORT_MOCK")) false else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) locationResult.lastLocation!!.isMock else locationResult.lastLocation!!.isFromMockProvider

                    // Both flags are read from Pref for each batch, so a stop takes effect on the
                    // next fix without registering again.
                    val isTripInProgress = Pref.getBoolean(PREF_TRIP_IN_PROGRESS, false)
                    val isLocationTrackingInProgress =
                        Pref.getBoolean("IS_LOCATION_TRACKING_IN_PROGRESS", false)

                    // A mocked fix is never logged as a position, cached or synced.
                    if (isMockFlag) {
                        try {
                            // A new Throwable supplies the current stack for the log message.
                            val stackTrace = Log.getStackTraceString(Throwable())
                            Logger("LocationService").method("createLocationCallback")
                                .log("Location is mocked, stackTrace- $stackTrace")
                        } catch (e: Exception) {
                            ZennonixTracker.ERROR_LOGGER.logException(e)
                            Logger("LocationService").method("createLocationCallback")
                                .log("Location is mocked, stackTrace- " + e.stackTrace)
                        }
                        // Updates stay off after this until a later action calls
                        // requestLocationUpdates; the heartbeat is not cancelled here.
                        locationClient?.removeLocationUpdates(locationCallback)
                        if (isLocationTrackingInProgress) {
                            reportMockedTrip()
                        }

                        if (isTripInProgress) {
                            reportMockedCheckin()
                        }
                        // lastLocationTime is not updated for a mocked fix.
                        return
                    }
                    // Only the last fix of a batch is handled; earlier fixes in the same result
                    // are not processed.
                    locationResult.lastLocation?.let { location ->
                        if (isTripInProgress) {
                            processLocation(location)
                        }
                        // Stores the whole result's toString form under the Location key.
                        Pref.putString("Location", locationResult.toString())
                        saveLatLong(location)
                        // Check-in entries are written apart from the trip path, so with both
                        // flags set one fix reaches both logs.
                        if (isLocationTrackingInProgress && !Pref.getBoolean("CHECK_IN_LOCATION_DENIED", false)) {
                            CheckInLocationLogWriter.writeLog("," + buildLocationJson(location))
                        }
                        // Resets the heartbeat timer, so getLastLocation is polled only during
                        // quiet periods.
                        lastLocationTime = System.currentTimeMillis()
                    }
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.logException(e)
                }
            }
        }
    }

    /**
     * Reports a mocked location during location tracking: shows the spoof notification, writes a
     * mocked-device entry to [CheckInLocationLogWriter] and starts [CheckoutUploadService].
     */
    private fun reportMockedTrip() {
        // The notification is optional; the log entry and the upload below run even without
        // notification permission.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val contentText = String.format(
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.trip_info_location_spoof_text
                ),
                ModulesSingleton.getModuleName("Trips", true)
            )
            val builder = NotificationCompat.Builder(
                this,
                NotificationServices.createLocationChannel(FSM.applicationInstance)
            )
                .setContentTitle(
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_info_location_spoof_head
                    )
                )
                .setContentText(contentText)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.app_green_icon)
            notificationManager.notify(NotificationServices.locationSpoofNotificationId, builder.build())
        }
        val userEmail = Pref.getString("USER_EMAIL", "")
        val mockInfo = JSONObject()
        mockInfo.put("Time", DateUtils.formatDateTimeWithOffset(Date()))
        // The Source combines the device model with the decrypted user email.
        mockInfo.put("Source", "Location mocked device - " + Build.MODEL + " - " + AesUtils.decryptFromJson(userEmail))
        CheckInLocationLogWriter.writeLog(",$mockInfo")
        // Starts CheckoutUploadService as a foreground service after the mock entry has been
        // written.
        ContextCompat.startForegroundService(
            FSM.applicationInstance,
            Intent(FSM.applicationInstance, CheckoutUploadService::class.java)
        )
    }

    /**
     * Reports a mocked location during a trip: shows the spoof notification, writes a spoof entry to
     * [TripLocationLogWriter] and, when a trip location is stored, starts [TripUploadService] to update the trip.
     */
    private fun reportMockedCheckin() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val contentText = String.format(
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.trip_info_location_spoof_text
                ),
                ModulesSingleton.getModuleName("Trips", true)
            )
            val builder = NotificationCompat.Builder(
                this,
                NotificationServices.createLocationChannel(FSM.applicationInstance)
            )
                .setContentTitle(
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_info_location_spoof_head
                    )
                )
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentText(contentText)
                .setSmallIcon(R.drawable.app_green_icon)
            notificationManager.notify(NotificationServices.locationSpoofNotificationId, builder.build())
        }
        val spoofInfo = JSONObject()
        spoofInfo.put("Time", DateUtils.formatDateTimeWithOffset(Date()))
        spoofInfo.put("Source", "Location Spoofed")
        TripLocationLogWriter.writeLog(",$spoofInfo")
        val intent = Intent(FSM.applicationInstance, TripUploadService::class.java)
        // TRIP_LOCATION_ID holds JSON with a tripId; an empty value skips the upload, and
        // malformed JSON is caught and logged below.
        val tripLocation = Pref.getString("TRIP_LOCATION_ID", "")
        try {
            if (!tripLocation.isNullOrEmpty()) {
                // The trip id and updateTrip = true are the extras TripUploadService receives.
                intent.putExtra("recordId", JSONObject(tripLocation).getString("tripId"))
                intent.putExtra("updateTrip", true)
                ContextCompat.startForegroundService(FSM.applicationInstance, intent)
            }
        } catch (e: JSONException) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * Saves the current location as a new `User_Locations` record, with the user's name and, when present,
     * the linked service resource.
     */
    private fun updateServiceResourceLocation(location: Location) {
        try {
            // Creates a record only when the User_Locations feature check passes; otherwise
            // nothing is saved.
            if (PricingUtil.isFeatureEnabledOrTrue("User_Locations")) {
                val serviceResourceId = Pref.getString("SERVICE_RESOURCE_ID", "")

                val useCaseHandler =
                    UseCaseHandler.getInstance(FSM.applicationInstance)
                val requestHeader = PayloadRequest.Builder()
                    .setEntityName("ACTION")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build()

                // Name is the decrypted user id, the same value used as Owner in the lookup query.
                val userName = AesUtils.decryptFromJson(Pref.getString("USER_ID", ""))
                val finalJson = JSONObject()
                val dataArray = JSONArray()

                dataArray.put(JSONObject().apply {
                    put("Latitude", LocationUtil.roundToMicro(location.latitude).toString())
                    put("Longitude", LocationUtil.roundToMicro(location.longitude).toString())
                    put("Last_Sync_Time", DateUtils.formatDateTimeWithOffset(Date()))
                    put("Name", userName)
                    // Service_Resource is set only when an id is stored.
                    if (serviceResourceId != "") {
                        put("Service_Resource", serviceResourceId)
                    }
                })

                finalJson.put("data", dataArray)
                val saveRecordUseCase = SaveRecordUseCase()
                // SaveRecordRequest wraps {"data":[record]} for User_Locations; the result is
                // ignored.
                useCaseHandler.execute(
                    saveRecordUseCase,
                    requestHeader,
                    SaveRecordRequest(finalJson, "User_Locations"),
                    ServiceResourceLocationCallback()
                )
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    fun processLastKnownLocation() {
        // releaseHeld returns the held point, or null when none is held, in which case nothing is
        // written.
        handleLocationResult(TripLocationValidator.releaseHeld())
    }

    /**
     * Writes a [PendingResolution]: accepted points go to [TripLocationLogWriter], rejected points with a
     * reason go to [TripRejectedLocationLogWriter].
     */
    private fun handleLocationResult(result: PendingResolution?) {
        result?.let {
            // Valid points go to the trip log stamped with the point's own fix time, unlike
            // buildLocationJson, which stamps the current time.
            if (it.valid) {
                TripLocationLogWriter.writeLog(
                    "," + TripLocationValidator
                        .toLogJson(
                            it.latitude,
                            it.longitude,
                            it.accuracy,
                            DateUtils.formatDateTimeWithOffset(
                                Date(it.fixTime)
                            ),
                            it.heartbeat
                        )
                )
            } else if (it.reason != null) {
                // Invalid points without a reason are dropped; trip entries carry a leading comma,
                // but rejected entries are written without one.
                TripRejectedLocationLogWriter.writeLog(
                    TripLocationValidator
                        .toLogJsonWithReason(
                            it.latitude,
                            it.longitude,
                            it.accuracy,
                            DateUtils.formatDateTimeWithOffset(
                                Date(it.fixTime)
                            ),
                            it.reason,
                            it.heartbeat
                        )
                )
            }
        }
    }

    /**
     * Builds the check-in and unfiltered trip entry {"Time","Lat","Lng"}, with Time set to now and
     * the rounded coordinates as strings.
     */
    private fun buildLocationJson(location: Location): String {
        val locationInfo = JSONObject().apply {
            put("Time", DateUtils.formatDateTimeWithOffset(Date()))
            put("Lat", LocationUtil.roundToMicro(location.latitude).toString())
            put("Lng", LocationUtil.roundToMicro(location.longitude).toString())
        }

        return locationInfo.toString()
    }

    /**
     * Result handler for uploadUserLocation; both outcomes are ignored.
     */
    class UserLocationCallback : UseCase.UseCaseCallback<UpdateRecordsResponseValues> {
        override fun onSuccess(response: UpdateRecordsResponseValues?) {
        }

        override fun onError(errorResponse: ZennonixTracker) {
        }
    }

    /**
     * Callback for [updateServiceResourceLocation]; both results are ignored.
     */
    class ServiceResourceLocationCallback : UseCase.UseCaseCallback<SaveRecordResponse> {
        override fun onSuccess(response: SaveRecordResponse?) {}
        override fun onError(errorResponse: ZennonixTracker) {
        }
    }

    companion object {
        /** The last position taken (USER_LAT_LONG) as a log entry stamped now; "{}" before the first. */
        @JvmStatic
        fun currentLocationJson(): String {
            // Reads back the "lat,lng" string written by saveLatLong; e.g. "12.5,77.25" gives Lat
            // "12.5" and Lng "77.25".
            val latLng = Pref.getString("USER_LAT_LONG", "").orEmpty().split(",")
            // Any value that does not split into exactly two parts, such as before the first saved
            // fix, gives "{}".
            if (latLng.size != 2) return "{}"
            return JSONObject().apply {
                put("Time", DateUtils.formatDateTimeWithOffset(Date()))
                put("Lat", latLng[0])
                put("Lng", latLng[1])
            }.toString()
        }

        /**
         * Action strings compared exactly in handleAction; onStartCommand also matches the trip
         * start ones by prefix.
         */
        const val ACTION_CHECKIN_START = "CHECKIN_START"
        const val ACTION_CHECKIN_RETRY_STATUS = "CHECKIN_RETRY_STATUS"
        const val ACTION_CHECKIN_STOP = "CHECKIN_STOP"
        const val ACTION_CHECKIN_RESUME = "CHECKIN_RESUME"

        const val ACTION_TRIP_START = "TRIP_START"
        const val ACTION_TRIP_START_CREATE = "TRIP_START_CREATE"
        const val ACTION_TRIP_STOP = "TRIP_STOP"
        const val ACTION_TRIP_RESUME = "TRIP_RESUME"

        /**
         * True after a successful startForeground and false after onDestroy; it lives in the
         * companion, so it is per process and false again after a restart.
         */
        @JvmField
        var serviceStarted = false

        /**
         * In-memory trip flag. Set by [markTripStarted] / [clearTripInProgress] and [setTripActive].
         */
        private var tripInProgress = false

        /**
         * Pref key of the persisted trip flag read by the callback, the heartbeat and
         * stopServiceIfIdle.
         */
        private const val PREF_TRIP_IN_PROGRESS = "isTripInProgress"

        const val TRIP_LOCATION = "TripLocation"

        /**
         * Service action id for the active trip, taken from the `SA_ID` extra in [onStartCommand].
         */
        private var serviceActionId: Long? = null

        /**
         * Service action name for the active trip, taken from the `SA_NAME` extra in [onStartCommand].
         */
        private var serviceActionName: String? = null

        private var preferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener? = null
        const val NOTIFICATION_ID_TRIP = 1001
        const val LOCATION_SUMMARY_TITLE = "Location summary"
        const val NOTIFICATION_ID_CHECKIN = 1002
        /**
         * 15 × 60 × 1000 = 900,000 ms, so 15 minutes pass between heartbeat checks.
         */
        private const val HEARTBEAT_INTERVAL_MS = 15 * 60 * 1000L

        private const val REQUEST_CODE_START_TRIP = 101
        private const val REQUEST_CODE_RESUME_TRIP = 102
        private const val REQUEST_CODE_STOP_TRIP = 105
        private const val REQUEST_CODE_CHECKIN = 106
        private const val REQUEST_CODE_CHECKIN_STOP = 107
        const val REQUEST_CODE_LOCATION_PERMISSION: Int = 115
        private const val REQUEST_CODE_CHECKIN_RESUME = 113
        const val REQUEST_CODE_TRIP_UPLOAD = 133
        const val REQUEST_CODE_CHECKIN_UPLOAD = 143

        /**
         * Returns a JSON object holding the current time, used as the header of a new location log file.
         */
        fun createTimeJson(): String = JSONObject().put("Time", DateUtils.formatDateTimeWithOffset(Date())).toString()

        /**
         * Returns `true` when [LocationService] is among the running services; `false` if it is not
         * found or the lookup throws.
         */
        @JvmStatic
        fun isServiceRunning(activity: Activity): Boolean {
            // On Android O and later getRunningServices lists only this app's own services, which
            // is enough for this check.
            try {
                for (service in (activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                    .getRunningServices(Int.MAX_VALUE)) {
                    // Compares fully qualified class names.
                    if (LocationService::class.java.name == service.service.className) {
                        return true
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
            return false
        }

        /**
         * Updates the in-memory trip-in-progress flag.
         */
        fun setTripActive(inProgress: Boolean) {
            // Changes only the in-memory flag, not the persisted isTripInProgress that
            // stopServiceIfIdle reads.
            tripInProgress = inProgress
        }

        /**
         * Returns the in-memory trip-in-progress flag.
         */
        fun isTripActive(): Boolean = tripInProgress

        /**
         * Persists both location-tracking flags.
         * Called by [handleAction] on [ACTION_CHECKIN_START] and [ACTION_CHECKIN_RESUME].
         */
        fun markTrackingStarted() {
            // Both flags are set together here and cleared together by clearTrackingFlags.
            Pref.putBoolean("IS_LOCATION_TRACKING_IN_PROGRESS", true)
            Pref.putBoolean("IS_USER_CHECKED_IN", true)
        }
    }
}
