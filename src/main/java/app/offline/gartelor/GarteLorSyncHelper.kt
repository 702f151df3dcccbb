/*
 * Replays queued offline job sheet changes against the server's Job_Sheets module and records each
 * outcome in the local sync queue. The public entry points launch on the IO dispatcher.
 * Queue-driven calls pick the create, delete or update routine from the queue item's action name.
 * Where a callback is given, it gets the resulting string on the main thread. The create and
 * update routines upload attachments and save the rewritten JSON locally before sending one JSON
 * request with the auth token and zgid. On success every routine deletes the queue item, and on
 * failure it marks the item failed with a reason code.
 */
package app.offline.gartelor

import android.content.Context
import android.widget.Toast
import app.analytics3.ZennonixTracker
import app.callback.ResultCallback
import app.datastore.LocalDataSourceImpl
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.remote.Remote
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLorOffline
import com.zoho.platform.fsm.data.model.offline.source.main.OfflineSyncQueue
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Pushes offline job sheet creations, status changes and deletions to the server.
 */
object GarteLorSyncHelper {

    private val logger = Logger("GarteLorSyncHelper")

    private fun logger() = logger

    /** Handlers that run instead of the local delete once a job sheet's update is synced, by job sheet id. */
    val syncSuccessHandlers = HashMap<String, () -> Unit>()

