package app.offline.gartelor

import app.analytics3.ZennonixTracker
import app.datastore.LocalDataSourceImpl
import app.notes.ZgidProvider
import app.remote.Remote
import app.remote.baseService
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLorOffline
import com.zoho.platform.fsm.data.model.offline.source.main.OfflineSyncQueue
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Pushes offline job sheet creations, status changes and deletions to the server.
 */
internal object GarteLorSyncHelper {

    suspend fun createServerGarteLor(offlineGarteLor: GarteLorOffline, syncQueue: OfflineSyncQueue): String {
        return try {
            val token = Remote.getAuthToken2()
            val dataJson = JSONObject(offlineGarteLor.rawJsonAlias ?: "{}")
            // Upload failures stop the create before anything is posted, and the queue entry is
            // marked failed.
            if (!uploadPendingFiles(dataJson, offlineGarteLor)) {
                logger().warn("createServerGarteLor: file upload failed, aborting create for localId=${offlineGarteLor.idAlias}")
                markSyncFailed(syncQueue, "FILE_UPLOAD_ERROR")
                return "FAILURE"
            }
            // Persists the JSON as it stands after the upload step, before prepareRecordData and
            // the id removal, so the stored copy keeps its local id.
            val updatedOfflineGarteLor = offlineGarteLor.copy(rawJsonAlias = dataJson.toString())
            LocalDataSourceImpl.updateGarteLor(updatedOfflineGarteLor)
            prepareRecordData(dataJson, offlineGarteLor)
            // The local id is left out of the posted record only.
            dataJson.remove("id")
            val dataArray = JSONArray().apply { put(dataJson) }
            val body = JSONObject().apply { put("data", dataArray) }.toString()
                .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            logger().info("createServerGarteLor: posting to server, localId=${offlineGarteLor.idAlias}, formId=${offlineGarteLor.formIdAlias}")
            val response = if (offlineGarteLor.formIdAlias != null) {
                baseService.createRecord("Job_Sheets", token, ZgidProvider.zgid, offlineGarteLor.formIdAlias, body)?.execute()
            } else {
                baseService.createRecord("Job_Sheets", token, ZgidProvider.zgid, null, body)?.execute()
            }

            // A missing or empty record list counts as a server error; a record without id counts as success
            val serverGarteLorId = if (response != null && response.isSuccessful) {
                val dataArr = response.body()?.getAsJsonObject("data")?.getAsJsonArray("Job_Sheets")
                if (dataArr != null && !dataArr.isEmpty()) {
                    dataArr.get(0).asJsonObject?.get("id")?.asString ?: ""
                } else null
            } else null

            if (serverGarteLorId != null) {
                logger().info("createServerGarteLor: success, serverId=$serverGarteLorId, localId=${offlineGarteLor.idAlias}")
                // The local row is deleted only after the server confirms the create.
                // onSyncSuccess then gets the server id, not the local one.
                onGarteLorCreated(offlineGarteLor)
                LocalDataSourceImpl.deleteGarteLor(offlineGarteLor.idAlias)
                onSyncSuccess(syncQueue, offlineGarteLor, serverGarteLorId)
                // A record returned without an id yields "SUCCESS", so callers never receive an
                // empty string. Any other return is the server id or "FAILURE".
                return serverGarteLorId.ifEmpty { "SUCCESS" }
            } else {
                // Reading the error body can throw. It is caught here so the failure is still
                // logged and marked on the queue.
                val errorBody = try { response?.errorBody()?.string() } catch (_: Exception) { null }
                logger().warn("createServerGarteLor: server error, localId=${offlineGarteLor.idAlias}, code=${response?.code()}, error=$errorBody")
                markSyncFailed(
                    syncQueue,
                    parseErrorCode(errorBody, "RECORD_CREATION_ERROR")
                )
                return "FAILURE"
            }
        } catch (e: Exception) {
            logger().error("createServerGarteLor: exception, localId=${offlineGarteLor.idAlias}", e)
            ZennonixTracker.recordException(e)
            markSyncFailed(syncQueue, "RECORD_CREATION_ERROR")
            "FAILURE"
        }
    }

    suspend fun changeStatusOnServer(offlineGarteLor: GarteLorOffline, status: String, syncQueue: OfflineSyncQueue): String {
        return try {
            val token = Remote.getAuthToken2()
            val response = baseService.changeGarteLorStatus(
                offlineGarteLor.idAlias,
                token,
                ZgidProvider.zgid,
                status
            )?.execute()

            if (response != null && response.isSuccessful) {
                val body = response.body()
                val statusField = body?.get("status")?.asString
                // A null or missing status compares unequal here, so a 2xx reply without status
                // "success" falls through and is recorded as a failure.
                if (statusField.equals("success", ignoreCase = true)) {
                    logger().info("changeStatusOnServer: success for id=${offlineGarteLor.idAlias}, status=$status")
                    onStatusChanged(offlineGarteLor)
                    onSyncSuccess(syncQueue, offlineGarteLor, offlineGarteLor.idAlias)
                    return "SUCCESS"
                }
            }
            // This is reached on HTTP errors and on 2xx replies without a success status. In the
            // second case errorBody() is null, so parseErrorCode receives null along with the
            // default.
            val errorBody = try { response?.errorBody()?.string() } catch (_: Exception) { null }
            logger().warn("changeStatusOnServer: failed for id=${offlineGarteLor.idAlias}, code=${response?.code()}, error=$errorBody")
            markSyncFailed(
                syncQueue,
                parseErrorCode(errorBody, "RECORD_UPDATE_ERROR")
            )
            "FAILURE"
        } catch (e: Exception) {
            logger().error("changeStatusOnServer: exception for id=${offlineGarteLor.idAlias}", e)
            ZennonixTracker.recordException(e)
            markSyncFailed(syncQueue, "RECORD_UPDATE_ERROR")
            "FAILURE"
        }
    }

    suspend fun deleteServerGarteLor(id: String, syncQueue: OfflineSyncQueue): String {
        return try {
            val token = Remote.getAuthToken2()
            val response = baseService.deleteRecord("Job_Sheets", id, token, ZgidProvider.zgid)?.execute()
            if (response != null && response.isSuccessful) {
                logger().info("deleteServerGarteLor: success for id=$id")
                LocalDataSourceImpl.deleteGarteLor(id)
                // The job sheet is passed as null because this path only has the id.
                onSyncSuccess(syncQueue, null, id)
                "SUCCESS"
            } else {
                val errorBody = try { response?.errorBody()?.string() } catch (_: Exception) { null }
                logger().warn("deleteServerGarteLor: failed for id=$id, code=${response?.code()}, error=$errorBody")
                markSyncFailed(
                    syncQueue,
                    parseErrorCode(errorBody, "RECORD_DELETION_ERROR")
                )
                "FAILURE"
            }
        } catch (e: Exception) {
            logger().error("deleteServerGarteLor: exception for id=$id", e)
            ZennonixTracker.recordException(e)
            markSyncFailed(syncQueue, "RECORD_DELETION_ERROR")
            "FAILURE"
        }
    }

    suspend fun notifyJobSheetsListRefresh() {
        // Posts SyncCompleted so note event listeners can refresh the job sheet list.
        FSM.instance().noteEvents().post(MediaTypeChecker.NoteEvent(MediaTypeChecker.NoteEventType.SyncCompleted, "", ""))
    }
}
