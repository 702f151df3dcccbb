/*
 * Provides a singleton entry point for user feedback and bug reports. It toggles shake-to-report
 * and anonymous-sender options kept in SharedPreferences, opens the feedback and image-annotation
 * screens, and captures a PNG of the current window. Every context, activity, preference and
 * device reading comes through the swappable feedbackModule, which is read again on each access.
 * sendFeedback resolves the user and org IDs on the IO dispatcher and hands off to
 * formatAndEnqueue. formatAndEnqueue builds the report JSON, stores it through the FeedbackService
 * and schedules SendFeedbackWorker with the stored row id, falling back to an immediate send.
 * sendFeedbackInstantlyWithoutRetries builds the same JSON but sends it directly and returns the
 * sync result.
 */
package com.zoho.zennonix.feedback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Parcelable
import android.util.DisplayMetrics
import android.util.Patterns
import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import androidx.core.net.toUri
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.zoho.zennonix.core.happenedAt
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import com.zoho.quartz.core.model.RecordingResult
import app.feedback.data.FeedbackService
import app.feedback.data.PendingFeedbackResult
import app.feedback.data.SyncStepBase
import zennonix.debug.DebugLogger
import app.feedback.ZennonixLogs
import app.feedback.FeedbackDependencies
import app.feedback.di.FeedbackModule
import com.zoho.zennonix.core.ZennonixModule
import tracking.AccountHelper
import app.tracking.ZennonixSettings
import app.tracking.TrackingLevel
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object ZennonixFeedback {
    /**
     * Single-slot listener set by setFeedbackCallback and reset to null by clearFeedbackCallback;
     * assigning a new one replaces the old one instead of adding to it.
     */
    @JvmStatic
    internal var feedbackCallback: ((message: String, type: FeedbackType) -> Unit)? = null
    @JvmStatic
    internal var activityCallback: ((activityAnnotation: Activity) -> Unit)? = null // NOSONAR
    /**
     * Like the other callback fields, holds at most one handler, and a later assignment overwrites
     * an earlier one.
     */
    @JvmStatic
    internal var booleanCallback: ((Boolean) -> Unit)? = null
    @JvmStatic
    internal var dismissCallback: (() -> Unit)? = null
    /**
     * In-memory flag kept apart from the preference-backed isShakeForFeedbackEnabled;
     * enableShakeFeedback and disableShakeFeedback do not change it.
     */
    @JvmStatic
    internal var shakeEnabled: Boolean = false
    /**
     * Not persisted, so it starts as false again in every new process.
     */
    internal var isRecording: Boolean = false
    @JvmStatic
    internal var isLoadingState: Boolean = false
    /**
     * Stays -1 until formatAndEnqueue finishes storing a report; it then holds the returned row
     * id, or -1 when addFeedback returned null. It is written from an IO coroutine.
     */
    internal var lastFeedbackRowId: Int = -1
    /**
     * Master switch for shake handling. Once disableShakeListening sets it to false, nothing in
     * this object sets it back, so shake enabling and disabling become no-ops for the rest of the
     * process.
     */
    internal var shakeListening = true
    @JvmStatic
    internal var popupEnabled = true
    @JvmStatic
    internal var anonymousAlertsAllowed = true
    /** Whether the feedback form offers the anonymous sender and the account chooser. */
    internal val isAnonymousAlertsAllowed: Boolean get() = anonymousAlertsAllowed
    /**
     * Read-only view of popupEnabled for code outside this object.
     */
    internal val isPopupEnabled: Boolean get() = popupEnabled
    /**
     * Written only by setShakeConfig; the default here matches that method's default argument.
     */
    internal var shakeSensitivity: Float = 1.5f
    internal var shakeThreshold: Int = 3
    /**
     * Defaults to a provider that yields no file.
     */
    internal var screenshotFileProvider: () -> File? = { null }

    @DrawableRes
    var NOTIFICATION_ICON: Int = R.drawable.feedback_notification_icon
    /**
     * captureScreenshot always writes to this one name in the cache directory, so each capture
     * overwrites the previous one.
     */
    const val SCREENSHOT_FILE_NAME = "ZohoZennonixReportBug.png"

    /**
     * Inclusive limit checked by openFeedbackWithMessage: a 2000-character message is passed on,
     * while a 2001-character one is dropped.
     */
    const val MAX_DEFAULT_MESSAGE_LENGTH: Int = 2000
    /**
     * Input Data key under which enqueueFeedbackWorker stores the row id for SendFeedbackWorker.
     */
    val FEEDBACK_ROW_ID = "feedbackRowId"

    /**
     * Every context, activity, preference and screen reading below goes through this; tests can
     * assign a replacement.
     */
    @VisibleForTesting
    var feedbackModule: FeedbackDependencies = ZennonixFeedbackModuleImpl

    /**
     * These getters are evaluated on each access, so a swapped feedbackModule takes effect
     * immediately.
     */
    val appContext: Context get() = feedbackModule.getContext()
    val currentActivity: Activity? get() = feedbackModule.getActivity()
    val preferences: SharedPreferences get() = feedbackModule.getPreferences()

    val feedbackModuleConfig: FeedbackService get() = feedbackModule.getResourceProvider()

    /* ---------------------------------------------------------------------
     * Preference-backed properties
     * --------------------------------------------------------------------- */
    var isShakeForFeedbackEnabled: Boolean
        get() = preferences.getBoolean("dontShowShakePopUp", true)
        set(value) {
            // The getter defaults to true when the key is absent, so shake reporting counts as
            // enabled on a fresh install. apply writes to disk asynchronously, but the in-memory
            // SharedPreferences already holds the new value, so the log line reads it back.
            preferences.edit().putBoolean("dontShowShakePopUp", value).apply()
            DebugLogger.log("ZennonixFeedback - Updated isShakeForFeedbackEnabled: $isShakeForFeedbackEnabled")
        }

    /**
     * Defaults to false when no value has been stored yet.
     */
    var isAnonymousAlertByDefault: Boolean
        get() = preferences.getBoolean("anonymousAlertByDefault", false)
        set(value) {
            preferences.edit().putBoolean("anonymousAlertByDefault", value).apply()
            DebugLogger.log("ZennonixFeedback - Updated isAnonymousAlertByDefaultEnabled: $isAnonymousAlertByDefault")
        }

    /**
     * Defaults to true when unset; isAnonymousAlertEnabled returns this stored value.
     */
    var isAnonymousAlertPopupEnabled: Boolean
        get() = preferences.getBoolean("anonymousAlertPopup", true)
        set(value) {
            preferences.edit().putBoolean("anonymousAlertPopup", value).apply()
            DebugLogger.log("ZennonixFeedback - Updated isAnonymousAlertEnabled: $isAnonymousAlertPopupEnabled")
        }
    /* ---------------------------------------------------------------------
     * Public API & Configuration Methods
     * --------------------------------------------------------------------- */
    @WorkerThread
    fun getPendingFeedbacks(): JSONArray? = runBlocking { feedbackModuleConfig.loadPendingFeedback() }

    /**
     * One-way switch: no method here re-enables listening.
     */
    fun disableShakeListening() {
        shakeListening = false
    }

    /**
     * Reports false whenever listening was disabled, whatever the stored preference says.
     */
    fun isShakeFeedbackActive(): Boolean = if (shakeListening) isShakeForFeedbackEnabled else false

    /**
     * Persists the flag, registers the analytics listener and starts the shake listener. When
     * listening is disabled it does nothing at all, including not saving the preference.
     */
    fun enableShakeFeedback() {
        if (shakeListening) {
            isShakeForFeedbackEnabled = true
            ZennonixModule.addAnalyticsListener(FeedbackModule.getService())
            FeedbackModule.getClient().registerShakeListener()
        }
    }

    /**
     * Persists false and stops the shake listener; the analytics listener added by
     * enableShakeFeedback is not removed here.
     */
    fun disableShakeFeedback() {
        if (shakeListening) {
            isShakeForFeedbackEnabled = false
            FeedbackModule.getClient().unregisterShakeListener()
        }
    }

    fun enableAnonymousAlertByDefault() {
        isAnonymousAlertByDefault = true
    }

    fun disableAnonymousAlertByDefault() {
        isAnonymousAlertByDefault = false
    }

    /**
     * This setter and its neighbours only write the preference; the feedback screen reads the
     * stored value when it needs it.
     */
    fun enableAnonymousAlertPopup() {
        isAnonymousAlertPopupEnabled = true
    }

    fun disableAnonymousAlertPopup() {
        isAnonymousAlertPopupEnabled = false
    }

    @JvmStatic
    fun setFeedbackCallback(callback: (message: String, type: FeedbackType) -> Unit) {
        // Replaces any earlier callback.
        feedbackCallback = callback
    }

    @JvmStatic
    fun clearFeedbackCallback() {
        feedbackCallback = null
    }

    @JvmStatic
    @JvmOverloads
    fun setShakeConfig(
        @FloatRange(from = 0.5, fromInclusive = true) sensitivity: Float = 1.5f,
        @IntRange(from = 2) threshold: Int = 3,
    ) {
        // The range annotations guide callers only; values outside them are stored unchanged.
        shakeThreshold = threshold
        shakeSensitivity = sensitivity
    }

    /**
     * Reads the anonymousAlertPopup preference, not the in-memory anonymousAlertsAllowed flag.
     */
    fun isAnonymousAlertEnabled(): Boolean = isAnonymousAlertPopupEnabled
    /* ---------------------------------------------------------------------
     * UI Launchers and Capture Helpers
     * --------------------------------------------------------------------- */
    fun openBugReporterFromUri(activity: Activity, uriString: String) {
        // Any exception from parsing or from starting the annotation screen, such as
        // ActivityNotFoundException, is logged and swallowed, so the caller gets no signal.
        try {
            val uri = Uri.parse(uriString)
            openBugReporter(activity, uri, SCREENSHOT_FILE_NAME)
        } catch (e: Exception) {
            DebugLogger.log("ZennonixFeedback: \n${e.stackTraceToString()}")
        }
    }

    /**
     * Puts source and type in as Int extras, while openFeedbackActivity uses String extras. The
     * receiving activity must read the matching types.
     */
    fun openBugReporter(activity: Activity, imageUri: Uri, fileName: String) {
        val bugIntent = Intent(activity, IZAImageAnnotationActivity::class.java)
        bugIntent.data = imageUri
        bugIntent.putExtra("attachmentPosition", -1)
        bugIntent.putExtra("fileName", fileName)
        // Taken from the module's current activity rather than the activity argument, and empty
        // when there is none.
        bugIntent.putExtra("previousScreenName", currentActivity?.localClassName.orEmpty())
        bugIntent.putExtra("orientation", feedbackModule.getScreenController().getOrientation().value)
        bugIntent.putExtra("source", 1)
        bugIntent.putExtra("type", 0)

        activity.startActivity(bugIntent)
        DebugLogger.log("ZennonixFeedback - Open Bug Reporter.")
    }

    fun openFeedbackWithRecording(activity: Activity, recordingResult: RecordingResult) {
        // When the foreground activity is already the feedback screen, the recording goes to it
        // instead of opening a second instance.
        val activityFeedback = feedbackModule.getActivity()

        if (activityFeedback is com.zoho.zennonix.feedback.ui.IZAFeedbackActivity) {
            activityFeedback.onRecordingFinished(recordingResult)
        } else {
            // Opens a new feedback screen with source "0" and no default message.
            openFeedbackActivity(activity, "0", null, recordingResult)
        }
    }

    fun openFeedback(activity: Activity) {
        openFeedbackActivity(activity, "0")
    }

    /**
     * Opens the feedback screen.
     *
     * @param activity The current Activity.
     * @param source The numeric string code of the trigger.
     * @param defaultFeedbackMessage The optional default feedback message.
     * @param recordingResult The optional screen recording result.
     */
    @Deprecated(message = "For internal use only.")
    fun openFeedbackActivity(
        activity: Activity,
        source: String,
        defaultFeedbackMessage: String? = null,
        recordingResult: RecordingResult? = null,
    ) {
        // Every extra here is a String; the orientation value is converted with toString.
        val feedbackIntent = Intent(activity, IZAFeedbackActivity::class.java)

        feedbackIntent.putExtra("previousScreenName", feedbackModule.getActivity()?.localClassName.orEmpty())
        feedbackIntent.putExtra("orientation", feedbackModule.getScreenController().getOrientation().value.toString())
        feedbackIntent.putExtra("source", source)
        feedbackIntent.putExtra("type", "1")

        if (defaultFeedbackMessage != null) {
            feedbackIntent.putExtra("defaultFeedbackMessage", defaultFeedbackMessage)
        }

        if (recordingResult != null) {
            // The cast selects the Parcelable overload of putExtra and throws ClassCastException
            // if the result is not Parcelable.
            feedbackIntent.putExtra("recordingResult", recordingResult as Parcelable)
        }
        activity.startActivity(feedbackIntent)

        feedbackModule.getActivity()
    }

    fun openFeedbackWithMessage(activity: Activity, defaultFeedbackMessage: String) {
        // A message that is too long is logged and the form still opens, just without the
        // prefilled text.
        if (defaultFeedbackMessage.length <= MAX_DEFAULT_MESSAGE_LENGTH) {
            openFeedbackActivity(activity, "0", defaultFeedbackMessage)
        } else {
            DebugLogger.log("ZennonixFeedback - Default message limit is $MAX_DEFAULT_MESSAGE_LENGTH. Provide a valid message.")
            openFeedbackActivity(activity, "0")
        }
    }

    fun openScreenshotReport(activity: Activity) {
        // When capture fails, the failure is logged and no screen is opened.
        val screenshotFile = captureScreenshot(activity)
        screenshotFile?.let {
            openBugReporter(activity, it.toUri(), SCREENSHOT_FILE_NAME)
        } ?: DebugLogger.log("ZennonixFeedback - Screenshot file not found.")
    }

    /**
     * Draws the window's root view into a bitmap the size of the display metrics and saves it as a
     * PNG in the cache directory. Any exception inside runCatching is logged, and the method then
     * returns null.
     */
    fun captureScreenshot(activity: Activity): File? {
        val result = runCatching {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            val bitmap = Bitmap.createBitmap(
                displayMetrics.widthPixels,
                displayMetrics.heightPixels,
                Bitmap.Config.ARGB_8888,
            )
            val canvas = Canvas(bitmap)
            val rootView = activity.window.decorView.rootView
            rootView.draw(canvas)

            val screenshotFile = File(appContext.cacheDir, SCREENSHOT_FILE_NAME)
            val fos = FileOutputStream(screenshotFile)
            // PNG is lossless, so Bitmap.compress ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
            screenshotFile
        }
        result.exceptionOrNull()?.let { e ->
            DebugLogger.log("ZennonixFeedback: \n${e.stackTraceToString()}")
        }
        return result.getOrNull()
    }

    /**
     * Affects only code that reads NOTIFICATION_ICON after this call.
     */
    fun setNotificationIcon(@DrawableRes iconId: Int) {
        NOTIFICATION_ICON = iconId
    }

    /* ---------------------------------------------------------------------
     * Feedback Submissions
     * --------------------------------------------------------------------- */
    @JvmOverloads
    @Suppress("kotlin:S107") // NOSONAR Suppression for large parameter count
    fun sendFeedback(
        type: FeedbackType,
        feedbackMessage: String,
        includeLogs: Boolean,
        includeDiagnostics: Boolean,
        guestMailId: String? = null,
        anonymousFeedback: Boolean = false,
        attachmentUriList: ArrayList<Uri>? = null,
    ) {
        // A null guest address skips the check. An address that fails the pattern returns silently
        // and nothing is stored or sent.
        if (guestMailId != null && !Patterns.EMAIL_ADDRESS.matcher(guestMailId).matches()) {
            DebugLogger.log("ZennonixFeedback - Invalid email patterns.")
            return
        }
        // Reads the current activity on Main, does the account lookup on IO, then calls
        // formatAndEnqueue back on Main, which starts its own IO coroutine.
        CoroutineScope(Dispatchers.Main).launch {
            val attachments = ArrayList<String>()
            // Each URI becomes its string form; a null list gives an empty list and an attachment
            // count of 0.
            attachmentUriList?.forEach { uri ->
                attachments.add(uri.toString())
            }
            val screenName = currentActivity?.javaClass?.canonicalName.orEmpty()
            // User and org IDs are only attached for identified, PII-enabled tracking.
            val userIdOrgIdPair = withContext(Dispatchers.IO) {
                // The order decides the identity: a guest email wins, then forced anonymity, then
                // the signed-in account only at a PII tracking level. For example, a signed-in
                // user at USAGE_AND_CRASH_TRACKING_WITH_PII keeps the pair, while the same user at
                // any other level is sent as null.
                if (guestMailId != null) {
                    null
                } else if (anonymousFeedback) {
                    DebugLogger.log("ZennonixFeedback - Forced anonymous mode was enabled, causing the user ID to become null.")
                    null
                } else {
                    val pair = AccountHelper.getUserIdOrgIdPair()
                    if (pair != null) {
                        val trackingState = ZennonixSettings.getTrackingState()
                        if (trackingState != TrackingLevel.ONLY_CRASH_TRACKING_WITH_PII &&
                            trackingState != TrackingLevel.USAGE_AND_CRASH_TRACKING_WITH_PII &&
                            trackingState != TrackingLevel.ONLY_USAGE_TRACKING_WITH_PII
                        ) {
                            DebugLogger.log("ZennonixFeedback - Tracking state is Anonymous.")
                            null
                        } else {
                            pair
                        }
                    } else {
                        null
                    }
                }
            }

            // FEEDBACK maps to "1" and BUG to "0"; the source passed below is the literal "2".
            val typeString = if (type == FeedbackType.FEEDBACK) "1" else "0"
            // The orientation is passed as a String here, while the instant path puts the raw
            // value into the JSON.
            formatAndEnqueue(feedbackMessage, userIdOrgIdPair?.first, userIdOrgIdPair?.second, guestMailId, feedbackModule.getScreenController().getOrientation().value.toString(), screenName, typeString, "2", includeLogs, includeDiagnostics, attachments)
        }
    }

    @Suppress("kotlin:S107") // NOSONAR Suppression for large parameter count
    suspend fun sendFeedbackInstantlyWithoutRetries(
        type: FeedbackType,
        feedbackMessage: String,
        includeLogs: Boolean,
        includeDiagnostics: Boolean,
        guestMailId: String? = null,
        anonymousFeedback: Boolean = false,
        attachmentUriList: ArrayList<Uri>? = null,
    ): SyncStepBase {
        // An invalid address returns a new PendingFeedbackResult without contacting the service.
        // formatAndEnqueue treats that same type as a failed send.
        if (guestMailId != null && !Patterns.EMAIL_ADDRESS.matcher(guestMailId).matches()) {
            DebugLogger.log("ZennonixFeedback - Invalid email patterns.")
            return PendingFeedbackResult()
        }
        val attachments = ArrayList<String>()
        attachmentUriList?.forEach { uri ->
            attachments.add(uri.toString())
        }
        val screenName = currentActivity?.javaClass?.canonicalName.orEmpty()
        // User and org IDs are only attached for identified, PII-enabled tracking.
        val userIdOrgIdPair = withContext(Dispatchers.IO) {
            if (guestMailId != null) null else if (anonymousFeedback) {
                DebugLogger.log("ZennonixFeedback - Forced anonymous mode was enabled, causing the user ID to become null.")
                null
            } else {
                val pair = AccountHelper.getUserIdOrgIdPair()
                if (pair != null) {
                    val trackingState = ZennonixSettings.getTrackingState()
                    if (trackingState != TrackingLevel.ONLY_CRASH_TRACKING_WITH_PII &&
                        trackingState != TrackingLevel.USAGE_AND_CRASH_TRACKING_WITH_PII &&
                        trackingState != TrackingLevel.ONLY_USAGE_TRACKING_WITH_PII
                    ) {
                        DebugLogger.log("ZennonixFeedback - Tracking state is Anonymous.")
                        null
                    } else {
                        pair
                    }
                } else {
                    null
                }
            }
        }

        // Each builder stays null when its flag is off, and the null is passed to the service as
        // is.
        var diagnosticsBuilder: StringBuilder? = null
        var logsBuilder: StringBuilder? = null

        // Each diagnostics entry is its message, then "------" if it is a header, then a
        // newline. For example, "A" with a separator followed by "B" gives "A------\nB\n".
        if (includeDiagnostics) {
            val builder = StringBuilder()
            diagnosticsBuilder = builder
            ZennonixLogs.diagnostics.forEach { diagnostics ->
                builder.append(diagnostics.message)
                if (diagnostics.isHeader) {
                    builder.append("------")
                }
                builder.append("\n")
            }
        }

        if (includeLogs) {
            val builder = StringBuilder()
            logsBuilder = builder
            ZennonixLogs.logs.forEach { logs ->
                builder.append(logs.message).append("\n")
            }
        }

        // Counts the non-null builders, so the value is 0, 1 or 2. For example, includeLogs and
        // includeDiagnostics both true give 2, even when the log lists are empty.
        var logFileCount = 0
        if (logsBuilder != null) logFileCount++
        if (diagnosticsBuilder != null) logFileCount++

        val feedbackJsonObject = JSONObject()
        feedbackJsonObject.put("report", feedbackMessage)
        feedbackJsonObject.put("networkstatus", feedbackModule.getScreenController().getNetworkStatus())
        // The bandwidth is the literal 0 and the tag is an empty string in both payload builders.
        feedbackJsonObject.put("networkbandwidth", 0)
        feedbackJsonObject.put("orientation", feedbackModule.getScreenController().getOrientation().value)
        feedbackJsonObject.put("battery", feedbackModule.getScreenController().getBattery())
        feedbackJsonObject.put("edge", feedbackModule.getScreenController().getEdge())
        feedbackJsonObject.put("ram", feedbackModule.getScreenController().getRam())
        feedbackJsonObject.put("screenname", screenName)
        feedbackJsonObject.put("sessionstarttime", feedbackModule.getScreenController().getSessionStartTime())
        feedbackJsonObject.put("attachmentcount", attachments.size)
        feedbackJsonObject.put("logfilecount", logFileCount)
        feedbackJsonObject.put("tag", "")
        feedbackJsonObject.put("type", if (type == FeedbackType.FEEDBACK) "1" else "0")
        feedbackJsonObject.put("source", "2")
        // Same key spelling as formatAndEnqueue, so both paths produce the same payload shape.
        feedbackJsonObject.put("happendat", happenedAt())
        // Suspends until the service answers and returns its result; nothing is stored and no
        // worker is scheduled.
        return feedbackModuleConfig.sendFeedback(
            feedbackJsonObject.toString(),
            userIdOrgIdPair?.first,
            userIdOrgIdPair?.second,
            guestMailId,
            logsBuilder, diagnosticsBuilder,
            attachments,
        )!!
    }

    /**
     * Builds the same payload as the instant path but stores it first. quartzid is added only when
     * a value is given, and status reports whether the report was queued or sent.
     */
    @Suppress("kotlin:S107") // NOSONAR Suppression for large parameter count
    fun formatAndEnqueue(
        feedbackMessage: String,
        iamId: String? = null,
        orgId: String? = null,
        email: String? = null,
        orientation: String,
        screenName: String,
        type: String,
        source: String,
        includeLogs: Boolean,
        includeDiagnostics: Boolean,
        attachmentsUri: ArrayList<String> = arrayListOf(),
        quartzId: String? = null,
        status: ((Boolean) -> Unit)? = null,
    ) {
        // Both builders are captured by the IO coroutine below and reused for the stored copy and
        // for any fallback send.
        var diagnosticsBuilder: StringBuilder? = null
        var logsBuilder: StringBuilder? = null

        if (includeDiagnostics) {
            DebugLogger.log("ZennonixFeedback - Include Diagnostics was enabled.")
            val builder = StringBuilder()
            diagnosticsBuilder = builder
            ZennonixLogs.diagnostics.forEach { diagnostics ->
                builder.append(diagnostics.message)
                if (diagnostics.isHeader) {
                    builder.append("------")
                }
                builder.append("\n")
            }
        }

        if (includeLogs) {
            DebugLogger.log("ZennonixFeedback - Include Logs was enabled.")
            val builder = StringBuilder()
            logsBuilder = builder
            ZennonixLogs.logs.forEach { logs ->
                builder.append(logs.message).append("\n")
            }
        }

        var logFileCount = 0
        if (logsBuilder != null) logFileCount++
        if (diagnosticsBuilder != null) logFileCount++

        val feedbackJsonObject = JSONObject().apply {
            put("report", feedbackMessage)
            put("networkstatus", feedbackModule.getScreenController().getNetworkStatus())
            put("networkbandwidth", 0)
            put("orientation", orientation)
            put("battery", feedbackModule.getScreenController().getBattery())
            put("edge", feedbackModule.getScreenController().getEdge())
            put("ram", feedbackModule.getScreenController().getRam())
            put("screenname", screenName)
            put("sessionstarttime", feedbackModule.getScreenController().getSessionStartTime())
            put("attachmentcount", attachmentsUri.size)
            put("logfilecount", logFileCount)
            put("tag", "")
            put("type", type)
            put("source", source)
            put("happendat", happenedAt())
            if (quartzId != null) {
                put("quartzid", quartzId)
            }
        }

        // Runs off the caller's thread, so the status callback is invoked on an IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            // A null row id from storage is mapped to -1, the same sentinel that lastFeedbackRowId
            // starts with.
            val rowId = feedbackModuleConfig.addFeedback(
                feedbackJsonObject.toString(), iamId, orgId, email,
                logsBuilder, diagnosticsBuilder, attachmentsUri,
            ) ?: -1
            lastFeedbackRowId = rowId
            DebugLogger.log("ZennonixFeedback - Feedback Row ID: $rowId")

            // Short-circuit: the worker is only enqueued for a stored row. For example, a row id
            // of 7 is enqueued, while -1 goes straight to the immediate send.
            if (rowId != -1 && enqueueFeedbackWorker(rowId)) {
                status?.invoke(true)
            } else {
                // The row was not stored or the worker could not be enqueued, so try sending the feedback right away.
                val result = feedbackModuleConfig.sendFeedback(
                    feedbackJsonObject.toString(), iamId, orgId, email,
                    logsBuilder, diagnosticsBuilder, attachmentsUri
                )
                // Any result that is not a PendingFeedbackResult counts as success.
                when (result) {
                    // Failed to send feedback instantly
                    is PendingFeedbackResult -> {
                        DebugLogger.log("ZennonixFeedback - Failed to send feedback instantly.")
                        DebugLogger.log("ZennonixFeedback - $result")
                        status?.let { it(false) }
                    }

                    // Successfully sent feedback instantly
                    else -> {
                        DebugLogger.log("ZennonixFeedback - Feedback sent successfully.")
                        status?.let { it(true) }

                        // Receives rowId, which is -1 when storage failed and 7 in the example
                        // above when only the enqueue failed.
                        feedbackModuleConfig.cancelWork(rowId)
                    }
                }
            }
        }
    }

    /**
     * Returns true as soon as the enqueue call returns. That means the work was scheduled, not
     * that it has run.
     */
    fun enqueueFeedbackWorker(feedbackRowId: Int): Boolean {
        return try {
            val data = Data.Builder()
                .putInt(FEEDBACK_ROW_ID, feedbackRowId)
                .build()

            // The work waits until a network is connected and the battery is not low.
            val constraint = Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // With exponential backoff starting at 30 minutes, WorkManager waits about 30, 60,
            // then 120 minutes between retries, up to its maximum backoff.
            val request = OneTimeWorkRequestBuilder<SendFeedbackWorker>()
                .setInputData(data)
                .setConstraints(constraint)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30L, TimeUnit.MINUTES)
                .build()

            WorkManager.getInstance(appContext).enqueue(request)

            DebugLogger.log("ZennonixFeedback - Enqueue the WorkManager.")
            true
        } catch (er: Error) {
            DebugLogger.log("ZennonixFeedback - Failed to enqueue the WorkManager.")
            DebugLogger.log("ZennonixFeedback:\n${er.stackTraceToString()}")
            false
        } catch (e: IllegalStateException) {
            DebugLogger.log("ZennonixFeedback - Failed to enqueue the WorkManager.")
            DebugLogger.log("ZennonixFeedback:\n${e.stackTraceToString()}")
            false
        }
    }

    /**
     * Mapped to the payload's type field: FEEDBACK becomes "1" and BUG becomes "0".
     */
    enum class FeedbackType {
        FEEDBACK,
        BUG,
    }
}
