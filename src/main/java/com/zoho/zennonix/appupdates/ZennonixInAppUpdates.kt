/*
 * Runs an in-app update prompt from an update configuration JSON, which comes either live from
 * appUpdateModule or from a copy cached in preferences, and parses it into AppUpdateData. The data
 * is filtered through stored ignore, reminder and version state. The result is a custom alert
 * fragment, a native dialog, a non-supported alert, or a hand-off to the Google Play flexible or
 * immediate update flow. showUpdateAlert runs this pipeline on an activity through a one-shot
 * UpdateChangeObserver, while getUpdateDataIfAllConditionsSatisfied runs a similar pipeline and
 * returns a map for the caller to render. Shared state lives in appUpdateModule.preferences under
 * fixed keys, and the click handlers write to it and report UpdateEvent statistics. Paths that
 * stop early call invokeCompletion, and Play results come back through onActivityResult (which the
 * host must forward) and installStateListener.
 */
package com.zoho.zennonix.appupdates

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.update.prefs.AppUpdateData
import zennonix.debug.DebugLogger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume

object ZennonixInAppUpdates {
    /**
     * Events handed to sendStatistics. IGNORE_CLICKED and NON_SUPPORTED_UPDATED_ALERT_IGNORED
     * carry the same eventName "ignore", so anything keyed on eventName alone cannot tell them
     * apart.
     */
    enum class UpdateEvent(val eventName: String) {
        IMPRESSION("impression"),
        UPDATE_CLICKED("download"),
        IGNORE_CLICKED("ignore"),
        REMIND_LATER_CLICKED("later"),
        NON_SUPPORTED_UPDATED_ALERT_IGNORED("ignore")
    }

    /**
     * Notified through invokeCompletion when the update flow ends without needing more UI from
     * this object.
     */
    fun interface CompletionCallback{
        fun onComplete()
    }

    /**
     * Optional hook that receives every InstallStatus code from installStateListener. When it is
     * set, DOWNLOADED no longer triggers downloadedCallback, so the hook's owner must finish the
     * install.
     */
    @JvmStatic
    var installStatusListener:((Int)->Unit)? = null
    /**
     * Set by each showUpdateAlert call and never cleared, so only the most recent caller is
     * notified, possibly more than once.
     */
    private var completionCallback:CompletionCallback ?= null
    /**
     * Supplies preferences, config JSON, the Play update manager, the installer token and the
     * current user data; tests can swap it.
     */
    @VisibleForTesting
    internal var appUpdateModule: AppUpdateDataSource = AppUpdateModuleImpl
    internal var dispatcherProvider: CoroutineDispatcher = Dispatchers.Main
    /**
     * When true, isSideloaded ends the flow for installs whose installer token is not
     * com.android.vending and that have no custom store URL.
     */
    internal var skipInstallerCheck = false
    /**
     * Runs on DOWNLOADED only when installStatusListener is null; by default it calls
     * completeUpdate to install the downloaded flexible update.
     */
    @JvmStatic
    internal var downloadedCallback:()->Unit = {
        completeUpdate()
    }
    /**
     * Called by openStore when launching any store activity throws; by default it does nothing.
     */
    @JvmStatic
    internal var redirectFailureCallback:()->Unit = {
    }
    /**
     * Registered on the update manager by onFlexibleInfo and removed only by
     * unregisterInstallStateListener. It forwards each status to installStatusListener before
     * reacting to it.
     */
    val installStateListener =
        InstallStateUpdatedListener { state ->
            installStatusListener?.invoke(state.installStatus())
            when (state.installStatus()) {
                InstallStatus.DOWNLOADED -> {
                    if(installStatusListener == null) downloadedCallback.invoke()
                }
                InstallStatus.DOWNLOADING -> {
                    // With no current user data on appUpdateModule, nothing is reported.
                    appUpdateModule.user?.run {
                        sendStatistics(updateId, UpdateEvent.UPDATE_CLICKED)
                    }
                }
                // A cancelled flexible download counts as an ignore: isUpdateIgnored is set, so
                // isUpdateIgnoredForVersion can suppress the same version later.
                InstallStatus.CANCELED -> {
                    appUpdateModule.user?.run {
                        markUpdateIgnored()
                        sendStatistics(updateId, UpdateEvent.IGNORE_CLICKED)
                        return@InstallStateUpdatedListener
                    }
                }
                else ->{}
            }
        }

    /**
     * Shows a plain dialog for configurations without an update, reached through
     * handleAlertOption. Both the button and cancelling set nonSupportedUpdateAlertCancelled, so
     * the dialog appears at most until the user first leaves it.
     */
    private fun showNonSupportedAlert(activity: Activity, updateData: AppUpdateData) {
        // Once that flag is stored, the alert is skipped and the flow completes immediately.
        if (appUpdateModule.preferences.getBoolean("nonSupportedUpdateAlertCancelled", false)){
            DebugLogger.log("ZennonixAppUpdate - Non supported alert were ignored.")
            invokeCompletion()
            return
        }
        // Material Components is optional; fall back to the AppCompat builder when it is missing.
        val builder = try {
            MaterialAlertDialogBuilder(activity)
        }catch (e:NoClassDefFoundError){
            AlertDialog.Builder(activity)
        }
        builder.setTitle(updateData.title).setMessage(updateData.description)
        // Only option "5" gets a button, and its click runs the same bookkeeping as a cancel. Any
        // other option builds a dialog that back press and outside touches cannot close.
        if (updateData.option == "5") {
            builder.setPositiveButton(updateData.updateNowText) { dialog, _ -> onNonSupportedAlertConfirm(updateData,dialog) }
        } else {
            builder.setCancelable(false)
        }
        val androidCustomAlert = builder.create()
        // This listener fires only on back press or outside touch, which setCancelable(false)
        // blocks for options other than "5".
        androidCustomAlert.setOnCancelListener {
            onNonSupportedAlertDismissed(updateData,it)
        }
        androidCustomAlert.show()
        DebugLogger.log("ZennonixAppUpdate - Displays a non-supported \"install later\" or \"freeze\" alert.")
    }

