/*
 * Records one status per attachment id and answers once through callbackHandler with a single
 * success flag. offlineOnly works through LocalDataSourceImpl in a synchronous loop. onlineOnly
 * first fetches an access token, then enqueues one addAttachmentLink call per id and appends each
 * outcome from its callback. Both paths share reportResult, which waits until the status list is
 * as long as attachmentIds and then reports true only if no entry is false. The offlineFirst and
 * offlineLastWithTimeout overrides do nothing.
 */
package app.attachments3

import app.analytics3.ZennonixTracker
import app.callback.ResultCallback
import app.datastore.LocalDataSourceImpl
import app.notes.ApplicationUtil
import app.notes.ZgidProvider
import app.remote.ApiCallAdapter
import app.remote.ApiClient
import app.remote.ResponseCallback
import com.google.gson.JsonObject
import com.zoho.platform.fsm.data.model.offline.source.main.NotesAttachments
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId
import com.zoho.platform.fsm.usecase.UseCase
import request.PayloadRequest
import retrofit2.Call
import retrofit2.Response

internal class AttachmentLinkUseCase : UseCase<AttachmentLinkUseCase.LinkRequestValues, AttachmentLinkUseCase.LinkResponseValues>() {
    private val repository: ResponseCallback = ApiCallAdapter.getInstance()

    init {
        val payloadRequest: PayloadRequest = PayloadRequest.Builder().setEntityName("ACTION").setOfflineSupport(false).setSortOrder(0).setDisplayText("ONLINE_ONLY").build()
        setDefaultConfig(payloadRequest)
    }

    override fun offlineOnly(requestValues: LinkRequestValues) {
        val status: ArrayList<Boolean> = arrayListOf()
        try {
            // Every id adds exactly one true unless an exception stops the loop, and an id with no
            // local attachment still counts as true.
            for (linkAttachment in requestValues.attachmentIds) {
                val attachment: NotesAttachments? = LocalDataSourceImpl.getNoteAttachmentById(linkAttachment)
                if(attachment!=null){
                    // deleteMode chooses between deleteAttachmentAndRecord with the id and file
                    // name, and deleteAttachment with the attachment, false and the parent.
                    if (requestValues.deleteMode) {
                        LocalDataSourceImpl.deleteAttachmentAndRecord(attachment.id, attachment.fileName)
                    } else {
                        LocalDataSourceImpl.deleteAttachment(attachment,false,requestValues.parent)
                    }
                    status.add(true)
                }else{
                    status.add(true)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            // Marks the failing id false and pads the remaining ids with false so reportResult
            // still sees a full list. For example, three ids failing on the second give [true,
            // false, false] and a false response.
            status.add(false)
            while (status.size < requestValues.attachmentIds.size) {
                status.add(false)
            }
        }
        // With an empty attachmentIds the list is also empty, the sizes match at 0 and the
        // response is true.
        reportResult(status)
    }

    override fun offlineFirst(requestValues: LinkRequestValues?) {}

    override fun offlineLastWithTimeout(requestValues: LinkRequestValues?) {}

    override fun onlineOnly(requestValues: LinkRequestValues) {
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String?> {
            override fun onSuccess(s: String?) {
                val status: ArrayList<Boolean> = arrayListOf()
                // Calls are enqueued without waiting, so statuses arrive in completion order
                // rather than id order. Only their count and whether any of them is false matter.
                for (linkAttachment in requestValues.attachmentIds) {
                    val call: Call<JsonObject> = ApiClient.getBaseService().addAttachmentLink(
                        requestValues.parent.module, requestValues.parent.id, linkAttachment, "Bearer $s", ZgidProvider.getZgid())
                    repository.enqueue(call, object : ResultCallback<Response<*>?> {
                        override fun onSuccess(success: Response<*>?) {
                            if (success != null) {
                                try {
                                    val json: JsonObject? = success.body() as JsonObject?
                                    if (json != null && (success.code() == 200 || success.code() == 201)) {
                                        status.add(true)
                                    } else {
                                        status.add(false)
                                    }
                                } catch (t: Exception) {
                                    ZennonixTracker.ERROR_LOGGER.e(t)
                                    status.add(false)
                                }
                            } else {
                                status.add(false)
                            }
                            // This runs after every response, but it only answers on the call that
                            // brings the list to full length.
                            reportResult(status)
                        }

                        override fun onError(error: ZennonixTracker) {
                            status.add(false)
                            reportResult(status)
                        }
                    })
                }
            }

            override fun onError(error: ZennonixTracker) {
                // A token failure passes the error object itself to callbackHandler, and no calls
                // are made.
                callbackHandler.onResponse(error)
            }
        })
    }

    // Responds once every requested attachment has reported a status.
    private fun reportResult(result: ArrayList<Boolean>) {
        // Exact equality means the response goes out once, on the last status, while a shorter
        // list returns without responding.
        if (result.size == requestValues.attachmentIds.size) {
            val response: LinkResponseValues?
            if (result.contains(element = false)) {
                response = LinkResponseValues(false)
            } else {
                response = LinkResponseValues(true)
            }
            callbackHandler.onResponse(response)
        }
    }

    class LinkRequestValues(var attachmentIds: List<String>, var parent: ParentId) : UseCase.RequestValues {
        /**
         * Read only by offlineOnly, and false unless the caller sets it.
         */
        var deleteMode : Boolean = false
        override fun getGroupId(): Long? {
            return null
        }
    }

    class LinkResponseValues(var success: Boolean) : UseCase.ResponseValues

}
