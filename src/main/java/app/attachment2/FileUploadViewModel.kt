/*
 * Uploads one attachment in two network steps: the raw file goes to the file service, then a JSON
 * payload carrying the returned file id is posted against the attachment's parent record.
 * uploadFile drives the flow and moves the attachment's sync status through IN_PROGRESS to
 * COMPLETED or FAILED, publishing each change through attachmentUpdates. Failures in
 * callFinalFsmApi are logged and rethrown to uploadFile, which marks FAILED and rethrows again.
 * The errorReported flag links reportError to uploadFile's catch, so a specific failure message is
 * not replaced by the generic one.
 */
package app.attachment2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics3.ZennonixTracker
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.remote.Remote
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class FileUploadViewModel : ViewModel() {

    /** Emits a user‑friendly error message whenever something goes wrong */
    val errorMessages = MutableLiveData<String?>()

    /** Emits the attachment whenever its status changes (to update the UI) */
    val attachmentUpdates = MutableLiveData<Attachment?>()

    /** Set once reportError has posted the current upload's own message */
    private var errorReported = false

    /**
     * Upload a single file to FSM and then update the server with metadata.
     */
    suspend fun uploadFile(attachment: Attachment) {
        // Reset on every call so that a flag left by an earlier failed upload cannot suppress this
        // upload's generic message.
        errorReported = false
        try {
            // 1. Mark as IN_PROGRESS
            setStatus(attachment, Attachment.SyncStatus.IN_PROGRESS)

            // A null localPath throws here after IN_PROGRESS is already published. The catch then
            // posts the generic message, because reportError never ran.
            val file = File(attachment.localPath!!)

            // 2. Upload the raw file to FSM
            val fileId = Remote.uploadFsmFile(file)

            // 3. Prepare the final JSON payload
            val mapJson = JSONObject().apply {
                // The same fileId is stored on the attachment by handleResponse, but only once the
                // record call succeeds.
                put("File_Id", fileId)
                put("File_Name", attachment.fileName)
            }

            // 4. Call the final API (attach to the FSM record)
            callFinalFsmApi(mapJson, attachment, fileId)

            // 5. Mark as COMPLETED
            setStatus(attachment, Attachment.SyncStatus.COMPLETED)
        } catch (e: Exception) {
            ZennonixTracker.logThrowable(e)
            // postValue keeps only the latest pending value, so the generic message is posted only
            // when reportError has not posted the failure's own one.
            if (!errorReported) {
                errorMessages.postValue(FSM.getLocalizedString(R.string.attachment_info_attachments_upload_error))
            }
            // setStatus switches to the main thread and swallows its own exceptions, so the
            // rethrow below still happens.
            setStatus(attachment, Attachment.SyncStatus.FAILED)
            throw e   // re‑throw so the caller knows it failed
        }
    }

    private suspend fun callFinalFsmApi(
        mapJson: JSONObject,
        attachment: Attachment,
        fileId: String
    ) {
        try {
            // The body sent is {"data":[{"File_Id":…,"File_Name":…}]}, a one-element array.
            val data = JSONArray().apply { put(mapJson) }
            val jsonObj = JSONObject().apply { put("data", data) }
            val json = jsonObj.toString()

            val body = json
                .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

            val response = ApiClient.getBaseService().uploadRecordAttachmentAsync(
                attachment.parentId?.module,
                attachment.parentId?.id, // parent id
                Remote.getAuthToken(),
                ZgidProvider.getZgid(),
                body
            )

            if (response == null) {
                reportError(attachment, null)
                throw Exception("Response is null")
            }

            if (!response.isSuccessful) {
                // toErrorMessage parses this body as JSON. A non-JSON body makes it throw
                // JSONException, which skips reportError, so uploadFile posts the generic message
                // instead.
                val errorBody = response.errorBody()?.string()
                val errorMsg = toErrorMessage(errorBody)
                reportError(attachment, errorMsg)
                throw Exception(errorMsg)
            }

            val respBody = response.body()

            // handleResponse returns true or null, never false, so only null signals failure. On
            // success it also fills item.id and item.fileId.
            val handleResponse = handleResponse(respBody, attachment, fileId)
            if (handleResponse == null) {
                reportError(attachment, null)
                throw Exception("API success but failed to handle response $respBody")
            }

        } catch (e: Exception) {
            ZennonixTracker.logThrowable(e)
            throw e   // caller (uploadFile) will catch and set FAILED status
        }
    }

    @Throws(JSONException::class)
    fun toErrorMessage(errorStr: String?): String {
        if (errorStr == null) {
            return StringUtils.getStringValue(FSM.getContext(), R.string.attachment_info_attachments_upload_error)
        }
        val errorJson = JSONObject(errorStr)
        // A missing or unknown "code" falls through to the generic upload-error text.
        return when (errorJson.optString("code")) {
            "STORAGE_EXHAUSTED" -> {
                // STORAGE_EXHAUSTED also raises an app-wide event on the global view model, yet
                // still returns the generic text.
                FSM.getGlobalViewModel().storageExhaustedEvent.postValue("STORAGE_EXHAUSTED")
                StringUtils.getStringValue(FSM.getContext(), R.string.attachment_info_attachments_upload_error)
            }
            "FILE_SIZE_EXCEEDS" -> {
                StringUtils.getStringValue(
                    FSM.getContext(),
                    R.string.report_info_attach_size_exceed_files,
                    150
                )
            }
            "NO_PERMISSION" -> StringUtils.getStringValue(FSM.getContext(), R.string.common_info_no_permission_contact_admin)
            else -> StringUtils.getStringValue(FSM.getContext(), R.string.attachment_info_attachments_upload_error)
        }
    }

    fun handleResponse(
        response: Any?,
        item: Attachment,
        fileId: String
    ): Boolean? {
        if (response == null) return null
        return try {
            // The body must render as JSON text of the form
            // {"data":[{"status":"success","details":{"id":…}}]}. Any missing piece returns null,
            // and a missing "id" throws inside the try, is logged, and likewise yields null.
            val root = JSONObject(response.toString())
            val dataArray = root.optJSONArray("data") ?: JSONArray()
            if (dataArray.length() == 0) return null
            val dataObject = dataArray.getJSONObject(0)
            val status = dataObject.optString("status")
            if (!status.equals("success", ignoreCase = true)) return null
            val details = dataObject.optJSONObject("details") ?: return null
            val zRecordId = details.getString("id")
            // This mutates the caller's attachment instance in place, so it carries the new record
            // id afterwards.
            item.id = zRecordId
            item.fileId = fileId // store File_Id
            true
        } catch (e: Exception) {
            ZennonixTracker.logThrowable(e)
            null
        }
    }

    suspend fun setStatus(att: Attachment, status: Attachment.SyncStatus) {
        try {
            att.syncStatus = status
            // Assigning value on Main, rather than calling postValue, delivers each status change
            // instead of letting rapid changes coalesce.
            withContext(Dispatchers.Main) {
                attachmentUpdates.value = att
            }
        } catch (e: Exception) {
            ZennonixTracker.logThrowable(e)
        }

    }

    fun reportError(attachment: Attachment, errorMessage: String?) {
        val error = errorMessage
            ?: StringUtils.getStringValue(FSM.getContext(), R.string.attachment_info_attachments_upload_error)
        val name = attachment.fileName
        // For example, "photo.jpg - " followed by the message.
        val errorIdAdded = "$name - $error"

        // This is set before the caller throws, so the catch in uploadFile sees it and skips the
        // generic message.
        errorReported = true
        errorMessages.postValue(errorIdAdded)
    }
}