    /**
     * Runs the update path for a job sheet the caller already holds, skipping the lookup and
     * action check in sendQueueItem; failures also arrive through onSuccess, as the string
     * "FAILURE".
     */
    fun syncGarteLor(
        offlineJS: GarteLorOffline,
        syncElement: OfflineSyncQueue,
        callback: ResultCallback<String>
    ) {
        // Each call starts its own coroutine scope, so the send is not tied to the caller's
        // lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            val result = updateRecordOnServer(offlineJS, syncElement)
            // Switching to Main before the callback lets the caller touch views from onSuccess.
            withContext(Dispatchers.Main) {
                callback.onSuccess(result)
            }
        }
    }

    /**
     * Sends the job sheet change that queue item [queue] holds (its creation, deletion or update)
     * to the server; [callback] gets the result on the main thread: the server id or "SUCCESS",
     * else "FAILURE".
     */
    @JvmStatic
    fun syncGarteLorQueue(context: Context, queue: OfflineSyncQueue, callback: ResultCallback<String>) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = sendQueueItem(queue)
            withContext(Dispatchers.Main) {
                callback.onSuccess(result)
            }
        }
    }

    /** Ends a replay run: the job sheet lists refresh, as the synced sheets now come from the server. */
    @JvmStatic
    fun processJobSheets() {
        CoroutineScope(Dispatchers.IO).launch { notifyJobSheetsListRefresh() }
    }

    /** Sends queue item [queue] again (the offline log's retry); the outcome is kept in the queue. */
    @JvmStatic
    fun sync(queue: OfflineSyncQueue) {
        // The returned string is dropped; the routines write success or failure into the queue
        // item themselves.
        CoroutineScope(Dispatchers.IO).launch { sendQueueItem(queue) }
    }

    /**
     * Action names compare ignoring case: "delete" goes to the server by record id without reading
     * the local copy, "create" goes to createServerGarteLor, and any other name is sent as an
     * update.
     */
    private suspend fun sendQueueItem(queue: OfflineSyncQueue): String {
        if ("DELETE".equals(queue.actionName, true)) return deleteServerGarteLor(queue.recordId, queue)
        // If the job sheet is no longer stored locally, this returns FAILURE without marking the
        // queue item, so its stored status stays as it was.
        val offlineJS = LocalDataSourceImpl.getGarteLorById(queue.recordId) ?: return "FAILURE"
        return if ("CREATE".equals(queue.actionName, true)) createServerGarteLor(offlineJS, queue)
        else updateRecordOnServer(offlineJS, queue)
    }

    /**
     * Updates an existing server record from the local raw JSON. Attachments upload first and may
     * rewrite fields in obj. The rewritten JSON is saved locally before the request, so the local
     * copy holds it even if the request then fails. Returns "SUCCESS" or "FAILURE".
     */
    suspend fun updateRecordOnServer(
        offlineJS: GarteLorOffline,
        syncElement: OfflineSyncQueue
    ): String {
        try {
            val authToken2 = Remote.getAuthToken()
            // A null rawJson parses as an empty object, so the request becomes {"data":[{}]}
            // unless the upload adds fields.
            val obj = JSONObject(offlineJS.rawJson ?: "{}")

            // uploadFileAttachments changes obj in place; false aborts before any record request
            // is made.
            val uploaded = OfflineFileUploadHelper.uploadFileAttachments(obj, offlineJS)
            if (!uploaded) {
                logger.warn("updateRecordOnServer: file upload failed, aborting update for id=${offlineJS.id}")
                markQueueFailed(syncElement, "FILE_UPLOAD_ERROR")
                return "FAILURE"
            }

            // jsInside carries the post-upload JSON and is reused when clearing the not-synced
            // flag, so that later write keeps the uploaded values.
            val jsInside = offlineJS.copy(rawJson = obj.toString())
            LocalDataSourceImpl.updateGarteLor(jsInside)
            OfflineFileUploadHelper.updateLocalJson(obj, offlineJS)

            val jsonObj = JSONObject()
            // The API takes records wrapped in a data array, here one record per request, e.g.
            // {"data":[{...}]}.
            jsonObj.put("data", org.json.JSONArray().put(obj))
            val strob = jsonObj.toString()
            val body = strob.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

            val response = ApiClient.getBaseService()
                .updateRecord("Job_Sheets", offlineJS.id, authToken2, ZgidProvider.getZgid(), body)
                ?.execute()

            // Only a 2xx reply with a data array counts, and its first entry's code decides:
            // [{"code":"SUCCESS"}] passes, while an empty array, a missing code or any other code
            // falls through to failure.
            val dataArray: JsonArray? = if (response != null && response.isSuccessful) {
                response.body()?.getAsJsonArray("data")
            } else {
                null
            }
            val code: JsonElement? = if (dataArray != null && !dataArray.isEmpty()) {
                (dataArray.get(0) as JsonObject).get("code")
            } else {
                null
            }

            // The code is compared ignoring case. On success the order is: clear the not-synced
            // flag, run the registered handler or the default local cleanup, then drop the queue
            // item.
            if (code != null && code.asString.equals("SUCCESS", true)) {
                logger.info("updateRecordOnServer: success for id=${offlineJS.id}")
                updateLocalSyncStatus(jsInside)
                finishSuccess(offlineJS)
                markQueueSuccess(syncElement, offlineJS, offlineJS.id)
                return "SUCCESS"
            } else {
                var errorBody: String? = null
                try {
                    // Retrofit sets errorBody only for non-2xx replies, so a 2xx reply with a
                    // non-success code leaves it null and the fallback reason is stored.
                    errorBody = response?.errorBody()?.string()
                } catch (ignored: Exception) {
                }
                logger.warn("updateRecordOnServer: failed for id=${offlineJS.id}, code=${response?.code()}, error=$errorBody")
                // The stored reason is the fallback in both branches of resolveQueueFailureReason;
                // a non-empty error body only reaches the user as a toast.
                val failureCode = resolveQueueFailureReason(
                    errorMessage = errorBody,
                    fallback = "RECORD_UPDATE_ERROR"
                )
                markQueueFailed(syncElement, failureCode)
                return "FAILURE"
            }
        } catch (exception: Exception) {
            // Any exception, whether from the token fetch, JSON parsing, the upload or the call
            // itself, marks the item failed with the generic update code.
            logger.error("updateRecordOnServer: exception for id=${offlineJS.id}", exception)
            ZennonixTracker.ERROR_LOGGER.e(exception)
            markQueueFailed(syncElement, "RECORD_UPDATE_ERROR")
            return "FAILURE"
        }
    }

    // Shows the server error to the user and returns the queue code to store.
    private fun resolveQueueFailureReason(errorMessage: String?, fallback: String): String {
        if (errorMessage.isNullOrEmpty()) return fallback
        // The toast is posted to the main thread, and this function returns without waiting for it
        // to show.
        CoroutineScope(Dispatchers.Main).launch {
            Toast.makeText(FSM.getContext(), errorMessage, Toast.LENGTH_LONG).show()
        }
        return fallback
    }

    private fun updateLocalSyncStatus(offlineJS: GarteLorOffline) {
        // copy leaves the caller's object unchanged; only the stored row gets isNotSynced cleared.
        val jsInside = offlineJS.copy(isNotSynced = false)
        LocalDataSourceImpl.updateGarteLor(jsInside)
    }

    private suspend fun finishSuccess(offlineJS: GarteLorOffline) {
        // remove both fetches and unregisters the handler, so it runs for one successful update
        // only.
        val onSyncSuccess = syncSuccessHandlers.remove(offlineJS.id)
        if (onSyncSuccess != null) {
            withContext(Dispatchers.IO) { onSyncSuccess() }
        } else {
            // Default cleanup: drop the local copy, reset the user-modified flag, then advance the
            // queue for this id.
            withContext(Dispatchers.IO) {
                LocalDataSourceImpl.deleteGarteLor(offlineJS.id)
                ProgramForDeleteGarteLor().isUserModifiedJS = false
                ProgramForDeleteGarteLor().updateNextQueue(offlineJS.id)
            }
        }
    }

    private fun markQueueFailed(queueItem: OfflineSyncQueue, queueCode: String) {
        // A failed item (status 4) keeps its reason, which the offline log shows with a retry.
        queueItem.syncStatus = 4
        queueItem.conflictReason = queueCode
        LocalDataSourceImpl.updateSyncQueueRecord(queueItem)
    }

    /**
     * Called last on each success path, after the local record work, so an exception in an earlier
     * step is caught and the item is marked failed rather than removed.
     */
    suspend fun markQueueSuccess(
        queueItem: OfflineSyncQueue,
        offlineJS: GarteLorOffline?,
        recordId: String
    ) {
        // A synced item leaves the queue; the offline log reads a missing item as synced.
        LocalDataSourceImpl.deleteSyncQueueRecord(queueItem.queueId)
    }


    /**
     * Posts a locally created job sheet as a new server record. The server id from the reply is
     * returned. If the reply has no id, "SUCCESS" is returned instead, and any failure returns
     * "FAILURE".
     */
    suspend fun createServerGarteLor(offlineGarteLor: GarteLorOffline, syncQueue: OfflineSyncQueue): String {
        return try {
            val token = Remote.getAuthToken()
            val dataJson = JSONObject(offlineGarteLor.rawJson ?: "{}")
            if (!OfflineFileUploadHelper.uploadFileAttachments(dataJson, offlineGarteLor)) {
                logger().warn("createServerGarteLor: file upload failed, aborting create for localId=${offlineGarteLor.id}")
                markQueueFailed(syncQueue, "FILE_UPLOAD_ERROR")
                return "FAILURE"
            }
            val updatedOfflineGarteLor = offlineGarteLor.copy(rawJson = dataJson.toString())
            LocalDataSourceImpl.updateGarteLor(updatedOfflineGarteLor)
            // The stripping happens after the local save, so the local copy keeps these fields and
            // only the request loses them.
            prepareRecordData(dataJson, offlineGarteLor)
            // The local id is left out of the request; the server's id comes back in the reply.
            dataJson.remove("id")
            val dataArray = JSONArray().apply { put(dataJson) }
            val body = JSONObject().apply { put("data", dataArray) }.toString()
                .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            logger().info("createServerGarteLor: posting to server, localId=${offlineGarteLor.id}, formId=${offlineGarteLor.formId}")
            // formId is passed through as given, including null.
            val response = if (offlineGarteLor.formId != null) {
                ApiClient.getBaseService().createModuleRecordWithForm("Job_Sheets", token, ZgidProvider.getZgid(), offlineGarteLor.formId, body)?.execute()
            } else {
                ApiClient.getBaseService().createModuleRecordWithForm("Job_Sheets", token, ZgidProvider.getZgid(), null, body)?.execute()
            }

            // A missing or empty record list counts as a server error; a record without id counts as success
            val serverGarteLorId = if (response != null && response.isSuccessful) {
                // The create reply nests records under data.Job_Sheets, unlike the update reply's
                // top-level data array; e.g. {"data":{"Job_Sheets":[{"id":"123"}]}} yields "123".
                val dataArr = response.body()?.getAsJsonObject("data")?.getAsJsonArray("Job_Sheets")
                if (dataArr != null && !dataArr.isEmpty()) {
                    dataArr.get(0).asJsonObject?.get("id")?.asString ?: ""
                } else null
            } else null

            if (serverGarteLorId != null) {
                logger().info("createServerGarteLor: success, serverId=$serverGarteLorId, localId=${offlineGarteLor.id}")
                notifyJobSheetsListRefresh()
                // A created sheet's local copy is deleted outright; syncSuccessHandlers applies
                // only to updates.
                LocalDataSourceImpl.deleteGarteLor(offlineGarteLor.id)
                markQueueSuccess(syncQueue, offlineGarteLor, serverGarteLorId)
                // An empty id maps to "SUCCESS", so the caller never receives an empty string.
                return serverGarteLorId.ifEmpty { "SUCCESS" }
            } else {
                val errorBody = try { response?.errorBody()?.string() } catch (_: Exception) { null }
                logger().warn("createServerGarteLor: server error, localId=${offlineGarteLor.id}, code=${response?.code()}, error=$errorBody")
                markQueueFailed(
                    syncQueue,
                    resolveQueueFailureReason(errorBody, "RECORD_CREATION_ERROR")
                )
                return "FAILURE"
            }
        } catch (e: Exception) {
            logger().error("createServerGarteLor: exception, localId=${offlineGarteLor.id}", e)
            ZennonixTracker.recordException(e)
            markQueueFailed(syncQueue, "RECORD_CREATION_ERROR")
            "FAILURE"
        }
    }

    /**
     * Sends only the new status for the job sheet's id, with no attachment upload or local write.
     * On success the local copy is kept and only the queue item is removed.
     */
    suspend fun changeStatusOnServer(offlineGarteLor: GarteLorOffline, status: String, syncQueue: OfflineSyncQueue): String {
        return try {
            val token = Remote.getAuthToken()
            val response = ApiClient.getBaseService().changeGarteLorStatus(
                offlineGarteLor.id,
                token,
                ZgidProvider.getZgid(),
                status
            )?.execute()

            if (response != null && response.isSuccessful) {
                val body = response.body()
                val statusField = body?.get("status")?.asString
                // A missing status field gives null, and null.equals("success", true) is false, so
                // such a reply fails.
                if (statusField.equals("success", ignoreCase = true)) {
                    logger().info("changeStatusOnServer: success for id=${offlineGarteLor.id}, status=$status")
                    notifyJobSheetsListRefresh()
                    markQueueSuccess(syncQueue, offlineGarteLor, offlineGarteLor.id)
                    return "SUCCESS"
                }
            }
            // Reached for non-2xx replies and for 2xx replies without a success status; in the
            // second case errorBody is null and the fallback reason is stored.
            val errorBody = try { response?.errorBody()?.string() } catch (_: Exception) { null }
            logger().warn("changeStatusOnServer: failed for id=${offlineGarteLor.id}, code=${response?.code()}, error=$errorBody")
            markQueueFailed(
                syncQueue,
                resolveQueueFailureReason(errorBody, "RECORD_UPDATE_ERROR")
            )
            "FAILURE"
        } catch (e: Exception) {
            logger().error("changeStatusOnServer: exception for id=${offlineGarteLor.id}", e)
            ZennonixTracker.recordException(e)
            markQueueFailed(syncQueue, "RECORD_UPDATE_ERROR")
            "FAILURE"
        }
    }

    suspend fun deleteServerGarteLor(id: String, syncQueue: OfflineSyncQueue): String {
        return try {
            val token = Remote.getAuthToken()
            val response = ApiClient.getBaseService().deleteRecord("Job_Sheets", id, token, ZgidProvider.getZgid())?.execute()
            // Any 2xx reply counts as deleted without the body being read; the local copy with the
            // same id is then removed.
            if (response != null && response.isSuccessful) {
                logger().info("deleteServerGarteLor: success for id=$id")
                LocalDataSourceImpl.deleteGarteLor(id)
                markQueueSuccess(syncQueue, null, id)
                "SUCCESS"
            } else {
                val errorBody = try { response?.errorBody()?.string() } catch (_: Exception) { null }
                logger().warn("deleteServerGarteLor: failed for id=$id, code=${response?.code()}, error=$errorBody")
                markQueueFailed(
                    syncQueue,
                    resolveQueueFailureReason(errorBody, "RECORD_DELETION_ERROR")
                )
                "FAILURE"
            }
        } catch (e: Exception) {
            logger().error("deleteServerGarteLor: exception for id=$id", e)
            ZennonixTracker.recordException(e)
            markQueueFailed(syncQueue, "RECORD_DELETION_ERROR")
            "FAILURE"
        }
    }

    // Leaves out what only the local copy holds: the times, users and permissions that the server sets.
    private fun prepareRecordData(dataJson: JSONObject, offlineGarteLor: GarteLorOffline) {
        // The dollar sign is escaped, so the key is the literal "$permissions"; remove ignores
        // keys that are absent.
        for (key in listOf("Created_Time", "Modified_Time", "Created_By", "Modified_By", "\$permissions")) dataJson.remove(key)
    }

    suspend fun notifyJobSheetsListRefresh() {
        // Posts a SyncCompleted note event with two empty strings through the global view model's
        // notesState, which is how the job sheet lists learn that a sync finished.
        FSM.requireGlobalViewModel().notesState.postValue(MediaTypeChecker.NoteEvent(MediaTypeChecker.NoteEventType.SyncCompleted, "", ""))
    }
}