    /**
     * Gate applied before any preference checks. On failure it calls invokeCompletion itself, so
     * callers only log and return. Option "4" never passes, and alertType 2 is rejected where
     * appUpdateModule.isSupported is false. Example: a cold fetch passes shouldCheckReminder =
     * true, so cached data with option "2" returns false and only option "3" proceeds.
     */
    private fun isConditionSatisfied(
        updateData: AppUpdateData,
        activity: Activity,
        shouldCheckReminder:Boolean = false
    ): Boolean {
        if (updateData.option.equals("4", true) || (shouldCheckReminder && updateData.option != "3") || (updateData.alertType == 2 && !appUpdateModule.isSupported(activity))
        ) {
            invokeCompletion()
            return false
        }
        return true
    }

    /**
     * The host activity must forward its results here so Play flow outcomes are handled. Request
     * codes other than 500 and 501 are ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int) {
        DebugLogger.log("ZennonixAppUpdate - Do on ActivityResult:-> requestCode: $requestCode  and resultCode: $resultCode")
        when(requestCode){
            // flexible update flow
            501 ->{
                // Accepting the flexible prompt ends this flow; the download continues, and
                // installStateListener handles it from here.
                if (resultCode == Activity.RESULT_OK) {
                    DebugLogger.log("ZennonixAppUpdate - Activity.RESULT_OK is equal to request code.")
                    invokeCompletion()
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    DebugLogger.log("ZennonixAppUpdate - Activity.RESULT_CANCELED is equal to request code.")
                    appUpdateModule.user?.run {
                        recordRemindLaterClick()
                        sendStatistics(updateId, UpdateEvent.REMIND_LATER_CLICKED)
                        invokeCompletion()
                    }
                }
            }
            // immediate update flow
            500 ->{
                appUpdateModule.user?.run {
                    // Only a cancelled immediate flow with option "2" is recorded and completed.
                    // For other options, a cancellation leaves the completion callback uncalled.
                    if (resultCode == Activity.RESULT_CANCELED && option == "2") {
                        recordRemindLaterClick()
                        sendStatistics(updateId, UpdateEvent.REMIND_LATER_CLICKED)
                        invokeCompletion()
                    }
                }
            }
        }
    }

    /**
     * alertType 2 depends on the Play flow. Below API level 21 it is lowered to 1 so the custom
     * fragment is used, and the change is made in place so later checks see it.
     */
    private fun adjustAlertTypeForOldDevices(updateData: AppUpdateData) {
        if (updateData.alertType == 2) {
            if (appUpdateModule.version < 21) {
                updateData.alertType = 1
                DebugLogger.log("ZennonixAppUpdate - Modified the alert type to Zennonix custom if the app is running on a pre-Lollipop device.")
            }
        }
    }

    /**
     * Does nothing when no callback is set. The callback is not cleared, so each later call
     * notifies it again.
     */
    fun invokeCompletion(){
        completionCallback?.onComplete()
        if(completionCallback != null) DebugLogger.log("ZennonixAppUpdate - The completion callback has been invoked.")
    }

    /**
     * Blocks the calling thread until loadUserInfo finishes, so it must not run on the main
     * thread.
     */
    @Throws(InterruptedException::class)
    @WorkerThread
    fun checkForUpdate(): AppUpdateData? {
        val updateData = runBlocking {
            appUpdateModule.loadUserInfo()
        }
        return updateData
    }

    /**
     * Installs a flexible update that has finished downloading; this is the default
     * downloadedCallback.
     */
    fun completeUpdate() {
        appUpdateModule.updateManager.completeUpdate()
    }

    /**
     * Builds the map for a non-supported alert, tagged category 2 so a consumer can tell it from
     * buildAlertDataMap's category 1. alertType here comes from option, not from
     * updateData.alertType: option "4" gives 2, "5" gives 1, and anything else gives 0.
     */
    fun convertNonSupportedAlertData(updateData:AppUpdateData): Map<String,Any>?{
        DebugLogger.log("ZennonixAppUpdate - Convert non-supported alert data for Flutter.")
        val map = HashMap<String,Any>()
        map["updateId"] = updateData.updateId
        map["title"] = updateData.title
        map["description"] = updateData.description
        // updateNowText holds the updatenow text or, when that is blank, the installlater text
        // (see parseUpdateData).
        map["continueBtTxt"] = updateData.updateNowText
        map["category"] = 2
        map["alertType"] = when(updateData.option){
            "4" -> 2
            "5" -> 1
            else -> 0
        }
        DebugLogger.log("ZennonixAppUpdate - ZennonixAppUpdateAlertData: $updateData")
        return map
    }

