/*
 * Loads what a send-report screen needs and then sends the report: sender addresses, active users,
 * account contacts, email templates, a template merged with a record and a translated template.
 * Each result goes to its own SingleLiveEvent. Most loaders first get an access token from
 * ApplicationUtil.fetchAccessToken. They then either wrap the API call in a ModuleDataRequest run
 * by UseCaseHandler or enqueue it directly with Retrofit. The failure paths shown publish a
 * fallback instead of staying silent: an empty JSONArray, an empty string, or a message or "error"
 * for sending.
 */
package sendreport

import app.analytics3.ZennonixTracker
import androidx.lifecycle.ViewModel
import app.callback.ResultCallback
import com.google.gson.JsonObject
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.sub.ContactSf
import com.zoho.platform.fsm.usecase.ModuleDataUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import app.fetch.RelatedListUseCase
import retrofit2.Call as ApiCall
import retrofit2.Callback as ApiCallback
import retrofit2.Response as ApiResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import app.remote.ApiClient
import request.FlagRequest
import app.notes.ApplicationUtil
import app.notes.SingleLiveEvent
import app.notes.ZgidProvider

class SendReportViewModel : ViewModel() {

    /**
     * Each loader publishes to exactly one of these events, so an observer can tell which request
     * finished by which event fired.
     */
    val senderAddressesData = SingleLiveEvent<JSONArray>()
    var templatesData = SingleLiveEvent<JSONArray>()
    val contactsData = SingleLiveEvent<JSONArray>()
    val usersData = SingleLiveEvent<JSONArray>()
    val templateBody = SingleLiveEvent<String>()
    val translatedTemplate = SingleLiveEvent<String>()
    val sendStatus = SingleLiveEvent<String>()

    var reportId: String? = null
    var recipients: ArrayList<String>? = null
    var ccAddresses: ArrayList<String>? = null
    var subject: String? = null
    var templateId: String? = null
    var accountFields: ArrayList<String>? = null
    var selectedIds: ArrayList<String>? = null
    var attachmentNames: ArrayList<String>? = null

    /**
     * Insertion-ordered, so iterating it follows the order in which contacts were added. Putting
     * an existing key again replaces its value without moving it.
     */
    var selectedContacts = linkedMapOf<ContactSf, String>()


