/*
 * Fetches payment data for one document screen and publishes each result on a SingleLiveEvent:
 * downloadPdf caches a base64 PDF and reports the outcome on pdfErrorState, fetchOrgName posts an
 * organization name, and fetchRecordDetails posts the first record of its reply. Each fetch first
 * asks ApplicationUtil for an access token and puts it in a Bearer header. It then runs the built
 * call through UseCaseHandler with a ModuleDataUseCase and a FlagRequest whose display text is
 * "ONLINE_ONLY". hasRecordAction reads whatever record fetchRecordDetails last delivered, so its
 * answer depends on whether that fetch has completed. documentId must be set before
 * fetchRecordDetails runs.
 */
package billing.payments

import android.util.Base64
import androidx.lifecycle.ViewModel
import app.analytics3.ZennonixTracker
import app.billing.LineItemTaxUtil
import app.notes.SingleLiveEvent
import app.callback.ResultCallback
import app.notes.ApplicationUtil
import app.notes.ZgidProvider
import app.remote.ApiClient
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.DownloadAttachmentUseCase
import com.zoho.platform.fsm.usecase.ModuleDataUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import org.json.JSONObject
import request.FlagRequest
import java.io.ByteArrayInputStream

/**
 * Every fetch below ends each success, failure and exception path with a call on its own
 * SingleLiveEvent, so an observer gets exactly one value per request.
 */
class DocumentViewModel : ViewModel() {
    var recordId: String? = null
    /**
     * Path id passed to getPaymentReceived in fetchRecordDetails; it is read inside the token
     * callback, so it must be set before that call.
     */
    var documentId: String? = null
    var paymentDetails: JSONObject? = null
    var parentDetails: JSONObject? = null
    /**
     * Holds the first record from fetchRecordDetails, or an empty JSONObject on any failure;
     * hasRecordAction reads its current value.
     */
    var recordLiveData = SingleLiveEvent<JSONObject>()
    /**
     * Inverted flag: false means the PDF was decoded and saved to cache, and true means a failure
     * at any step.
     */
    var pdfErrorState = SingleLiveEvent<Boolean>()
    /**
     * Receives the organization name, or "" whenever the fetch or the parsing fails.
     */
    var orgNameLiveData=SingleLiveEvent<String>()


    /**
     * pdfId selects the payment PDF and, together with fileName, names the cached file. Example: a
     * reply {"code":"Success","response":"<base64>"} passes the case-insensitive check, is decoded
     * and saved, and then false is posted. A reply without "code" makes get return null, so
     * getAsString throws and the catch posts true.
     */
    fun downloadPdf(pdfId: String?,fileName : String ?) {
        try {
            ApplicationUtil.fetchAccessToken(object : ResultCallback<String?> {
                override fun onSuccess(value: String?) {
                    val responses = ApiClient.getBaseService().getBooksPayment(
                        "Bearer " + value,
                        ZgidProvider.getZgid(), pdfId, "pdf"
                    )
                    // The handler comes from the FSM instance, and the result arrives through the
                    // UseCaseCallback passed to execute.
                    val executor = UseCaseHandler.getInstance(FSM.getInstance())
                    val requestModel = ModuleDataUseCase.ModuleDataRequest(responses)
                    val flagRequest = FlagRequest.FlagBuilder()
                        .setEntityName("FETCH")
                        .setOfflineSync(false)
                        .setSortOrder(0)
                        .setDisplayText("ONLINE_ONLY")
                        .build()

                    executor.execute(
                        ModuleDataUseCase(),
                        flagRequest,
                        requestModel,
                        object : UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse> {
                            override fun onSuccess(response: ModuleDataUseCase.ModuleDataResponse?) {
                                // contact holds the reply as JsonElement-style JSON: get returns
                                // null for a missing key, so the next accessor call throws into
                                // the catch below.
                                val pdf = response?.contact
                                try {
                                    if (pdf != null) {
                                        if (pdf.get("code").getAsString().equals(
                                                "success",
                                                true
                                            )
                                        ) {
                                            if (pdf.has("response")) {
                                                val pdfString = pdf.get("response").getAsString()
                                                // Malformed base64 makes Base64.decode throw
                                                // IllegalArgumentException, and the catch turns that
                                                // into true.
                                                val pdfBytes: ByteArray =
                                                    Base64.decode(pdfString, Base64.DEFAULT)
                                                // false is posted only after this returns, so an
                                                // observer that sees false can expect the file to be
                                                // in the cache.
                                                DownloadAttachmentUseCase.savePdfToCache(
                                                    ByteArrayInputStream(pdfBytes),
                                                    pdfId,fileName
                                                )
                                                pdfErrorState.postValue(false)
                                            }
                                            else
                                            {
                                                // A success code without a "response" payload still
                                                // counts as a failure.
                                                pdfErrorState.postValue(true)
                                            }

                                        }
                                        else
                                        {
                                            pdfErrorState.postValue(true)
                                        }
                                    }
                                    else
                                    {
                                        pdfErrorState.postValue(true)
                                    }
                                } catch (e: Exception) {
                                    ZennonixTracker.ERROR_LOGGER.e(e)
                                    pdfErrorState.postValue(true)

                                }
                            }

                            override fun onError(errorResponse: ZennonixTracker) {
                                pdfErrorState.postValue(true)

                            }
                        })
                }

                // No token was obtained, so no request is sent and the failure is reported
                // directly.
                override fun onError(error: ZennonixTracker) {
                    pdfErrorState.postValue(true)

                }
            })
        } catch (e: Exception) {
            // Reached for exceptions that escape the fetchAccessToken call; true is still posted
            // so observers get an outcome.
            ZennonixTracker.ERROR_LOGGER.e(e)
            pdfErrorState.postValue(true)

        }
    }