    /**
     * Map for a supported update alert, read by a consumer through these fixed keys.
     * currentversion holds latestVersion and neverAgainText holds ignoreText, so a key name does
     * not always match its field.
     */
    fun buildAlertDataMap(updateData: AppUpdateData): Map<String, Any> {
        val map = HashMap<String,Any>()
        map["updateid"] = updateData.updateId
        map["currentversion"] = updateData.latestVersion
        map["featureTitle"] = updateData.title
        map["features"] = updateData.description
        map["remindMeLaterText"] = updateData.remindMeLaterText
        map["updateNowText"] = updateData.updateNowText
        map["neverAgainText"] = updateData.ignoreText
        map["option"] = updateData.option
        map["reminderDays"] = updateData.reminderDays
        map["forceInDays"] = updateData.forceInDays
        map["alertType"] = updateData.alertType
        map["customStoreUrl"] = updateData.customStoreUrl
        map["category"] = 1
        DebugLogger.log("ZennonixAppUpdate - ZennonixAppUpdateAlertData: $updateData")
        return map
    }

    /**
     * Fetches fresh settings and blocks until they arrive. It returns parsed data only when
     * hasupdate is true, and it neither reads nor writes preferences.
     */
    @Throws(InterruptedException::class)
    @WorkerThread
    fun coldCheckForUpdate(): AppUpdateData? {
        return runBlocking {
            val json = appUpdateModule.loadSettings()
            if (json != null && json.optBoolean("hasupdate")) {
                parseUpdateData(json)
            } else {
                DebugLogger.log("ZennonixAppUpdate - The app update alert data is currently unavailable.")
                null
            }
        }
    }

    /**
     * Map-returning variant of the observer pipeline that works only from loadCachedSettings. It
     * returns null both when nothing should be shown and when it has started a Play flexible or
     * immediate flow itself; only a non-null map needs rendering.
     */
    @JvmStatic
    suspend fun getUpdateDataIfAllConditionsSatisfied(activity: Activity): Map<String,Any>? {
        val json = appUpdateModule.loadCachedSettings() ?: return null
        // Any textual difference from the stored V2 response resets the ignore flag, last shown
        // date and click count before the new response replaces it.
        if(cachedResponse() != null && cachedResponse() != json.toString())
            resetReminderAndIgnore()
        storeNetworkResponse(json)
        val updateData = parseUpdateData(json)
        if (updateData.option == "0") return null
        // Without hasupdate, only options "4" and "5" produce a map, and every other option
        // returns null.
        if (!json.optBoolean("hasupdate")) {
            if(updateData.option == "4" || updateData.option == "5" || updateData.option == "0"){
                appUpdateModule.setListener(updateData)
                return convertNonSupportedAlertData(updateData)
            }
            else return null
        }
        // The data goes to setListener before any filter runs, even when a later check returns
        // null.
        appUpdateModule.setListener(updateData)
        if (isSideloaded(appUpdateModule.token, updateData)) {
            return null
        }
        if (!isConditionSatisfied(updateData,activity)) {
            DebugLogger.log("ZennonixAppUpdate - Verify conditions based on options and alert type.")
            return null
        }
        // Must run before isUpdateIgnoredForVersion: after the stored updateCheckedVersion stops
        // matching appId, the ignore flag and last shown date are cleared, so an earlier ignore no
        // longer applies.
        resetPreferencesIfVersionChanged(activity)
        if (isUpdateIgnoredForVersion(updateData)) {
            DebugLogger.log("ZennonixAppUpdate - Previously, the app update was ignored.")
            return null
        }
        // Stored after the ignore check, so the next run compares against the version offered now.
        storeVersionToUpdate(updateData)
        DebugLogger.log("ZennonixAppUpdate - Updated the preference in the current version of the app.")
        // isReminderPending may also change option "2" to "3", which the branch below then sees.
        if (isReminderPending(updateData)) {
            DebugLogger.log("ZennonixAppUpdate - Reminder for ${updateData.reminderDays} days has not been completed yet.")
            return null
        }
        adjustAlertTypeForOldDevices(updateData)
        // alertType 0 and 1 return a map. alertType 2 with option "3" returns one only when Play
        // reports an allowed immediate update. Options "1" and "2" start a Play flow here.
        when(updateData.alertType){
            0, 1 ->{
                return buildAlertDataMap(updateData)
            }
            2 ->{
                when(updateData.option){
                    "3" ->{
                        fetchAppUpdateInfo()?: return null
                        return buildAlertDataMap(updateData)
                    }
                    "1" ->{
                        startFlexibleUpdate(activity)
                        return null
                    }
                    "2" ->{
                        startImmediateUpdate(activity)
                        return null
                    }
                    else ->{
                        return null
                    }
                }
            }
            else ->{
                return null
            }
        }
    }

    /**
     * Suspends until the Play info task completes. It resumes with null if adding the listener
     * throws or no allowed immediate update exists, so a null check is all a caller needs.
     */
    suspend fun fetchAppUpdateInfo(): AppUpdateInfo? = suspendCancellableCoroutine { continuation ->
        try {
            appUpdateModule.updateManager.appUpdateInfo.addOnCompleteListener(
                AppUpdateContinuationListener(continuation)
            )
        }catch (e:Exception){
            continuation.resume(value = null)
        }
    }

