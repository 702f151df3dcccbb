/*
 * Loads a record's attachments either from the local store or from the remote API. The offline
 * path converts locally stored entries and answers at once. The online path first obtains an
 * access token, then builds a list or search call from RequestValues and enqueues it through
 * dataManager. It parses the "data" array of the reply with Gson. A newly started thread then
 * merges local entries ahead of the online ones. Results and errors go out through
 * callbackHandler, with HTTP 500 used when nothing was found after a failed fetch.
 */
package com.zoho.platform.fsm.usecase

import app.analytics3.ZennonixTracker
import app.callback.ResultCallback
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment
import com.zoho.platform.fsm.data.model.offline.source.main.NotesAttachments
import app.datastore.LocalDataSourceImpl
import java.net.HttpURLConnection
import retrofit2.Call as ApiCall
import retrofit2.Response as ApiResponse
import app.notes.ApplicationUtil
import app.notes.ZgidProvider
import app.remote.ApiCallAdapter
import app.remote.ApiClient
import app.remote.ResponseCallback
import request.FlagRequest

internal class LoadAttachments(
) : UseCase<LoadAttachments.RequestValues, LoadAttachments.Response>() {

    private val dataManager: ResponseCallback = ApiCallAdapter.getInstance()

    class RequestValues(
        var module: String,
        val recordId: String
    ) : UseCase.RequestValues {
        // When true, onlineOnly() uses the search endpoint with the filter map instead of listing
        // the record's attachments.
        var onlineOnly: Boolean = false
        private var filters: Map<String, String>? = null
        var filterId: String? = null

        // Throws if setFilterMap was never called, so setFilterMap must run before a request with
        // onlineOnly set reaches the online path.
        fun getFilterMap(): Map<String, String> = filters!!

        fun setFilterMap(filterMap: Map<String, String>) {
            filters = filterMap
        }

        override fun getGroupId(): Long? = null
    }

    class Response(var attachments: List<Attachment>) : UseCase.ResponseValues

    init{
        this.defaultConfig = FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build()
    }


    override fun offlineOnly(requestValues: RequestValues) {
        // Never reports an error: a null lookup result and any exception both become an empty
        // Response.
        try {
            // Fetch attachments from local database
            val attachments = fetchOfflineAttachments(requestValues)
            callbackHandler.onResponse(Response(attachments ?: ArrayList()))
        } catch (e: Exception) {
            ZennonixTracker.delegate.logException(Exception(e.message + " attachments offline error"))
            callbackHandler.onResponse(Response(ArrayList()))
        }
    }

    override fun offlineFirst(requestValues: RequestValues?) {
    }

    override fun offlineLastWithTimeout(requestValues: RequestValues?) {
    }

    override fun onlineOnly(requestValues: RequestValues) {

       // Every API call is built only after the token arrives. A token failure is logged and
       // forwarded as the response.
       ApplicationUtil.fetchAccessToken(object : ResultCallback<String?> {
           override fun onSuccess(token: String?) {
               var cacheResponse: ApiCall<*>? = null
               // Without the onlineOnly flag, the record's attachments are listed, sorted by
               // Created_Time in descending order.
               if (!requestValues.onlineOnly) {
                   cacheResponse = ApiClient.getBaseService().listRecordAttachments(requestValues.module, requestValues.recordId,
                       "Bearer " + token,ZgidProvider.getZgid(),
                       "Created_Time", "desc")

               } else {
                   val filters= requestValues.getFilterMap()
                  // Only the presence of the This_Record key matters, not its value. It selects
                  // the call with true and an empty string, while otherwise related_modules is
                  // passed with false. Missing date keys are passed as null.
                  if (filters.containsKey("This_Record")) {
                          cacheResponse = ApiClient.getBaseService().searchModuleRecords(
                              "Attachments",
                              "Bearer $token",
                              ZgidProvider.getZgid(),
                              requestValues.recordId,
                              true,
                              "",
                              filters["start_date"],
                              filters["end_date"],
                              null,
                              requestValues.filterId
                          )
                      } else {
                          cacheResponse = ApiClient.getBaseService().searchModuleRecords(
                              "Attachments",
                              "Bearer $token",
                              ZgidProvider.getZgid(),
                              requestValues.recordId,
                              false,
                              filters["related_modules"],
                              filters["start_date"],
                              filters["end_date"],
                              null,
                              requestValues.filterId
                          )
                      }
              }
              // If the API call is not null, fetch the data
              if (cacheResponse != null) {
                  dataManager.enqueue(cacheResponse, object : ResultCallback<ApiResponse<*>?> {
                      override fun onSuccess(result: ApiResponse<*>?) {
                        if(result!=null) {
                            try {
                                // A body that is not a JsonObject makes this cast throw, which the
                                // catch below turns into a failed delivery with no online
                                // attachments.
                                val jsonElement: JsonObject? = result.body() as JsonObject?
                                val statusCode: Int = result.code()
                                var attachments: List<Attachment>? = null
                                var isOnline = true
                                // Attempt to deserialize the data to the target type
                                if (jsonElement != null) {
                                    // Check status code
                                    if (statusCode == HttpURLConnection.HTTP_OK ||   // 200 OK
                                        statusCode == 204
                                    ) { // 204 No Content

                                        // Gson returns null when "data" is absent. Substituting an
                                        // empty array makes a 200 reply without data count as a
                                        // successful empty result.
                                        var dataElement = jsonElement.getAsJsonArray("data")
                                        if (dataElement == null) {
                                            dataElement = JsonArray()
                                        }
                                        attachments = Gson()
                                            .fromJson<List<Attachment>>(
                                                dataElement.toString(),
                                                object : TypeToken<MutableList<Attachment?>?>() {}.getType()
                                            )
                                    } else {
                                        // Any other status that has a body is logged with the body
                                        // text and treated as a failed fetch.
                                        ZennonixTracker.delegate.logThrowableWithMessage(Throwable(
                                                "LoadAttachments-$jsonElement"),
                                            "LoadAttachments-$jsonElement")
                                        isOnline = false
                                    }
                                } else {
                                    // With no body, only 204 counts as success; attachments stay
                                    // null, so only local entries can be delivered.
                                    isOnline = statusCode == HttpURLConnection.HTTP_NO_CONTENT
                                }
                                // For example, a 200 reply whose data holds two attachments
                                // delivers those two with isOnline true, plus any local entries.
                                deliverAttachmentsResponse(requestValues,attachments,isOnline)
                            } catch (e: Exception) {
                                ZennonixTracker.delegate.logException(e)
                                deliverAttachmentsResponse(requestValues,null,false)
                            }
                        }else{
                            deliverAttachmentsResponse(requestValues,null,false)
                        }
                      }
                      // Errors from the enqueued call are forwarded without logging, unlike the
                      // token error below.
                      override fun onError(errorResponse: ZennonixTracker) {
                          callbackHandler.onResponse(errorResponse)
                      }
                  })
              }
           }
           override fun onError(errorResponse: ZennonixTracker) {
               ZennonixTracker.delegate.logException(Exception(errorResponse.message))
               callbackHandler.onResponse(errorResponse)
           }
       })
    }

    /**
     * Final answer for the online path. For example, after a failed fetch with one local entry, a
     * Response with that entry is sent; with no local entries, a ZennonixTracker with 500 is sent
     * instead.
     */
    private fun deliverAttachmentsResponse(requestValues: RequestValues, attachments: List<Attachment>?, isOnline: Boolean) {
        loadAttachmentsAsync(requestValues,attachments,object : ResultCallback<List<Attachment>> {
            override fun onSuccess(attachments: List<Attachment>) {
                // An empty result is only an error when the online fetch did not succeed
                if(attachments.isNotEmpty() || isOnline) {
                    callbackHandler.onResponse(Response(attachments))
                    return
                }
                callbackHandler.onResponse(ZennonixTracker(HttpURLConnection.HTTP_INTERNAL_ERROR))
            }
            override fun onError(errorResponse: ZennonixTracker) {
                callbackHandler.onResponse(ZennonixTracker(HttpURLConnection.HTTP_INTERNAL_ERROR))
            }
        })
    }


    /**
     * Queries with the flag false and returns null when nothing is stored or the query throws, so
     * the caller sees no difference between the two cases.
     */
    private fun fetchOfflineAttachments(requestValues: RequestValues): ArrayList<Attachment>? {
        try {
            val unsyncNotesAttachments = LocalDataSourceImpl.getAttachmentsBySaIdAndModule(requestValues.recordId, requestValues.module,false)
            if (!unsyncNotesAttachments.isNullOrEmpty()) {
                return NotesAttachments.toAttachments(unsyncNotesAttachments)
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.logException(e)
        }
        return null
    }

   private fun loadAttachmentsAsync(requestValues: RequestValues,onlineAttachments: List<Attachment>?, callback: ResultCallback<List<Attachment>>) {
        // A new thread per call, outside the scheduler's pool, so the callback and
        // callbackHandler.onResponse in deliverAttachmentsResponse run on this thread.
        Thread(Runnable {
            loadOfflineAttachments(requestValues,onlineAttachments,callback)
        }).start()
    }

    private fun loadOfflineAttachments(
        requestValues: RequestValues,
        onlineAttachments: List<Attachment>?,
        callback: ResultCallback<List<Attachment>>
    ) {
        // Local entries come first and online ones are appended. For example, two local plus three
        // online gives five, with the local two leading.
        var unsyncNotesAttachments : ArrayList<Attachment> = ArrayList()
        try {
            val unsyncAttachments = LocalDataSourceImpl.getAttachmentsBySaIdAndModule(requestValues.recordId, requestValues.module, true)
            if (!unsyncAttachments.isNullOrEmpty()){
                unsyncNotesAttachments = NotesAttachments.toAttachments(unsyncAttachments)
            }
            // This sits inside the try, so if the local lookup or conversion throws, the online
            // attachments are dropped and an empty list is reported.
            onlineAttachments?.let { unsyncNotesAttachments.addAll(it) }
        }catch (e:Exception){
            ZennonixTracker.delegate.logException(e)
        }
        // Always reports success, so an exception here surfaces as an empty list rather than
        // through onError.
        callback.onSuccess(unsyncNotesAttachments)
    }

}
