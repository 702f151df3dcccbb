/*
 * Looks up the compressed size of attachments from the remote service and shares the results with
 * the UI. compressPendingAttachments starts or reuses one Deferred per attachment through
 * addCompressJob and then waits for all of them. Each job runs getCompress, which checks the
 * shared cache, marks the attachment COMPRESSING and then COMPLETED through setStatus, and calls
 * fetchCompressSize in between. Any failure becomes -1 and is not cached. compressionQuality is
 * read when a job runs, so set it before starting jobs.
 */
package app.attachment2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics3.ZennonixTracker
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.remote.Remote
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.awaitResponse
import java.util.Collections
import java.util.Locale

class CompressionViewModel : ViewModel() {

    /**
     * The cache lives in the companion, so its entries outlive any one ViewModel and are shared by
     * all instances; it is synchronized because jobs on Dispatchers.Default write to it
     * concurrently.
     */
    companion object {
        // Compressed sizes keyed by "<fileId>_<quality>"
        val sizeCache: MutableMap<String, Int> = Collections.synchronizedMap(mutableMapOf<String, Int>())
    }

    val jobsByKey = mutableMapOf<String, Deferred<Int>>()
    val toastMessage = MutableLiveData<String?>()
    val errorMessage = MutableLiveData<String?>(null)
    val selectedAttachment = MutableLiveData<Attachment>()
    var compressionQuality = "LOW"
    /**
     * Keyed by the Attachment itself, so a repeat request for an equal attachment gets the
     * existing Deferred instead of a new network call.
     */
    private val compressJobs = mutableMapOf<Attachment, Deferred<Int>>()

    fun addCompressJob(localAttachment: Attachment): Deferred<Int> {
        // Throws instead of returning a Deferred; inside compressPendingAttachments this aborts
        // the whole batch.
        if (localAttachment.fileId.isNullOrEmpty()) {
            throw Exception("File ID is null or empty for attachment: ${localAttachment.fileName}")
        }
        // Finished jobs are returned too, so their result is reused until clearCompressJobs runs.
        compressJobs[localAttachment]?.let {
            return it
        }

        // The job is tied to viewModelScope, so it is cancelled when the ViewModel is cleared.
        val deferred = viewModelScope.async(Dispatchers.Default) {
            getCompress(localAttachment)
        }

        compressJobs[localAttachment] = deferred

        return deferred
    }

    fun clearCompressJobs() {
        try {
            compressJobs.forEach { (attachment, deferred) ->
                if (deferred.isActive) {
                    deferred.cancel()
                }
            }
            compressJobs.clear()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    suspend fun setStatus(
        localAttachment: Attachment,
        syncStatus: Attachment.SyncStatus
    ) {
        try {
            // Only the LiveData assignment moves to Main, because setting value off the main
            // thread is not allowed.
            localAttachment.syncStatus = syncStatus
            withContext(Dispatchers.Main) {
                selectedAttachment.value = localAttachment
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private suspend fun getCompress(localAttachment: Attachment): Int {
        return try {
            // For example, fileId "a1" with quality "LOW" gives the key "a1_LOW".
            val cacheKey = "${localAttachment.fileId}_$compressionQuality"
            // A cache hit returns at once and leaves the sync status unchanged.
            sizeCache[cacheKey]?.let { return@getCompress it }

            setStatus(localAttachment, Attachment.SyncStatus.COMPRESSING)
            val result =
                fetchCompressSize(localAttachment.fileId!!, compressionQuality)
            setStatus(localAttachment, Attachment.SyncStatus.COMPLETED)

            // -1 is not cached, so a later call retries the request. The status is already
            // COMPLETED even when the result is -1.
            if (result != -1) sizeCache[cacheKey] = result

            result
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            -1
        }
    }

    private suspend fun fetchCompressSize(id: String, quality: String): Int {
        return try {
            val compressAttachments = JSONObject().apply {
                // The quality is uppercased here but not in the cache key, so "low" and "LOW" send
                // the same request yet are cached separately.
                put("compression_quality", quality.uppercase(Locale.ENGLISH))
                put("Attachments", JSONArray().put(id))
            }.toString()

            val requestBody = compressAttachments.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

            val call = ApiClient.getBaseService()
                .getCompressedFileSize(Remote.getAuthToken(), ZgidProvider.getZgid(), requestBody)
                ?: return -1

            val response = call.awaitResponse()

            if (response?.isSuccessful == true) {
                val jsonResponse = response.body()
                // A missing data object or fileSize is treated the same as the literal "false". A
                // non-numeric value makes toInt throw, and the catch turns that into -1.
                val fileSize = jsonResponse?.getAsJsonObject("data")?.get("fileSize")?.asString ?: "false"
                if (fileSize == "false") {
                    ZennonixTracker.ERROR_LOGGER.e(Exception("Failed to get compressed file size"))
                    return -1
                }
                fileSize.toInt()
            } else {
                response?.errorBody()?.string()?.also {
                    ZennonixTracker.ERROR_LOGGER.e(Exception(it))
                }
                -1
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            -1
        }

    }

    fun clearErrorMessage() {
        try{
            errorMessage.value = null
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }

    }

    suspend fun compressPendingAttachments(list: List<Attachment>): List<Int> {
        // Stays empty if addCompressJob throws or awaitAll fails, for example after a job is
        // cancelled. Otherwise it holds one size, or -1, per attachment in input order.
        var results = emptyList<Int>()
        try{
            results =
                list.map { attachment -> addCompressJob(attachment)
                }.awaitAll()

        }catch (e:Exception){
            ZennonixTracker.ERROR_LOGGER.e(e)
            clearErrorMessage()
        }

        clearErrorMessage()
        return results
    }
}