    /**
     * Returns true only for option "0". Every other option shows the non-supported alert and
     * returns false.
     */
    private fun handleAlertOption(activity: AppCompatActivity,updateData: AppUpdateData):Boolean{
        when (updateData.option) {
            "0" -> {
                DebugLogger.log("ZennonixAppUpdate - \"Do Nothing\" option is configured.")
                invokeCompletion()
                return true
            }
            else -> {
                showNonSupportedAlert(activity, updateData)
            }
        }
        return false
    }

    /**
     * Initiates the app update alert flow.
     *
     * @param activity AppCompatActivity instance.
     * **/
    @JvmOverloads
    fun showUpdateAlert(activity: AppCompatActivity,callback: CompletionCallback?=null) {
        // The callback is stored first because the observer can call invokeCompletion on the first
        // emitted value. The pipeline then runs once on the next value from observeSettings while
        // the activity's lifecycle allows it.
        completionCallback = callback
        // The installer token is read now and passed along, so the observer uses the value from
        // the time of this call.
        val currentToken = appUpdateModule.token
        val observer = UpdateChangeObserver(currentToken,activity)
        appUpdateModule.observeSettings().observe(activity, observer)
    }

    /**
     * The result of the flow arrives in onActivityResult with request code 501.
     */
    private fun startFlexibleUpdate(activity:Activity){
        val appUpdateInfoTask = appUpdateModule.updateManager.appUpdateInfo
        DebugLogger.log("ZennonixAppUpdate - Enter into Flexible update flow.")
        appUpdateInfoTask.addOnCompleteListener { result: Task<AppUpdateInfo?> -> onFlexibleInfo(activity,result) }
    }

    /**
     * The result arrives in onActivityResult with request code 500. No install listener is
     * registered for this flow.
     */
    fun startImmediateUpdate(activity:Activity){
        val appUpdateInfoTask = appUpdateModule.updateManager.appUpdateInfo
        DebugLogger.log("ZennonixAppUpdate - Enter into Immediate update flow.")
        appUpdateInfoTask.addOnCompleteListener { result: Task<AppUpdateInfo?> -> onImmediateInfo(activity,result) }
    }

    /**
     * Completes on task failure, on a missing update, or on a finishing activity. The DOWNLOADED
     * branch installs without calling invokeCompletion.
     */
    private fun onFlexibleInfo(activity:Activity,result: Task<AppUpdateInfo?>) {
        if (result.isSuccessful) {
            val appUpdateInfo = result.result
            appUpdateInfo?.run {
                if (updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && isUpdateTypeAllowed(
                        AppUpdateType.FLEXIBLE
                    )
                ) {
                    // The flow needs a live activity to launch from, so the flow ends here
                    // instead.
                    if(activity.isFinishing || activity.isDestroyed) {
                        DebugLogger.log("ZennonixAppUpdate - The activity has been finished or destroyed.")
                        invokeCompletion()
                        return@run
                    }
                    try {
                        // The listener is registered before the flow starts so that status updates
                        // from this flow reach it.
                        appUpdateModule.updateManager.registerListener(installStateListener)
                        appUpdateModule.updateManager.startUpdateFlowForResult(
                            appUpdateInfo, AppUpdateType.FLEXIBLE, activity,501
                        )
                        appUpdateModule.user?.run {
                            sendStatistics(updateId, UpdateEvent.IMPRESSION)
                        }
                    } catch (e: IntentSender.SendIntentException) {
                        e.printStackTrace()
                        invokeCompletion()
                        DebugLogger.logWithThrowable("ZennonixAppUpdate: \n ${e.stackTraceToString()}")
                    }
                }
                else if(appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    appUpdateModule.updateManager.completeUpdate()
                    DebugLogger.log("ZennonixAppUpdate - The installation status is set to \"downloaded\".")
                }
                else{
                    DebugLogger.log("ZennonixAppUpdate - There are currently no updates available in the store.")
                    invokeCompletion()
                }
            }
        }else {
            DebugLogger.log("ZennonixAppUpdate - The update information task has failed.")
            invokeCompletion()
        }
    }

    private fun onImmediateInfo(activity:Activity,result: Task<AppUpdateInfo?>) {
        if (result.isSuccessful) {
            val appUpdateInfo = result.result
            appUpdateInfo?.run {
                // DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS is accepted too, so an immediate update
                // that is already underway is resumed.
                if ((updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            || updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
                    && isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                ) {
                    if(activity.isFinishing || activity.isDestroyed){
                        invokeCompletion()
                        DebugLogger.log("ZennonixAppUpdate - The activity has been finished or destroyed.")
                        return
                    }
                    try {
                        appUpdateModule.updateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.IMMEDIATE,
                            activity,
                            500
                        )
                        appUpdateModule.user?.run{
                            // An immediate flow with option "3" is not counted as an impression
                            // here.
                            if(option != "3")
                                sendStatistics(updateId, UpdateEvent.IMPRESSION)
                        }
                    } catch (e: IntentSender.SendIntentException) {
                        e.printStackTrace()
                        invokeCompletion()
                        DebugLogger.logWithThrowable("ZennonixAppUpdate: \n ${e.stackTraceToString()}")
                    }
                } else {
                    DebugLogger.log("ZennonixAppUpdate - There are currently no updates available in the store.")
                    invokeCompletion()
                }
            }
        }else {
            DebugLogger.log("ZennonixAppUpdate - The update information task has failed.")
            invokeCompletion()
        }
    }   

