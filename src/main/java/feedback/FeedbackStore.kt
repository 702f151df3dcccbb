// A plain stand-in for the analytics SDK's feedback store (the maker's SDK engine, which no
// registry serves and whose feedback server can't be had): added feedback waits in memory until it
// is sent; sending writes it to the device log.
package feedback

import android.content.Context
import android.util.Log
import androidx.work.ListenableWorker
import api.EventTracker
import app.core.ZennonixDbProvider
import app.feedback.data.FeedbackService
import app.feedback.data.SentFeedbackResult
import app.feedback.data.SyncStepBase
import app.feedback.data.UploadStatus
import db.Clock
import devicesync.DeviceSyncPreferences
import devicesync.DeviceSyncService
import org.json.JSONArray
import org.json.JSONObject

/**
 * Pending feedback sits in a map keyed by row id until awaitWorkResult sends it or cancelWork
 * drops it; every read and write of that map, and of nextRowId, happens inside
 * synchronized(pending), so calls from different coroutines do not interleave.
 */
class FeedbackStore(
    private val context: Context,
    private val dbProvider: ZennonixDbProvider,
    private val deviceSync: DeviceSyncService,
    private val preferences: DeviceSyncPreferences,
    private val clock: Clock,
    private val eventTracker: EventTracker
) : FeedbackService {
    /**
     * A linked map keeps insertion order, so loadPendingFeedback lists feedback in the order it
     * was added.
     */
    private val pending = linkedMapOf<Int, JSONObject>()
    /**
     * Row ids start at 1 and rise by one per addFeedback; an id is not reused after its entry is
     * removed.
     */
    private var nextRowId = 1

    override fun init(context: Context) {}

    /**
     * Each element is the toJson object with its "rowId" added; with nothing pending the array is
     * empty.
     */
    override suspend fun loadPendingFeedback(): JSONArray = synchronized(pending) { JSONArray(pending.values) }

    /**
     * RETRY only while the id is still pending; a sent or cancelled id, and an id never handed
     * out, both report SUCCESS.
     */
    override suspend fun getUploadStatus(feedbackRowId: Int): UploadStatus =
        if (synchronized(pending) { pending.containsKey(feedbackRowId) }) UploadStatus.RETRY else UploadStatus.SUCCESS

    override fun cancelWork(feedbackRowId: Int) {
        synchronized(pending) { pending.remove(feedbackRowId) }
    }

    /** The background send of one added feedback. */
    override suspend fun awaitWorkResult(feedbackRowId: Int): ListenableWorker.Result {
        // remove gives null for an unknown, cancelled or already sent id, so a second call for the
        // same id logs nothing and still succeeds.
        val feedback = synchronized(pending) { pending.remove(feedbackRowId) } ?: return ListenableWorker.Result.success()
        Log.i("Feedback", feedback.toString())
        return ListenableWorker.Result.success()
    }

    override suspend fun sendFeedback(
        type: String, userIdFromExtra: String?, payloadPath: String?, replyTo: String?,
        payload: StringBuilder?, logsFiles: StringBuilder?, summary: ArrayList<String>
    ): SyncStepBase {
        // Sends at once: nothing goes into pending and no row id is used.
        Log.i("Feedback", toJson(type, userIdFromExtra, payloadPath, replyTo, payload, logsFiles, summary).toString())
        return SentFeedbackResult()
    }

    override suspend fun addFeedback(
        type: String, userIdFromExtra: String?, payloadPath: String?, replyTo: String?,
        payload: StringBuilder?, logsFiles: StringBuilder?, summary: ArrayList<String>
    ): Int = synchronized(pending) {
        // The first call returns 1 and the second returns 2.
        val rowId = nextRowId++
        pending[rowId] = toJson(type, userIdFromExtra, payloadPath, replyTo, payload, logsFiles, summary).put("rowId", rowId)
        rowId
    }

    /**
     * org.json's put with a null value leaves the key out, so null optional arguments are missing
     * from the object rather than stored as null; summary becomes a JSON array of its strings.
     */
    private fun toJson(
        type: String, userId: String?, payloadPath: String?, replyTo: String?,
        payload: StringBuilder?, logsFiles: StringBuilder?, summary: ArrayList<String>
    ) = JSONObject().put("type", type).put("userId", userId).put("payloadPath", payloadPath).put("replyTo", replyTo)
        .put("payload", payload?.toString()).put("logs", logsFiles?.toString()).put("summary", JSONArray(summary))
}
