package com.zoho.zennonix.feedback.ui

import android.graphics.BitmapFactory
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di.ServiceLocator
import app.feedback.FeedbackState
import app.feedback.model.Attachment
import app.feedback2.DeviceMeta
import app.feedback2.SelectionState
import com.zoho.quartz.core.exception.ErrorCode
import com.zoho.quartz.core.model.RecordingResult
import com.zoho.quartz.ui.helper.QuartzVideoHelper
import com.zoho.zennonix.feedback.R
import com.zoho.zennonix.feedback.ZennonixFeedback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracking.AccountHelper

/** Told whether the recording of a feedback was uploaded, with its link. */
interface RecordingUploadCallback {
    fun onSuccess(feedbackUrl: String?)
    fun onFailure(error: ErrorCode?)
}

/**
 * The feedback form's state: the sender accounts and the selected one (kept in the selection
 * state the factory hands in), the attachments, and the draft saved between visits. Sending goes
 * through ZennonixFeedback.formatAndEnqueue: the feedback row is stored and its worker queued.
 */
class ZennonixFeedbackViewModel(private val selectionState: SelectionState) : ViewModel() {

    /** Told on the main thread whether the feedback was stored for sending. */
    interface ResultCallback {
        fun onError(reason: ErrorCode)
        fun onFeedbackSent()
    }

    /** The spinner's entries: anonymous, the user, the guest accounts and the choose-account entry. */
    val accountsList: ArrayList<String> get() = selectionState.names

    /** The accounts picked through the chooser, which are sent as the guest address. */
    val guestAccounts: ArrayList<String> get() = selectionState.ids

    val attachments: ArrayList<Attachment> get() = selectionState.attachments

    var selectedIndex: Int
        get() = selectionState.index
        set(value) = selectionState.setIndex(value)

    var isActivityInProgress = false

    val isRecording: Boolean get() = ZennonixFeedback.isRecording

    /** The draft saved by saveFeedbackDraft, or null when there is none (or it can't be read). */
    internal var feedbackState: FeedbackState? = ZennonixFeedback.preferences.getString(DRAFT_KEY, null)
        ?.let { runCatching { FeedbackState.fromJson(it) }.getOrNull() }
        private set

    val isFeedbackEmpty: Boolean
        get() = attachments.isEmpty() && feedbackState?.feedbackMessage.isNullOrBlank()

    fun saveFeedbackDraft(message: String, isLogsEnabled: Boolean, isDiagnosticsEnabled: Boolean) {
        val state = FeedbackState(
            message, ArrayList(accountsList), ArrayList(guestAccounts), selectedIndex,
            isLogsEnabled, isDiagnosticsEnabled, ArrayList(attachments)
        )
        feedbackState = state
        ZennonixFeedback.preferences.edit().putString(DRAFT_KEY, state.toJson()).apply()
    }

    /** Drops the saved draft; the form on screen keeps its contents. */
    fun clearFeedback() {
        feedbackState = null
        ZennonixFeedback.preferences.edit().remove(DRAFT_KEY).apply()
    }

    /** The current user's id as the analytics SDK stores it, or "" when none is stored. */
    suspend fun getCurrentUserName(): String = runCatching {
        ServiceLocator.crashReporter.getDatabase()!!.userDao().getCurrentUser().userId
    }.getOrDefault("")

    fun uploadRecording(
        helper: QuartzVideoHelper,
        recordingResult: RecordingResult,
        email: String?,
        callback: RecordingUploadCallback,
    ) {
        val link = helper.uploadRecording(recordingResult)
        if (link != null) callback.onSuccess(link) else callback.onFailure(ErrorCode.UNKNOWN_ERROR)
    }

    /**
     * Stores the feedback from the selected account: the anonymous entry sends no user, a guest
     * account is sent as the reply address, the user's own entry sends the user's ids.
     */
    @Suppress("kotlin:S107")
    fun sendFeedback(
        deviceMeta: DeviceMeta,
        message: String,
        spinner: AppCompatSpinner,
        systemLogsSwitch: SwitchCompat,
        diagnosticInfoSwitch: SwitchCompat,
        recordingLink: String?,
        callback: ResultCallback,
    ) {
        val account = accountsList.getOrNull(selectedIndex)
        val anonymous = account == null ||
            account == spinner.context.getString(R.string.zennonix_feedback_label_title_anonymous)
        val guestMail = if (!anonymous && account in guestAccounts) account else null
        val attachmentUris = ArrayList<String>()
        attachments.forEach { if (it is Attachment.FileAttachment) attachmentUris.add(it.uri.toString()) }
        val includeLogs = systemLogsSwitch.isChecked
        val includeDiagnostics = diagnosticInfoSwitch.isChecked
        viewModelScope.launch {
            val ids = if (anonymous || guestMail != null) null else AccountHelper.getUserIdOrgIdPair()
            ZennonixFeedback.formatAndEnqueue(
                message, ids?.first, ids?.second, guestMail,
                deviceMeta.orientation, deviceMeta.screenName, deviceMeta.type, deviceMeta.source,
                includeLogs, includeDiagnostics, attachmentUris, recordingLink,
            ) { stored ->
                viewModelScope.launch(Dispatchers.Main) {
                    if (stored) callback.onFeedbackSent() else callback.onError(ErrorCode.UNKNOWN_ERROR)
                }
            }
        }
    }

    /** A byte count as shown under an attachment ("820 B", "1.5 KB", "2.3 MB"); "" when unknown. */
    fun formatFileSize(size: String): String {
        val bytes = size.toLongOrNull() ?: return ""
        if (bytes < 0) return ""
        if (bytes < 1024) return "$bytes B"
        val kb = bytes / 1024.0
        if (kb < 1024) return String.format("%.1f KB", kb)
        return String.format("%.1f MB", kb / 1024.0)
    }

    /** The largest power of two that keeps the decoded image at least reqWidth x reqHeight. */
    fun calculateSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        var sampleSize = 1
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            val halfHeight = options.outHeight / 2
            val halfWidth = options.outWidth / 2
            while (halfHeight / sampleSize >= reqHeight && halfWidth / sampleSize >= reqWidth) {
                sampleSize *= 2
            }
        }
        return sampleSize
    }

    private companion object {
        const val DRAFT_KEY = "zennonixFeedbackDraft"
    }
}