    /**
     * Sends statistics event for an update.
     *
     * This method sends the statistics using the provided updateId and and an UpdateEvent object.
     *
     * @param updateId Id of the update.
     * @param stats An object of type UpdateEvent representing the event to be sent for statistics.
     **/
    fun sendStatistics(updateId:String,stats: UpdateEvent) {
        appUpdateModule.registerCallback(updateId,stats)
        DebugLogger.log("ZennonixAppUpdate - Send statistics: ${stats.eventName}")
    }

    /**
     * Returns true, after invoking completion, while fewer whole days than reminderDays have
     * passed since the last remind-later click, except for option "3". Example: last click 2 days
     * ago with reminderDays "3" gives 2 < 3, so it is pending; on day 3 it is not. Errors such as
     * a non-numeric reminderDays are logged and treated as not pending.
     */
    private fun isReminderPending(updateData: AppUpdateData): Boolean {
        val lastShownDate = appUpdateModule.preferences.getString("updateLastShownDate", "")
        kotlin.runCatching {
            if (lastShownDate != null && lastShownDate.isNotEmpty()) {
                // Formatting today and parsing it back drops the time of day, so the difference
                // counts calendar days. The pattern must stay equal to the one in
                // recordRemindLaterClick.
                val sdf: DateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                val currentDateString: String = sdf.format(Date())
                val currentDate: Date? = sdf.parse(currentDateString)
                val lastShownDateD = sdf.parse(lastShownDate)
                if (currentDate != null && lastShownDateD != null) {
                    val diff = currentDate.time - lastShownDateD.time
                    if ((diff / (24 * 3600 * 1000)).toInt() < updateData.reminderDays.toInt() && updateData.option != "3") {
                        invokeCompletion()
                        return true
                    }
                }
            }
        }.exceptionOrNull()?.let {
            DebugLogger.logWithThrowable("ZennonixAppUpdate:\n${it.stackTraceToString()}")
        }
        // For option "2", reaching forceInDays remind-later clicks switches option to "3" in
        // place. From then on reminders and ignores no longer apply and the fragment is not
        // cancellable. Example: forceInDays 3 with 3 stored clicks gives "3". A forceInDays of 0
        // turns this off.
        val clickCount = appUpdateModule.preferences.getInt("remindMeLaterClicks", 0)
        if (updateData.option == "2" && updateData.forceInDays != 0 && clickCount >= updateData.forceInDays) {
            DebugLogger.log("ZennonixAppUpdate - Switch to a force update once the \"remind me\" clicks threshold is reached.")
            updateData.option = "3"
        }
        return false
    }

    /**
     * Suppresses the alert only when the ignore flag is set and the stored versionToUpdate equals
     * latestVersion. Options "2" and "3" can never be ignored.
     */
    private fun isUpdateIgnoredForVersion(updateData: AppUpdateData): Boolean {
        if (isUpdateIgnored()) {
            val versionToUpdate =
                appUpdateModule.preferences.getString("versionToUpdate", "")
            if (versionToUpdate != null && versionToUpdate == updateData.latestVersion && updateData.option != "3" && updateData.option != "2") {
                invokeCompletion()
                return true
            }
        }
        return false
    }

    private fun storeVersionToUpdate(updateData: AppUpdateData) {
        appUpdateModule.preferences.edit().putString("versionToUpdate", updateData.latestVersion).apply()
    }

    /**
     * The "V2" marker is what cachedResponse checks, so a response stored without it reads as
     * absent.
     */
    private fun storeNetworkResponse(json: JSONObject) {
        appUpdateModule.preferences.edit().putString("lastNetworkResponse", json.toString()).putString(
            "cachedFromAPIVersion", "V2"
        ).apply()
        DebugLogger.log("ZennonixAppUpdate - New AppUpdate config response has been stored.")
    }

    private fun cachedResponse(): String? {
        return if(appUpdateModule.preferences.getString("cachedFromAPIVersion",null) == "V2") appUpdateModule.preferences.getString("lastNetworkResponse",null) else null
    }

    /**
     * Clears the ignore flag and last shown date and records the current appId.
     * remindMeLaterClicks is kept.
     */
    private fun resetPreferencesIfVersionChanged(activity: Activity) {
        if (isVersionChanged(activity)) {
            appUpdateModule.preferences.edit()
                .putBoolean("isUpdateIgnored", false)
                .putString("updateLastShownDate", "")
                .putString(
                    "updateCheckedVersion",
                    appUpdateModule.appId
                ).apply()
            DebugLogger.log("ZennonixAppUpdate - If the app version has been updated, reset preferences accordingly.")
        }
    }

    /**
     * Unlike resetPreferencesIfVersionChanged, this also zeroes remindMeLaterClicks, so the
     * forceInDays count starts over when the configuration text changes.
     */
    private fun resetReminderAndIgnore() {
        appUpdateModule.preferences.edit()
            .putBoolean("isUpdateIgnored", false)
            .putString("updateLastShownDate", "")
            .putInt("remindMeLaterClicks", 0).apply()
        DebugLogger.log("ZennonixAppUpdate - Reset the reminder and ignore click.")
    }

    /**
     * A missing or different stored updateCheckedVersion counts as changed, so the first run with
     * empty preferences resets.
     */
    private fun isVersionChanged(context: Context): Boolean {
        val updateCheckingVersion =
            appUpdateModule.preferences.getString("updateCheckedVersion", "")
        return !(updateCheckingVersion != null && updateCheckingVersion == appUpdateModule.appId)
    }