    /**
     * Flow: token, then the service call, then ModuleDataUseCase, then the
     * "valid_sender_addresses" array from the response's contact object. Token failures and
     * use-case errors both publish an empty array.
     */
    fun loadValidSenders() {
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String> {
            override fun onSuccess(token: String) {
                // The call is not enqueued here. It is handed to the use case through
                // ModuleDataRequest below, which runs it.
                val senders = ApiClient.getBaseService().getValidSenderAddresses("Bearer $token", ZgidProvider.getZgid())
                // Same flag set as loadTemplates: offline sync off, sort order 0 and display text
                // "ONLINE_ONLY". loadContacts builds a similar request but leaves offline sync
                // unset.
                val request = FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setOfflineSync(false)
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build()

                val moduleRequest = ModuleDataUseCase.ModuleDataRequest(senders)
                UseCaseHandler.getInstance(FSM.getInstance())
                    .execute(ModuleDataUseCase(), request, moduleRequest, object : UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse> {
                        override fun onSuccess(moduleDataResponse: ModuleDataUseCase.ModuleDataResponse?) {
                            val json = moduleDataResponse?.contact
                                ?.getAsJsonArray("valid_sender_addresses")
                            // Converts the Gson array to an org.json JSONArray by round-tripping
                            // through its string form. If the response, its contact object or the
                            // key is missing, "[]" yields an empty array.
                            senderAddressesData.setValue(JSONArray(json?.toString() ?: "[]"))
                        }

                        override fun onError(zennonixTracker: ZennonixTracker) {
                            senderAddressesData.setValue(JSONArray())
                        }
                    })
            }

            override fun onError(zennonixTracker: ZennonixTracker) {
                senderAddressesData.setValue(JSONArray())
            }
        })

    }

    /**
     * Unlike the module loaders, this one enqueues the Retrofit call itself and reads the "users"
     * array straight from the response body.
     */
    fun loadActiveUsers() {
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String> {
            override fun onSuccess(token: String) {
                val callApi = ApiClient.getBaseService().getActiveConfirmedUsers("Bearer $token", ZgidProvider.getZgid())
                callApi?.enqueue(object : ApiCallback<JsonObject> {
                    override fun onResponse(call: ApiCall<JsonObject?>, response: ApiResponse<JsonObject?>) {
                        // A non-2xx response has a null body, so it falls through to "[]" and
                        // publishes an empty list. Any exception while reading is logged with the
                        // "loadActiveUsers" tag and also becomes an empty list.
                        val responseJsonArray = try {
                            val usersObject = response.body()?.asJsonObject
                            JSONArray(usersObject?.getAsJsonArray("users")?.toString() ?: "[]")
                        } catch (e: Exception) {
                            ZennonixTracker.ERROR_LOGGER.logErrorWithMessage(e, "loadActiveUsers")
                            JSONArray()
                        }
                        usersData.setValue(responseJsonArray)
                    }

                    override fun onFailure(call: ApiCall<JsonObject?>, t: Throwable) {
                        usersData.setValue(JSONArray())
                    }
                })
            }

            override fun onError(zennonixTracker: ZennonixTracker) {
                usersData.setValue(JSONArray())
            }
        })

    }

    /**
     * Needs no access token here. It asks RelatedListUseCase for the "Contacts" related to the
     * given id in "Accounts". A null result or a null jsonArray publishes an empty array.
     */
    fun loadContacts(accountId: String?) {
        UseCaseHandler.getInstance(FSM.getInstance())
            .execute(
                RelatedListUseCase(),
                FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build(),
                RelatedListUseCase.RelatedListRequest(accountId, "Accounts", "Contacts", false),
                object : UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult> {
                    override fun onSuccess(getContactAsJson: RelatedListUseCase.RelatedListResult?) {
                        contactsData.setValue(getContactAsJson?.jsonArray ?: JSONArray())
                    }

                    override fun onError(zennonixTracker: ZennonixTracker) {
                        contactsData.setValue(JSONArray())
                    }
                })
    }

    fun loadTemplates() {
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String> {
            override fun onSuccess(token: String) {
                // Requests templates of type "Service_Reports" with the last argument left null.
                // The result then follows the same use-case path as loadValidSenders, using the
                // "templates" key.
                val emailTemplate = ApiClient.getBaseService().getEmailTemplateByType("Bearer $token", ZgidProvider.getZgid(), "Service_Reports", null)
                val request = FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setOfflineSync(false)
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build()

                val moduleRequest = ModuleDataUseCase.ModuleDataRequest(emailTemplate)
                UseCaseHandler.getInstance(FSM.getInstance())
                    .execute(ModuleDataUseCase(), request, moduleRequest, object : UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse> {
                        override fun onSuccess(moduleDataResponse: ModuleDataUseCase.ModuleDataResponse?) {
                            val json = moduleDataResponse?.contact
                                ?.getAsJsonArray("templates")
                            templatesData.setValue(JSONArray(json?.toString() ?: "[]"))
                        }

                        override fun onError(zennonixTracker: ZennonixTracker) {
                            templatesData.setValue(JSONArray())
                        }
                    })
            }

            override fun onError(zennonixTracker: ZennonixTracker) {
                templatesData.setValue(JSONArray())
            }
        })

    }


    /**
     * Asks the server to merge the template with the service report record and publishes the
     * "body" string of the JSON reply. Every failure publishes "".
     */
    fun loadTemplateById(templateId: String?, srId: String?) {
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String> {
            override fun onSuccess(token: String) {
                ApiClient.getBaseService().mergeTemplateWithRecord("Bearer $token", ZgidProvider.getZgid(), templateId, srId, "Service_Reports", "")!!
                    .enqueue(object : ApiCallback<ResponseBody> {
                        override fun onResponse(call: ApiCall<ResponseBody?>, response: ApiResponse<ResponseBody?>) {
                            var bodyHtml = ""
                            try {
                                // string() reads the response body, so the body is parsed only
                                // this once. A null body (non-2xx) leaves responseJson null, and
                                // bodyHtml becomes "".
                                val responseJson = response.body()?.let { JSONObject(it.string()) }
                                // optString returns "" when "body" is absent, so a reply without
                                // it publishes an empty template.
                                bodyHtml = responseJson?.optString("body") ?: ""
                            } catch (e: Exception) {
                                ZennonixTracker.ERROR_LOGGER.logException(e)
                            }
                            templateBody.setValue(bodyHtml)
                        }

                        override fun onFailure(call: ApiCall<ResponseBody?>, t: Throwable) {
                            templateBody.setValue("")
                        }
                    })
            }

            override fun onError(zennonixTracker: ZennonixTracker) {
                templateBody.setValue("")
            }
        })
    }

    /**
     * Same pattern as loadTemplateById, but it reads the "data" field and needs only the report
     * id. A null srId is sent as "".
     */
    fun loadTranslatedTemplateBySrId(srId: String?) {
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String> {
            override fun onSuccess(token: String) {
                ApiClient.getBaseService().getEmailTemplates("Bearer $token", ZgidProvider.getZgid(), "Service_Reports", srId ?: "")!!.enqueue(object : ApiCallback<ResponseBody> {
                    override fun onResponse(call: ApiCall<ResponseBody?>, response: ApiResponse<ResponseBody?>) {
                        var bodyHtml = ""
                        try {
                            val responseJson = response.body()?.let { JSONObject(it.string()) }
                            bodyHtml = responseJson?.optString("data") ?: ""
                        } catch (e: Exception) {
                            ZennonixTracker.ERROR_LOGGER.logException(e)
                        }
                        translatedTemplate.setValue(bodyHtml)
                    }

                    override fun onFailure(call: ApiCall<ResponseBody?>, t: Throwable) {
                        translatedTemplate.setValue("")
                    }
                })
            }

            override fun onError(zennonixTracker: ZennonixTracker) {
                translatedTemplate.setValue("")
            }

        })
    }

    /**
     * Serializes data as a UTF-8 JSON body and posts it through resendServiceReport. sendStatus
     * receives "success", a server message or "error".
     */
    fun sendReport(data: JSONObject, srId: String?) {
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String> {
            override fun onSuccess(token: String) {
                val requestBody = data.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                val callApi = ApiClient.getBaseService().resendServiceReport(srId, "Bearer $token", ZgidProvider.getZgid(), requestBody)
                callApi?.enqueue(object : ApiCallback<JsonObject> {
                    override fun onResponse(call: ApiCall<JsonObject?>, response: ApiResponse<JsonObject?>) {
                        // The nullable String.equals returns false when the body or its "code" is
                        // missing, so only a code such as "success" or "SUCCESS" counts. Example:
                        // an error body {"code":"INVALID","message":"Bad email"} publishes "Bad
                        // email". {"code":"INTERNAL_ERROR","message":"x"} publishes "error". A
                        // non-JSON error body fails in runCatching and publishes "error". So does
                        // a 2xx reply without a success code, since its errorBody is null.
                        if (response.body()?.get("code")?.asString
                                .equals("success", true)
                        ) sendStatus.setValue("success")
                        // Otherwise report the server's message, or "error" for internal errors and missing messages
                        else sendStatus.setValue(
                            response.errorBody()?.string()
                                ?.let { runCatching { JSONObject(it) }.getOrNull() }
                                ?.let { jsonObject -> if (jsonObject.optString("code") == "INTERNAL_ERROR" || !jsonObject.has("message")) "error" else jsonObject.getString("message") }
                                ?: "error")
                    }

                    // Network or conversion failure: the throwable is logged before the generic
                    // "error" is published.
                    override fun onFailure(call: ApiCall<JsonObject?>, t: Throwable) {
                        ZennonixTracker.ERROR_LOGGER.logThrowable(t)
                        sendStatus.setValue("error")
                    }
                })
            }

            // No token could be obtained, so the request is never sent and observers get "error".
            override fun onError(zennonixTracker: ZennonixTracker) {
                sendStatus.setValue("error")
            }
        })
    }


}
