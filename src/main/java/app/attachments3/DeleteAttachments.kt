/*
 * Deletes a parent record's attachments, offline by saving each record through LocalDataSourceImpl
 * and online by calling the delete endpoint, then answers through callbackHandler with a
 * DeleteResponseValues or a ZennonixTracker error. DeleteRequestValues carries the parent, the
 * records, the isOnline flag and the JSON body. The online path first fetches an access token,
 * then reads the code of the first entry in the response's data array to pick success or one of
 * the error shapes.
 */
package app.attachments3

import app.analytics3.ZennonixTracker
import app.callback.ResultCallback
import app.datastore.LocalDataSourceImpl
import retrofit2.Response
import app.notes.ApplicationUtil
import app.notes.ZgidProvider
import app.remote.ApiCallAdapter
import app.remote.ApiClient
import app.remote.ResponseCallback

import com.google.gson.JsonObject
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId
import com.zoho.platform.fsm.usecase.UseCase

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import request.FlagRequest

class DeleteAttachments : UseCase<DeleteAttachments.DeleteRequestValues, DeleteAttachments.DeleteResponseValues>() {
    /**
     * Used to enqueue the delete call with a result callback.
     */
    val repository: ResponseCallback = ApiCallAdapter.getInstance()

    /**
     * Registers an ACTION request marked ONLINE_ONLY as the default config.
     */
    init {
        val bulkReq: FlagRequest = FlagRequest.FlagBuilder().setEntityName("ACTION").setSortOrder(0)
            .setDisplayText("ONLINE_ONLY").build()
        setDefaultConfig(bulkReq)
    }
    /**
     * Saves every given record on the device; a record that throws is logged and skipped, and the
     * call still reports success, also when the list is null or empty. Only an exception outside
     * the loop yields the Internal error response.
     */
    override fun offlineOnly(requestValues: DeleteRequestValues) {
        try {
            val records: List<Attachment>? = requestValues.attachments
            if (records != null) {
                if (records.isNotEmpty()) {
                    for (i in records.indices) {
                        try {
                            // The module falls back to an empty string when the parent has none;
                            // isOnline is passed on as the caller set it.
                            LocalDataSourceImpl.saveAttachment(
                                records[i],
                                requestValues.parent.module.orEmpty(),
                                requestValues.parent,
                                requestValues.isOnline
                            )

                        } catch (e: Exception) {
                            ZennonixTracker.ERROR_LOGGER.e(e)
                        }
                    }
                }
            }
            callbackHandler.onResponse(
                DeleteResponseValues(
                    true
                )
            )
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            callbackHandler.onResponse(ZennonixTracker("Internal error"))
        }
    }

    /**
     * Fetches an access token, then calls the delete endpoint with module, parent id, bearer
     * token, the zgid and the JSON body.
     */
    override fun onlineOnly(requestValues: DeleteRequestValues) {
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String?> {
            override fun onSuccess(token: String?) {
                val searchQuery = requestValues.searchQuery
                var body: RequestBody? = null
                // Without searchQuery the request body stays null.
                if(searchQuery != null){
                    body = searchQuery.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                }
                val call = ApiClient.getBaseService()
                    .deleteRecordAttachments(requestValues.parent.module,requestValues.parent.id,"Bearer "+token, ZgidProvider.getZgid(),body)
                repository.enqueue(call,object : ResultCallback<Response<*>?> {
                    override fun onSuccess(result: Response<*>?) {
                        try {
                            if(result?.body() != null){
                                val jsonData: JsonObject = result.body() as JsonObject
                                val responseJson = JSONObject(jsonData.toString())
                                // Only the first entry of data decides the outcome; a missing data
                                // array or code throws into the catch below and becomes Internal
                                // error.
                                val errorObject =
                                    responseJson.getJSONArray("data").getJSONObject(0)
                                val errorCode: String = errorObject.getString("code")
                                // Codes compare case-insensitively, so "SUCCESS" also counts.
                                if (errorCode.equals("success", ignoreCase = true)) {
                                    callbackHandler
                                        .onResponse(
                                            DeleteResponseValues(
                                                true
                                            )
                                        )
                                    return
                                }else if (errorCode.equals("LIMIT_EXCEEDED", ignoreCase = true)) {
                                    val err = ZennonixTracker("Internal error")
                                    if(errorObject.has("message")){
                                        val msg = errorObject.getString("message")
                                        err.detail = msg
                                    }
                                    callbackHandler.onResponse(err)
                                    return
                                }else if (errorCode.equals("STORAGE_EXHAUSTED", ignoreCase = true)) {
                                    val err = ZennonixTracker("Internal error")
                                    // detail holds the whole entry as JSON text.
                                    err.detail = errorObject.toString()
                                    callbackHandler.onResponse(err)
                                    return
                                }else if (errorCode.equals("FILE_SIZE_EXCEEDS", ignoreCase = true)) {
                                    // The code itself becomes the tracker's first argument, and a
                                    // missing message becomes an empty string.
                                    callbackHandler.onResponse(ZennonixTracker(errorCode,errorObject.optString("message")))
                                    return
                                } else{
                                    // Unknown codes are logged with the full entry.
                                    ZennonixTracker.ERROR_LOGGER.e(Exception(errorObject.toString()))
                                    callbackHandler.onResponse(ZennonixTracker("Internal error"))
                                    return
                                }
                            }else{
                                // A response without a body is logged with its HTTP message.
                                ZennonixTracker.ERROR_LOGGER.e(Exception(result?.message()))
                                callbackHandler.onResponse(ZennonixTracker("Internal error"))
                                return
                            }
                        } catch (e: Exception) {
                            ZennonixTracker.ERROR_LOGGER.e(e)
                            callbackHandler.onResponse(ZennonixTracker("Internal error"))
                        }
                    }

                    // Transport errors pass through unchanged.
                    override fun onError(errorResponse: ZennonixTracker) {
                        callbackHandler.onResponse(errorResponse)
                    }

                })
            }

            // Token failures are logged and forwarded as they are.
            override fun onError(errorResponse: ZennonixTracker) {
                ZennonixTracker.ERROR_LOGGER.e(Exception(errorResponse.message))
                callbackHandler.onResponse(errorResponse)
            }
        })
    }

    override fun offlineFirst(requestValues: DeleteRequestValues?) {

    }

    override fun offlineLastWithTimeout(requestValues: DeleteRequestValues?) {
    }

    class DeleteRequestValues(var parent: ParentId) : UseCase.RequestValues {
        var attachments:List<Attachment>? = null
        /**
         * Forwarded to each local save in offlineOnly.
         */
        var isOnline = false
        /**
         * JSON body for the online delete, e.g. {"ids":["a1"]}; null sends no body.
         */
        var searchQuery:String? = null
        override fun getGroupId(): Long? {
            return null
        }

        /**
         * Stores the given list itself, replacing any earlier one.
         */
        fun replaceAttachments(record: List<Attachment>) {
            attachments = record
        }
    }

    class DeleteResponseValues(var isSuccess: Boolean) : UseCase.ResponseValues
}