    private fun isUpdateIgnored(): Boolean {
        return appUpdateModule.preferences.getBoolean("isUpdateIgnored", false)
    }

    fun openStore(activity: Activity, updateData: AppUpdateData) {
        try {
            if(updateData.customStoreUrl.isNotEmpty()){
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(updateData.customStoreUrl)
                    )
                )
                DebugLogger.log("ZennonixAppUpdate - Open using a custom store URL. " + updateData.customStoreUrl)
                return
            }

            val installationSource = appUpdateModule.token
            // Each listed installer package gets its own store URI, and an unknown or null token
            // gets the generic market URI.
            val marketUrl = when (installationSource) {
                "com.amazon.venezia" -> "amzn://apps/android?p=" + activity.packageName
                "com.sec.android.app.samsungapps", "com.sec.knox.containeragent" -> "samsungapps://ProductDetail/" + activity.packageName
                "com.android.vending" -> "https://play.google.com/store/apps/details?id=" + activity.packageName
                else -> {
                    "market://details?id=" + activity.packageName
                }
            }
            DebugLogger.log("ZennonixAppUpdate - Market URI: $marketUrl")
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl))
                // The store is started in a new task rather than on top of the app's own stack.
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                            or Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
                activity.startActivity(intent)
            } catch (anfe: ActivityNotFoundException) {
                DebugLogger.logWithThrowable("ZennonixAppUpdate: \n ${anfe.stackTraceToString()}")
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.packageName)
                    )
                )
                DebugLogger.log("ZennonixAppUpdate - Backup Intent started.")
            }
        }catch (e:Exception){
            DebugLogger.logWithThrowable("ZennonixAppUpdate: \n ${e.stackTraceToString()}")
            redirectFailureCallback()
            DebugLogger.log("The callback invoked on store redirection has failed.")
        }
    }

    /**
     * Returns true, after invoking completion, only when skipInstallerCheck is set, the installer
     * is not com.android.vending, and no custom store URL is available to redirect to.
     */
    private fun isSideloaded(installer:String?,updateData: AppUpdateData): Boolean {
        if(skipInstallerCheck && installer != "com.android.vending" && updateData.customStoreUrl.isEmpty()){
            invokeCompletion()
            return true
        }
        return false
    }

    /**
     * updateid, latestversion and option are read with getString and throw JSONException when
     * missing. The other fields fall back to empty strings, "0" or 0.
     */
    fun parseUpdateData(json: JSONObject): AppUpdateData {
        val popUpInfo = json.optJSONObject("popupinfo")
        val updateDetails = json.optJSONObject("updatedetails")
        val updateId = json.getString("updateid")
        val latestVersion = json.getString("latestversion")
        val title = popUpInfo?.optString("title")?:""
        val description = popUpInfo?.optString("description")?:""
        val remindMeLaterText =
            popUpInfo?.optString("remindmelater")?:""
        // Button text is updatenow when non-blank, else installlater when non-blank, else empty.
        // Example: updatenow "" and installlater "Later" give "Later".
        val currentVersion =
            if(popUpInfo == null || popUpInfo.optString("updatenow") == null || popUpInfo.optString("updatenow").isBlank()){
                if(popUpInfo != null && popUpInfo.optString("installlater") != null && !popUpInfo.optString("installlater").isBlank()){
                    popUpInfo.optString("installlater")?:""
                }
                else ""
            }
            else popUpInfo.optString("updatenow")?:""
        val neverAgainTextName = popUpInfo?.optString("ignore")?:""
        val option = json.getString("option")
        // reminderDays stays a String; isReminderPending converts it with toInt.
        val reminderDays = updateDetails?.optString("reminder")?:"0"
        val forceInDays = updateDetails?.optInt("toforce")?:0
        // alertType is -1 for any option other than "1", "2" or "3", or when updatedetails is
        // absent. For example, option "4" gives -1 even when popuptype is present.
        val alertType = if(((json.getString("option") != "1") && (json.getString("option") != "2") && (json.getString("option") != "3")) || updateDetails == null) -1 else updateDetails.optInt("popuptype")
        val url = updateDetails?.optString("storeurl")?:""
        return AppUpdateData(
            updateId,
            latestVersion,
            title,
            description,
            remindMeLaterText,
            currentVersion,
            neverAgainTextName,
            option,
            reminderDays,
            forceInDays,
            alertType,
            url
        )
    }

    /**
     * Stores today's date and the incremented click count. isReminderPending reads both, for the
     * day gap and for the forceInDays threshold.
     */
    internal fun recordRemindLaterClick() {
        val sdf: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val date: String = sdf.format(Date())
        val remindLaterClickCount =
            appUpdateModule.preferences.getInt("remindMeLaterClicks", 0)
        appUpdateModule.preferences.edit().putString("updateLastShownDate", date)
            .putInt("remindMeLaterClicks", remindLaterClickCount + 1).apply()

    }

    private fun markNonSupportedAlertCancelled() {
        appUpdateModule.preferences.edit().putBoolean("nonSupportedUpdateAlertCancelled", true).apply()
    }

    internal fun markUpdateIgnored(){
        DebugLogger.log("ZennonixAppUpdate - The update marked is being ignored.")
        appUpdateModule.preferences.edit().putBoolean("isUpdateIgnored", true).apply()
    }

    /**
     * Displays the Zennonix custom update alert fragment.
     *
     * @param updateData  update data used to customize the display message and buttons.
     * @param activity The hosting AppCompatActivity instance.
     *
     * **/
    private fun showUpdateAlertFragment(activity: AppCompatActivity, updateData: AppUpdateData) {
        // The tag lookup keeps a second alert fragment from being added while one exists. The
        // impression is sent only after a new fragment is added.
        if(activity.supportFragmentManager.findFragmentByTag("appupdatealert") != null){
            DebugLogger.log("ZennonixAppUpdate - The SupportFragmentManager is null.")
            return
        }
        val fragment = UpdateAlertFragment()
        // Options "2" and "3" make the fragment non-cancellable, so the user has to choose a
        // button.
        if (updateData.option == "3" || updateData.option == "2") {
            fragment.setCancelable(false)
        }
        val bundle = Bundle()
        bundle.putParcelable("updateData", updateData)
        fragment.arguments = bundle
        activity.supportFragmentManager.beginTransaction().addToBackStack("appUpdateAlert").add(fragment,"appupdatealert").commit()
        sendStatistics(updateData.updateId, UpdateEvent.IMPRESSION)

    }

    /**
     * Displays the native update dialog.
     *
     * @param updateData  update data used to customize the display message and buttons.
     * @param activity The hosting AppCompatActivity instance.
     *
     * **/
    private fun showUpdateDialog(activity : AppCompatActivity,updateData: AppUpdateData){
        // Native dialog counterpart, guarded by its own tag and left cancellable.
        if(activity.supportFragmentManager.findFragmentByTag("appupdatealertnative") != null){
            DebugLogger.log("ZennonixAppUpdate - The SupportFragmentManager is null.")
            return
        }
        val dialog = AppUpdateDialog()
        val bundle = Bundle()
        bundle.putParcelable("updateData", updateData)
        dialog.arguments = bundle
        dialog.show(activity.supportFragmentManager,"appupdatealertnative")
        sendStatistics(updateData.updateId, UpdateEvent.IMPRESSION)
    }

    /**
     * installStateListener is a single shared instance, so this removes it however many flexible
     * flows registered it.
     */
    fun unregisterInstallStateListener() {
        appUpdateModule.updateManager.unregisterListener(installStateListener)
    }

    //callback

    fun onNonSupportedIgnoreClick(){
        // These UI callbacks read appUpdateModule.user instead of a parameter, so they do nothing
        // when no user data is set. They do not call invokeCompletion.
        appUpdateModule.user?.run {
            markNonSupportedAlertCancelled()
            sendStatistics(updateId,UpdateEvent.NON_SUPPORTED_UPDATED_ALERT_IGNORED)
        }
    }

    /**
     * Dismissing the alert and confirming it record the same outcome: the alert is marked
     * cancelled, reported as ignored, and the flow completes.
     */
    private fun onNonSupportedAlertDismissed(updateData:AppUpdateData,dialog: DialogInterface){
        markNonSupportedAlertCancelled()
        sendStatistics(updateData.updateId,UpdateEvent.NON_SUPPORTED_UPDATED_ALERT_IGNORED)
        invokeCompletion()
    }

    private fun onNonSupportedAlertConfirm(updateData:AppUpdateData,dialog: DialogInterface){
        markNonSupportedAlertCancelled()
        sendStatistics(updateData.updateId,UpdateEvent.NON_SUPPORTED_UPDATED_ALERT_IGNORED)
        invokeCompletion()
    }

    /**
     * Marking the update ignored only matters for later runs, through isUpdateIgnoredForVersion,
     * and only for options other than "2" and "3".
     */
    fun onIgnoreClick(){
        appUpdateModule.user?.run {
            markUpdateIgnored()
            sendStatistics(updateId, UpdateEvent.IGNORE_CLICKED)
        }
    }

    /**
     * The stored date starts the reminderDays wait, and the click counts toward forceInDays.
     */
    fun onRemindLaterClick(){
        appUpdateModule.user?.run {
            recordRemindLaterClick()
            sendStatistics(updateId, UpdateEvent.REMIND_LATER_CLICKED)
        }
    }

    fun onImpression(updateId:String){
        sendStatistics(updateId, UpdateEvent.IMPRESSION)
    }

    /**
     * The store is opened before UPDATE_CLICKED is reported.
     */
    fun onUpdateClick(activity: Activity){
        appUpdateModule.user?.run {
            openStore(activity,this)
            sendStatistics(updateId, UpdateEvent.UPDATE_CLICKED)
        }
    }

    /**
     * Bridges the Play info task into fetchAppUpdateInfo and resumes the continuation exactly once
     * on every path. It resumes with the info only when an update is available and the immediate
     * type is allowed, and with null otherwise.
     */
    private class AppUpdateContinuationListener(
        private val continuation:CancellableContinuation<AppUpdateInfo?>,
    ):OnCompleteListener<AppUpdateInfo>{
        override fun onComplete(task: Task<AppUpdateInfo>) {
            if (task.isSuccessful) {
                val appUpdateInfo = task.result
                appUpdateInfo?.run {
                    if(updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        continuation.resume(task.result)
                    }else{
                        continuation.resume(value = null)
                    }
                    return
                }
            }
            continuation.resume(value = null)

        }
    }

    /**
     * One-shot observer behind showUpdateAlert. A null value means there is no fresh data, so it
     * falls back to the cached response and sets isColdFetch, which tightens the conditions below.
     */
    private class UpdateChangeObserver(
        private val token:String?,
        private val activity: AppCompatActivity
    ):Observer<JSONObject?>{
        override fun onChanged(json: JSONObject?) {
            // Removed first so that later emissions, including ones caused while this run
            // executes, do not repeat the pipeline.
            appUpdateModule.observeSettings().removeObserver(this)
            if(json != null && cachedResponse() != null && cachedResponse() != json.toString())
                resetReminderAndIgnore()
            // Fresh JSON is stored and gives isColdFetch false; null JSON with a cached V2 text
            // gives the parsed cache and true; with nothing cached, the pair is (null, false) and
            // the flow completes.
            val (jsonObj,isColdFetch) = if(json != null) {
                storeNetworkResponse(json)
                Pair(json, false)
            }else{
                val text = cachedResponse()
                DebugLogger.log("ZennonixAppUpdate - App update data is fetched from the local cache.")
                text?.let {
                    Pair(JSONObject(text), true)
                }?:Pair(null, false)
            }
            jsonObj?: return run {
                invokeCompletion()
                DebugLogger.log("ZennonixAppUpdate - The app update alert data is currently unavailable.")
            }
            val updateData = parseUpdateData(jsonObj)
            if (updateData.option == "0") {
                DebugLogger.log("ZennonixAppUpdate - \"Do Nothing\" option is configured.")
                invokeCompletion()
                return
            }
            if (jsonObj.optBoolean("hasupdate")) {
                // A separate parse, so the in-place changes to option and alertType below do not
                // touch updateData.
                val alertData = parseUpdateData(jsonObj)
                appUpdateModule.setListener(alertData)
                if (isSideloaded(token,alertData)) {
                    DebugLogger.log("ZennonixAppUpdate - The app was not installed from the Play Store.")
                    return
                }
                if (!isConditionSatisfied(alertData,activity,isColdFetch)) {
                    DebugLogger.log("ZennonixAppUpdate - Verify conditions based on options and alert type.")
                    return
                }
                val versionToUpdate =
                    appUpdateModule.preferences.getString(
                        "updateCheckedVersion",
                        ""
                    ) ?: ""
                // For cached data, a stored updateCheckedVersion that differs from the current
                // appId makes the flow skip the cached configuration.
                if(versionToUpdate != "" && versionToUpdate != appUpdateModule.appId && isColdFetch){
                    DebugLogger.log("ZennonixAppUpdate - force update skipped.")
                    invokeCompletion()
                    return
                }
                resetPreferencesIfVersionChanged(activity)
                if (isUpdateIgnoredForVersion(alertData)) {
                    DebugLogger.log("ZennonixAppUpdate - Previously, the app update was ignored.")
                    invokeCompletion()
                    return
                }
                storeVersionToUpdate(alertData)
                DebugLogger.log("ZennonixAppUpdate - Updated the preference in the current version of the app.")
                if (isReminderPending(alertData)) {
                    DebugLogger.log("ZennonixAppUpdate - Reminder for ${alertData.reminderDays} days has not been completed yet.")
                    invokeCompletion()
                    return
                }
                adjustAlertTypeForOldDevices(alertData)
                // alertType 1, or 2 with option "3", uses the custom fragment. For the latter, the
                // fragment is shown only after Play confirms an allowed immediate update.
                if (alertData.alertType == 1 || (alertData.alertType == 2 && alertData.option == "3")) {
                    try {
                        if (alertData.alertType == 2 && alertData.option == "3") {
                            val appUpdateInfoTask = appUpdateModule.updateManager.appUpdateInfo
                            // The listener runs after this method returns, hence the explicit
                            // return below. A null AppUpdateInfo runs neither branch, so
                            // completion is not invoked then.
                            appUpdateInfoTask.addOnCompleteListener { result ->
                                if (result.isSuccessful) {
                                    val appUpdateInfo = result.result

                                    appUpdateInfo?.run {
                                        if (((updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)) && isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)){
                                            showUpdateAlertFragment(activity,alertData)
                                        }
                                        else{
                                            invokeCompletion()
                                        }
                                    }
                                }
                                else invokeCompletion()
                            }
                            return
                        }
                        showUpdateAlertFragment(activity,alertData)
                    } catch (e: Exception) {
                        DebugLogger.logWithThrowable("ZennonixAppUpdate: \n ${e.stackTraceToString()}")
                        invokeCompletion()
                    }
                    return
                }
                // Options other than "1" and "2" start nothing here and do not invoke completion.
                if (alertData.alertType == 2) {
                    when(alertData.option){
                        "1" ->{
                            startFlexibleUpdate(activity)
                        }
                        "2" ->{
                            startImmediateUpdate(activity)
                        }
                    }
                    return
                }
                // Remaining alert types, 0 and -1, use the native dialog.
                showUpdateDialog(activity, alertData)
                return
            }
            // Without hasupdate, options "4" and "5" lead to the non-supported alert, and any
            // other option just completes.
            if (updateData.option == "4" || updateData.option == "5") {
                appUpdateModule.setListener(updateData)
                handleAlertOption(activity,updateData)
                return
            }
            DebugLogger.log("ZennonixAppUpdate - An update is not available for this app version.")
            invokeCompletion()
        }
    }

}
