package app.offline.gartelor

import app.datastore.LocalDataSourceImpl
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.remote.Remote
import com.zoho.platform.fsm.application.FileProvider
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLorOffline
import java.io.File
import java.util.UUID
import logging.Logger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Uploads the files that an offline job sheet's fields point at on this device (images,
 * signatures, documents) and puts the uploaded file ids in their place.
 */
object OfflineFileUploadHelper {

    private val logger = Logger("OfflineFileUploadHelper")

    /** True when every local file of the record was uploaded; the fields then hold the file ids. */
    suspend fun uploadFileAttachments(record: JSONObject, offlineJS: GarteLorOffline): Boolean {
        for (key in record.keys().asSequence().toList()) {
            when (val value = record.opt(key)) {
                is String -> record.put(key, uploadIfLocal(value) ?: return false)
                is JSONArray -> for (i in 0 until value.length()) {
                    val item = value.opt(i)
                    if (item is String) value.put(i, uploadIfLocal(item) ?: return false)
                }
            }
        }
        return true
    }

    /** Keeps the record with its uploaded file ids as the job sheet's local copy. */
    fun updateLocalJson(record: JSONObject, offlineJS: GarteLorOffline) {
        LocalDataSourceImpl.updateGarteLor(offlineJS.copy(rawJson = record.toString()))
    }

    // The value itself when it names no local file, the new file id after an upload, null on failure.
    private suspend fun uploadIfLocal(value: String): String? {
        val file = File(value)
        if (!value.startsWith("/") || !file.isFile) return value
        val fileId = UUID.randomUUID().toString().replace("-", "")
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, file.asRequestBody(FileProvider.getMimeType(file.absolutePath)?.toMediaTypeOrNull()))
            .addFormDataPart("file_id", fileId)
            .build()
        val response = ApiClient.getBaseService().uploadObject(Remote.getAuthToken(), ZgidProvider.getZgid(), body).execute()
        if (!response.isSuccessful) {
            logger.warn("upload of ${file.name} failed: ${response.code()}")
            return null
        }
        return fileId
    }
}