    /**
     * When recordLiveData.value gives null, every action counts as allowed; a record without
     * "record_actions", including the empty JSONObject sent on failures, allows none. Names match
     * ignoring case, so "Edit" matches "edit".
     */
    fun hasRecordAction(actionId: String?): Boolean {
        val json = recordLiveData.value
        if (json != null) {
            val actionsArray = json.optJSONArray("record_actions")
            if (actionsArray != null) {

                for (i in 0 until actionsArray.length()) {
                    // optString gives "" for a missing slot and a string form for values that are
                    // not strings. A null actionId never matches, so the method returns false
                    // whenever the array exists.
                    if (actionsArray.optString(i).equals(actionId, true))

                        return true
                }
                return false
            } else {
                return false
            }
        } else {
            return true
        }
    }

    /**
     * Example: a "response" string
     * {"message":"Success","organization":{"org_joined_app_list":["North","South"]}} posts
     * "North", and an empty or missing list posts "". There is no outer try here, unlike the other
     * two fetches.
     */
    fun fetchOrgName()
    {
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String?> {
            override fun onSuccess(value: String?) {
                 var responses = ApiClient.getBaseService().getBooksOrg(
                    "Bearer " + value,
                    ZgidProvider.getZgid(), LineItemTaxUtil.getCreatedOrgId()
                )
                val executor = UseCaseHandler.getInstance(FSM.getInstance())
                val requestModel = ModuleDataUseCase.ModuleDataRequest(responses)
                val flagRequest = FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setOfflineSync(false)
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build()

                executor.execute(
                    ModuleDataUseCase(),
                    flagRequest,
                    requestModel,
                    object : UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse> {
                        override fun onSuccess(response: ModuleDataUseCase.ModuleDataResponse?) {
                           // Starts empty, so every path that finds no name, including the catch,
                           // still posts "".
                           var name = ""
                            try {
                                val json = response?.contact
                                val responseJson = json?.get("response")
                                val orgNameJSON =
                                    if (responseJson != null && !responseJson.isJsonNull) JSONObject(responseJson.asString) else null
                                // getString throws JSONException when "message" is missing, which
                                // leaves name empty. A null message fails the check below because
                                // String?.equals on a null receiver matches only null.
                                val message = orgNameJSON?.getString("message")
                                if (message.equals("success", true)) {
                                    if (orgNameJSON?.has("organization") == true) {

                                        val org = orgNameJSON.getJSONObject("organization")
                                        val org_joined_app_list = org.optJSONArray("org_joined_app_list")
                                        if (org_joined_app_list != null && org_joined_app_list.length() > 0) {
                                            // Only the first entry of the list is used.
                                            name=org_joined_app_list.getString(0)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                ZennonixTracker.ERROR_LOGGER.e(e)
                            }

                            orgNameLiveData.postValue(name)
                        }

                        override fun onError(errorResponse: ZennonixTracker) {
                            orgNameLiveData.postValue("")

                        }
                    })
            }

            override fun onError(error: ZennonixTracker) {
                orgNameLiveData.postValue("")
            }
        })
    }




    /**
     * Requests the payment for documentId in "html" format and posts data[0], rebuilt as an
     * org.json JSONObject from its JSON text. Example: {"data":[{"record_actions":["edit"]}]}
     * posts that object, so hasRecordAction("Edit") returns true. {"data":[]} or a reply without
     * "data" posts an empty JSONObject instead.
     */
    fun fetchRecordDetails() {
        try {

            ApplicationUtil.fetchAccessToken(object : ResultCallback<String?> {
                override fun onSuccess(value: String?) {
                    var responses = ApiClient.getBaseService().getPaymentReceived(
                        documentId,
                        "Bearer " + value,
                        ZgidProvider.getZgid(),
                        "html"
                    )
                    val executor = UseCaseHandler.getInstance(FSM.getInstance())
                    val requestModel = ModuleDataUseCase.ModuleDataRequest(responses)
                    val flagRequest = FlagRequest.FlagBuilder()
                        .setEntityName("FETCH")
                        .setOfflineSync(false)
                        .setSortOrder(0)
                        .setDisplayText("ONLINE_ONLY")
                        .build()

                    executor.execute(
                        ModuleDataUseCase(),
                        flagRequest,
                        requestModel,
                        object : UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse> {
                            override fun onSuccess(response: ModuleDataUseCase.ModuleDataResponse?) {
                                val json = response?.contact
                                try {
                                    if (json != null && json.has("data")) {
                                        // getAsJsonArray throws when "data" is not an array, and
                                        // the catch then posts an empty object.
                                        val jsonArray = json.get("data").getAsJsonArray()
                                        if (jsonArray.size() > 0) {
                                            // Only the first record is kept; later entries are
                                            // ignored.
                                            recordLiveData.postValue(JSONObject(jsonArray.get(0).toString()))
                                        } else {
                                            recordLiveData.postValue(JSONObject())
                                        }
                                    } else {
                                        recordLiveData.postValue(JSONObject())
                                    }
                                } catch (e: Exception) {
                                    ZennonixTracker.ERROR_LOGGER.e(e)
                                    recordLiveData.postValue(JSONObject())
                                }

                            }

                            override fun onError(errorResponse: ZennonixTracker) {
                                recordLiveData.postValue(JSONObject())
                            }
                        })
                }

                override fun onError(error: ZennonixTracker) {
                    recordLiveData.postValue(JSONObject())
                }
            })
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            recordLiveData.postValue(JSONObject())
        }
    }
}
