/*
 * Backs the invoice and retainer invoice detail screens. It loads the record, its summary, HTML
 * preview, email template, unused credits, active users and organization data over the network,
 * and publishes each result on its own MutableLiveData or SingleLiveEvent for the UI to observe.
 * Most calls take the same path: get an access token, build a Retrofit call, run it directly or
 * through UseCaseHandler or ApiCallAdapter, and on any failure publish a fallback value (null,
 * empty JSON, empty string or localized error text) instead of throwing. moduleName chooses
 * between the two record kinds, and the email flow needs fetchEmailTemplate to fill emailData
 * before composeInvoiceEmail builds the payload and hands it to sendInvoiceEmail.
 */
package com.zoho.platform.fsm.billing.invoice

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.LineItemTaxUtil
import com.example.localization.utils.StringUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.model.ErrorCode as IAMErrorCodes
import com.zoho.accounts.zohoaccounts.k_2
import app.model.IamToken as IAMToken
import app.model.IAMTokenCallback2 as IAMTokenCallback
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.DeleteRecordUseCase
import com.zoho.platform.fsm.usecase.DownloadAttachmentUseCase
import com.zoho.platform.fsm.usecase.ModuleDataUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import app.notes.SingleLiveEvent
import app.callback.ResultCallback as ResponseCallback
import app.billing.invoice.InvoiceEmailTemplateData
import app.analytics3.ZennonixTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.strings.ModulesSingleton
import app.remote.ApiClient
import app.remote.ApiCallAdapter
import app.remote.Remote
import java.io.ByteArrayInputStream
import java.io.File
import java.util.stream.Collectors
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.fetch.FetchRecordUseCase as GetRecordUseCase
import request.PayloadRequest as ActionRequest
import request.PayloadRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.notes.FileUtils
import app.notes.ApplicationUtil
import app.notes.Pref
import app.notes.DataFormatter
import app.notes.StringPair
import app.notes.ZgidProvider

/**
 * Holds both the inputs the screen sets (ids, module name, recipient lists, attachments) and the
 * observable outputs of every request. The fields are plain vars with no locking. LiveData is
 * written with setValue from request callbacks and with postValue from the IO coroutines, because
 * setValue needs the main thread while postValue can be called from any thread.
 */
class InvoiceDetailViewModel : ViewModel() {

    /**
     * Compared against "Retainer_Invoices" throughout the class. Any other value, including this
     * default, takes the regular invoice endpoints, payload keys and LiveData.
     */
    var moduleName: String = "Invoices"
    /**
     * Id that fetchInvoiceDetails loads the full record by. The summary, HTML, template, download
     * and email calls read invoiceId instead.
     */
    var recordId: String? = null
    /**
     * Passed to the summary, HTML, template, download and email calls. For retainer records
     * fetchInvoiceDetails overwrites it with the record's ZBilling_RendaRoId field, so those calls
     * see the loaded value only after that fetch has returned.
     */
    var invoiceId: String? = null
    var relatedId: String? = null
    /** The next-page token of the invoice overview's related list; the overview copies it when it opens. */
    var pageToken: String? = null
    var billingFlag: Boolean? = false
    /**
     * Must hold an "id" before fetchContactDetails runs. That fetch replaces the object with the
     * full Contacts record when data comes back.
     */
    var contactData: JSONObject? = null
    /**
     * Must hold an "id" before fetchAccountDetails runs. That fetch replaces the object with the
     * full Accounts record when data comes back.
     */
    var accountData: JSONObject? = null
    var deleted = false

    /**
     * Full record from fetchInvoiceDetails. It is null until loaded and an empty JSONObject after
     * a failed load, which hasRecordAction then reads as a record with no permitted actions.
     */
    var invoiceDetails = MutableLiveData<JSONObject?>()
    /**
     * The "invoice" object from the summary request. It is null both when invoiceId is blank and
     * when any step of the request fails.
     */
    var summaryDetails = MutableLiveData<JSONObject?>()
    /**
     * Preview markup from fetchInvoiceHtml. An empty string signals that the token, the request or
     * the parsing failed.
     */
    var invoiceHtml = SingleLiveEvent<String>()
    /**
     * First entry of the organization's joined app list, or an empty string when the list is empty
     * or the request fails.
     */
    var orgJoinedApp = SingleLiveEvent<String>()
    /**
     * Written only through updateUnusedData when the CreditType is credits. A null value means the
     * lookup failed.
     */
    var unusedCredits = SingleLiveEvent<JSONObject?>()
    val unusedRetainers = SingleLiveEvent<JSONObject?>()
    /**
     * Carries the literal "success" after credits were applied, otherwise the server message or
     * the generic error text.
     */
    var applyCreditsResult = SingleLiveEvent<String>()
    /**
     * false once the PDF was decoded and cached, true after any failure along the way.
     */
    var downloadFailed = SingleLiveEvent<Boolean>()
    /**
     * Carries the literal "success" when marking the invoice as sent worked, otherwise the text to
     * show the user.
     */
    var invoiceMarkError = SingleLiveEvent<String>()
    /**
     * Result of unlinkInvoice, either "success" or an error text. It is posted from an IO
     * coroutine.
     */
    var messageLive = SingleLiveEvent<String>()
    var pdfUrl: String = ""
    /**
     * Local file Uris to attach to the email. Each Uri's path is opened as a File when sending,
     * and paths that are null or point to missing files are skipped.
     */
    var attachments = ArrayList<Uri>()
    /**
     * Template loaded by fetchEmailTemplate. composeInvoiceEmail reads its body and needs it to be
     * non-null, and clearState resets it to null.
     */
    var emailData = MutableLiveData<InvoiceEmailTemplateData?>()
    /**
     * Fires on every failure path of fetchEmailTemplate, including a response whose message is not
     * "success".
     */
    var emailTemplateFailed = SingleLiveEvent<Void>()
    // The mail subject, kept while the send screen is rebuilt
    var subject: String = ""
    // Fires when a send starts
    val loading = SingleLiveEvent<Void>()
    /**
     * Users list from loadActiveUsers. It is an empty array when the body is missing or
     * unreadable. Nothing is posted when the token or the network call fails.
     */
    var activeUsers = SingleLiveEvent<JSONArray?>()
    /**
     * Receives "success" after a confirmed send, otherwise the server message or the localized
     * mail-send error text.
     */
    var emailResult = SingleLiveEvent<String>()
    /**
     * Sent as "fileName" in the email payload only when the PDF attachment is requested.
     */
    var fileNameValue: String = ""
    /**
     * When set, the mail goes from this address, named by its organizationContactId, instead of
     * the organization's default email.
     */
    var selectedFromEmail: InvoiceEmailTemplateData.FromEmail? = null
    /**
     * Recipient pairs for the "to" field. Only each pair's second value is sent. The cc and bcc
     * lists below follow the same rule.
     */
    var toContacts = ArrayList<StringPair>()
    var ccContacts = ArrayList<StringPair>()
    var bccContacts = ArrayList<StringPair>()
    /**
     * Set to true after a send that the server confirmed with nested code 0. clearState does not
     * reset it.
     */
    var emailSent = false
    var isSubdomainZgidFetched = false
    /**
     * Server explanation for a failed delete. deleteRecord posts it before its callback reports
     * false.
     */
    var errorMessage = SingleLiveEvent<String>()

    /**
     * Process-wide cache shared by every instance of the ViewModel. Both fields are written from
     * an IO coroutine and read without synchronization, and null means the value has not been
     * loaded yet.
     */
    companion object {
        // String form of is_tax_rule_enabled. optString yields "" when the key is absent, so ""
        // means "loaded but missing", which differs from null ("not loaded").
        var taxRuleEnabled: String? = null
        var orgAddress: String? = null

        // Loads the Books organization and caches its tax rule flag and address.
        fun callBooksOrgApi(callback: UseCase.UseCaseCallback<String?>?) {
            // Runs on a new coroutine scope that is not tied to any ViewModel, so the request
            // outlives the screen. The callback is invoked on an IO thread, not the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val apiService = ApiClient.getBaseService()
                    val token = Remote.getAuthToken()
                    // Passes the token exactly as Remote.getAuthToken returns it, and null for the
                    // organization argument. A null call makes the !! below throw, which the outer
                    // catch reports as error "500".
                    val call = apiService.getBooksOrg(token, ZgidProvider.getZgid(), null)
                    val response = call!!.execute()
                    if (response.isSuccessful) {
                        try {
                            val body = response.body()
                            // The body's "response" member is itself JSON text, so it is parsed a
                            // second time in the next steps.
                            val result = JSONObject(body.toString()).get("response")
                            if (result != null) {
                                val jsonObject = JSONObject(result.toString())
                                // getString throws when "message" is missing. The inner catch then
                                // reports error "500" with the HTTP reason phrase.
                                if (jsonObject.getString("message").equals("success", ignoreCase = true) &&
                                    jsonObject.has("organization")
                                ) {
                                    val organization = jsonObject.getJSONObject("organization")
                                    taxRuleEnabled = organization.optString("is_tax_rule_enabled")
                                    orgAddress = organization.optString("address")
                                }
                            }
                            // Reached whenever the body parsed, even when the message is not
                            // "success". In that case the cached flag keeps its earlier value,
                            // which may be null.
                            callback?.onSuccess(taxRuleEnabled)
                        } catch (e: Exception) {
                            callback?.onError(ZennonixTracker("500", response.message()))
                        }
                        return@launch
                    }
                    // A non-2xx status is reported as error "300" with the HTTP reason phrase.
                    callback?.onError(ZennonixTracker("300", response.message()))
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                    // Failures while creating or executing the call are reported as error "500"
                    // with an empty message.
                    callback?.onError(ZennonixTracker("500", ""))
                }
            }
        }

        // Setting both fields back to null makes the next fetchOrgAddress or fetchTaxRuleEnabled
        // call go to the network.
        fun clearOrgDetails() {
            taxRuleEnabled = null
            orgAddress = null
        }

        // When an address is cached, answers synchronously on the caller's thread without any
        // request. Otherwise the answer arrives later from callBooksOrgApi on an IO thread.
        fun fetchOrgAddress(callback: UseCase.UseCaseCallback<String?>?) {
            if (orgAddress != null) {
                callback?.onSuccess(orgAddress)
                return
            }
            callBooksOrgApi(callback)
        }

        // A cached "" counts as loaded, so it is returned without a request. Only null triggers
        // callBooksOrgApi.
        fun fetchTaxRuleEnabled(callback: UseCase.UseCaseCallback<String?>?) {
            if (taxRuleEnabled != null) {
                callback?.onSuccess(taxRuleEnabled)
                return
            }
            callBooksOrgApi(callback)
        }

        // Reloads without waiting for the result. Until the request completes the cache is empty,
        // so fetch calls made in between start their own requests.
        fun refreshOrgDetails() {
            clearOrgDetails()
            callBooksOrgApi(null)
        }
    }

    /**
     * Builds the JSON body for applyCredits from the items that carry a positive applied amount.
     */
    private fun buildApplyCreditsBody(list: List<InvoiceDetailActivity.PaymentItem>?): RequestBody {
        val jsonObject = JSONObject()
        val invoicePaymentsArray = JSONArray()
        try {
            if (list != null) {
                for (item in list) {
                    val invoicePayment = JSONObject()
                    val amount = item.appliedAmount
                    // Zero and negative amounts are left out. For example, items (p1, 50.0) and
                    // (p2, 0.0) give
                    // {"data":[{"invoice_payments":[{"payment_id":"p1","amount_applied":"50.0"}]}]}.
                    if (amount > 0.0) {
                        invoicePayment.put("payment_id", item.paymentId)
                        invoicePayment.put("amount_applied", amount.toString())
                        invoicePaymentsArray.put(invoicePayment)
                    }
                }
            }
            // A null list, or one where every amount is zero, still yields the wrapper with an
            // empty invoice_payments array.
            jsonObject.put("data", JSONArray().put(JSONObject().put("invoice_payments", invoicePaymentsArray)))
        } catch (e: Exception) {
            // JSON errors are only logged. Whatever was built up to that point is still sent.
            ZennonixTracker.logException(e)
        }

        return jsonObject.toString()
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    /**
     * Retainer screens read the full record, while regular invoices read the summary object.
     * Either result can be null or empty before or after a failed load.
     */
    fun getInvoiceDetailJson(): JSONObject? {
        if (moduleName == "Retainer_Invoices") {
            return invoiceDetails.value
        }
        return summaryDetails.value
    }

    /**
     * Gets a token first, then runs the module-specific template call through ModuleDataUseCase.
     * The outer try only covers exceptions thrown while starting the token fetch, since the later
     * steps run inside the callbacks.
     */
    fun fetchEmailTemplate() {
        try {
            ApplicationUtil.fetchAccessToken(object : ResponseCallback<String> {
                override fun onError(error: ZennonixTracker) {
                    emailTemplateFailed.call()
                }

                override fun onSuccess(result: String?) {
                    // Retainers use their own template endpoint with a null final argument.
                    // Regular invoices pass a fixed action string. Both requests send invoiceId.
                    val apiCall = if (moduleName == "Retainer_Invoices") {
                        ApiClient.getBaseService().getRetainerEmailTemplate(
                            "Bearer $result",
                            ZgidProvider.getZgid(),
                            invoiceId,
                            null
                        )
                    } else {
                        ApiClient.getBaseService().getBooksEmailTemplate(
                            "Bearer $result",
                            ZgidProvider.getZgid(),
                            "pforgauth___zbooks.get_invoice_email_template",
                            invoiceId
                        )
                    }
                    val useCaseHandler = UseCaseHandler.getInstance(FSM.getApplicationInstance())
                    val request = PayloadRequest.Builder()
                        .setPayload("FETCH")
                        .setOfflineSync(false)
                        .setSortOrder(0)
                        .setDisplayText("ONLINE_ONLY")
                        .build()
                    useCaseHandler.execute(
                        ModuleDataUseCase(),
                        request,
                        ModuleDataUseCase.ModuleDataRequest(apiCall),
                        object : UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse> {
                            override fun onError(errorCodeValue: ZennonixTracker) {
                                emailTemplateFailed.call()
                            }

                            override fun onSuccess(responseValues: ModuleDataUseCase.ModuleDataResponse?) {
                                // The use case hands back the parsed JSON body as contact. When it
                                // is null, the template-failed event fires.
                                val response = responseValues?.contact
                                try {
                                    if (response != null) {
                                        // "response" holds JSON text. asString throws if the
                                        // member is missing, and the catch then fires
                                        // emailTemplateFailed.
                                        val element = response.get("response")
                                        val jsonObject = JSONObject(element.asString)
                                        // Only a "success" message counts. The "data" object is
                                        // then mapped by Gson onto the fields of
                                        // InvoiceEmailTemplateData.
                                        if (jsonObject.getString("message").equals("success", ignoreCase = true)) {
                                            val dataObject = jsonObject.getJSONObject("data")
                                            val templateData = Gson().fromJson(
                                                dataObject.toString(),
                                                InvoiceEmailTemplateData::class.java
                                            )
                                            // Publishing the template is the only success path.
                                            // Every other branch fires emailTemplateFailed.
                                            emailData.value = templateData
                                            return
                                        }
                                        emailTemplateFailed.call()
                                        return
                                    }
                                    emailTemplateFailed.call()
                                } catch (e: Exception) {
                                    ZennonixTracker.logException(e)
                                    emailTemplateFailed.call()
                                }
                            }
                        }
                    )
                }
            })
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
            emailTemplateFailed.call()
        }
    }

    /**
     * Resolves the localized fallback text first, so that every failure branch below can post it.
     */
    fun unlinkInvoice(invoiceId: String?) {
        val unlinkError = StringUtils.getStringValue(
            FSM.getApplicationInstance(),
            R.string.invoice_info_unlink_error,
            ModulesSingleton.getModuleName("Invoices", false)
        )
        // A blank id posts the fallback text without sending any request.
        if (!invoiceId.isNullOrEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    // Sends the token exactly as Remote returns it. This is a blocking execute,
                    // which runs on viewModelScope's IO dispatcher.
                    val token = Remote.getAuthToken()
                    val response = ApiClient.getBaseService()
                        .unlinkInvoice(token, ZgidProvider.getZgid(), invoiceId)
                        .execute()

                    // A successful HTTP status is not enough: the body's "status" must also read
                    // "success", ignoring case.
                    if (response != null && response.isSuccessful) {
                        val body = response.body()
                        if (body != null) {
                            val status = body.get("status")
                            // status?.asString is null when the key is missing. Kotlin's
                            // String?.equals(…, ignoreCase) then returns false instead of
                            // throwing.
                            if ((status?.asString).equals("success", ignoreCase = true)) {
                                messageLive.postValue("success")
                                return@launch
                            }
                            var message: String? = null
                            val messageElement = body.get("message")
                            if (messageElement != null) {
                                message = messageElement.asString
                            }
                            // Posts the server's message when it is non-empty, otherwise the
                            // fallback text.
                            messageLive.postValue(if (message.isNullOrEmpty()) unlinkError else message)
                            return@launch
                        }
                        messageLive.postValue(unlinkError)
                        return@launch
                    }

                    // Priority for the error text: the error body's "message", then the
                    // permission-denied text when the code is NO_PERMISSION, then the fallback.
                    // For example, {"code":"NO_PERMISSION","message":""} posts the permission
                    // text, and {"code":"INVALID_DATA"} posts the unlink fallback.
                    var error: String = ""
                    if (response?.errorBody() != null) {
                        val errorString = response.errorBody()!!.string()
                        ZennonixTracker.logException(Exception(errorString))
                        // An error body that is not JSON throws here. The catch then posts the
                        // fallback text.
                        val errorJson = JSONObject(errorString)
                        val code = errorJson.optString("code")
                        val message = errorJson.optString("message")
                        if (message.length > 0) {
                            error = message
                        }
                        if (error.length == 0 && code == "NO_PERMISSION") {
                            error = StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                R.string.common_info_permission_denied
                            )
                        }
                        if (error.length == 0 && code == "INVALID_DATA") {
                            error = unlinkError
                        }
                    }
                    messageLive.postValue(if (error.length == 0) unlinkError else error)
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                    messageLive.postValue(unlinkError)
                }
            }
            return
        }
        messageLive.postValue(unlinkError)
    }

    // Without loaded details every action is allowed.
    fun hasRecordAction(action: String?): Boolean {
        // Loaded details without a record_actions array deny every action. Matching ignores case,
        // so "Delete" matches "delete". A failed load leaves an empty object, so every action is
        // denied until a later successful load.
        val details = invoiceDetails.value
        if (details != null) {
            val recordActions = details.optJSONArray("record_actions")
            if (recordActions != null) {
                val length = recordActions.length()
                for (i in 0 until length) {
                    if (recordActions.optString(i).equals(action, ignoreCase = true)) {
                        return true
                    }
                }
            }
            return false
        }
        return true
    }

    /**
     * Matches "Retainer_Invoices" ignoring case. Most other module checks in this class compare
     * the exact string.
     */
    fun isRendaRo(): Boolean = moduleName.equals("Retainer_Invoices", ignoreCase = true)

    /**
     * Gets an IAMToken through k_2 instead of ApplicationUtil and enqueues the Retrofit call
     * itself. Token and network failures are only logged, so activeUsers does not change in those
     * cases.
     */
    fun loadActiveUsers() {
        try {
            k_2.G(FSM.getApplicationInstance()).S(object : IAMTokenCallback() {
                override fun onTokenFetchComplete(iamToken: IAMToken) {
                    val apiCall = ApiClient.getBaseService()
                        .getActiveUsers("Bearer " + iamToken.token, ZgidProvider.getZgid())
                    apiCall!!.enqueue(object : Callback<JsonObject> {
                        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                            // Starts empty, so a body without a "users" array, or any parse
                            // failure, still posts [].
                            var users = JSONArray()
                            try {
                                if (response.body() != null) {
                                    val body = response.body()
                                    val usersElement = body!!.getAsJsonArray("users")
                                    users = JSONArray(usersElement.toString())
                                }
                            } catch (e: Exception) {
                                ZennonixTracker.logExceptionWithTag("loadActiveUsers", e)
                            }
                            // postValue is used because the thread this Retrofit callback runs on
                            // is not fixed here.
                            activeUsers.postValue(users)
                        }

                        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                            ZennonixTracker.logThrowable(t)
                        }
                    })
                }

                override fun onTokenFetchFailed(iamErrorCodes: IAMErrorCodes) {
                    ZennonixTracker.logException(Exception("IAM Error"))
                }

                override fun onTokenFetchStarted() {
                }
            })
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Every failure sets null, including an error from the token fetch. Observers cannot tell a
     * failed request from a blank id.
     */
    fun fetchSummaryDetails() {
        val id: CharSequence? = invoiceId
        if (!id.isNullOrEmpty()) {
            ApplicationUtil.fetchAccessToken(object : ResponseCallback<String> {
                override fun onError(error: ZennonixTracker) {
                    summaryDetails.value = null
                }

                override fun onSuccess(result: String?) {
                    val apiCall = ApiClient.getBaseService()
                        .getBooksInvoice(invoiceId, "Bearer $result", true, ZgidProvider.getZgid())
                    ApiCallAdapter.getInstance().enqueue(apiCall, object : ResponseCallback<Response<*>> {
                        override fun onError(error: ZennonixTracker) {
                            summaryDetails.value = null
                        }

                        override fun onSuccess(result: Response<*>?) {
                            if (result != null) {
                                try {
                                    val body = result.body() as JsonObject?
                                    val code = result.code()
                                    if (body != null && code == 200) {
                                        // getAsJsonPrimitive throws ClassCastException when
                                        // "response" is not a primitive. The catch turns that into
                                        // null.
                                        val responseValue = body.getAsJsonPrimitive("response")
                                        if (responseValue != null) {
                                            // The primitive carries JSON text. Only its "invoice"
                                            // object is kept, and optJSONObject gives null when
                                            // that key is absent.
                                            val jsonObject = JSONObject(responseValue.asString)
                                            summaryDetails.value = jsonObject.optJSONObject("invoice")
                                            return
                                        }
                                    }
                                    summaryDetails.value = null
                                    return
                                } catch (e: Exception) {
                                    ZennonixTracker.logException(e)
                                    summaryDetails.value = null
                                    return
                                }
                            }
                            summaryDetails.value = null
                        }
                    })
                }
            })
            return
        }
        summaryDetails.value = null
    }

    /**
     * getString("id") throws JSONException at once, before any request, when accountData has no
     * id. A null accountData passes a null id instead. Errors from the fetch leave accountData
     * unchanged.
     */
    @Throws(JSONException::class)
    fun fetchAccountDetails() {
        val useCaseHandler = UseCaseHandler.getInstance(FSM.getApplicationInstance())
        val request = PayloadRequest.Builder()
            .setPayload("FETCH")
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build()
        val useCase = GetRecordUseCase()
        val requestValues = GetRecordUseCase.RequestValues(accountData?.getString("id"), "Accounts")
        requestValues.setSkipConvertRecord(true)
        useCaseHandler.execute(useCase, request, requestValues, object : UseCase.UseCaseCallback<GetRecordUseCase.ResponseValues> {
            override fun onError(errorCodeValue: ZennonixTracker) {
            }

            override fun onSuccess(responseValues: GetRecordUseCase.ResponseValues?) {
                if (responseValues?.data != null) {
                    // The object is replaced only when data came back. Otherwise the previous
                    // object stays.
                    accountData = responseValues.data
                }
            }
        })
    }

    /**
     * Mirrors fetchAccountDetails for the contact: a missing "id" throws before any request, and
     * errors leave contactData unchanged.
     */
    @Throws(JSONException::class)
    fun fetchContactDetails() {
        val useCaseHandler = UseCaseHandler.getInstance(FSM.getApplicationInstance())
        val request = PayloadRequest.Builder()
            .setPayload("FETCH")
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build()
        val useCase = GetRecordUseCase()
        val requestValues = GetRecordUseCase.RequestValues(contactData?.getString("id"), "Contacts")
        requestValues.setSkipConvertRecord(true)
        useCaseHandler.execute(useCase, request, requestValues, object : UseCase.UseCaseCallback<GetRecordUseCase.ResponseValues> {
            override fun onError(errorCodeValue: ZennonixTracker) {
            }

            override fun onSuccess(responseValues: GetRecordUseCase.ResponseValues?) {
                if (responseValues?.data != null) {
                    contactData = responseValues.data
                }
            }
        })
    }

    /**
     * type.isCredits picks both the endpoint segment and, through updateUnusedData, the LiveData
     * that receives the result. Both endpoints are read from the same "unused_credits_receivable"
     * key.
     */
    fun fetchUnusedCredits(customerId: String?, type: InvoiceDetailActivity.CreditType) {
        val endpoint = if (type.isCredits) "unusedcredits" else "unusedretainerpayments"
        ApplicationUtil.fetchAccessToken(object : ResponseCallback<String> {
            override fun onError(error: ZennonixTracker) {
                // Each failure, from the token, the call or the parsing, is routed through
                // updateUnusedData with null, so the observer of the chosen type always hears
                // back.
                updateUnusedData(null, type)
            }

            override fun onSuccess(result: String?) {
                try {
                    val apiCall = ApiClient.getBaseService()
                        .getCustomerReceivables("Bearer $result", true, ZgidProvider.getZgid(), customerId, endpoint, null)
                    ApiCallAdapter.getInstance().enqueue(apiCall, object : ResponseCallback<Response<*>> {
                        override fun onError(error: ZennonixTracker) {
                            updateUnusedData(null, type)
                        }

                        override fun onSuccess(result: Response<*>?) {
                            if (result != null) {
                                try {
                                    val body = result.body() as JsonObject?
                                    val code = result.code()
                                    if (body != null && code == 200) {
                                        val responseValue = body.getAsJsonPrimitive("response")
                                        if (responseValue != null) {
                                            val jsonObject = JSONObject(responseValue.asString)
                                            updateUnusedData(jsonObject.optJSONObject("unused_credits_receivable"), type)
                                            return
                                        }
                                    }
                                    updateUnusedData(null, type)
                                    return
                                } catch (e: Exception) {
                                    ZennonixTracker.logException(e)
                                    updateUnusedData(null, type)
                                    return
                                }
                            }
                            updateUnusedData(null, type)
                        }
                    })
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                    updateUnusedData(null, type)
                }
            }
        })
    }

    /**
     * Loads the full record by recordId and moduleName. Retainer records use the three-argument
     * RequestValues with true as the extra flag.
     */
    fun fetchInvoiceDetails() {
        val useCaseHandler = UseCaseHandler.getInstance(FSM.getApplicationInstance())
        val request = PayloadRequest.Builder()
            .setPayload("FETCH")
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build()
        val useCase = GetRecordUseCase()
        var requestValues = GetRecordUseCase.RequestValues(recordId, moduleName)
        if (moduleName.equals("Retainer_Invoices", ignoreCase = true)) {
            requestValues = GetRecordUseCase.RequestValues(recordId, moduleName, true)
        }
        requestValues.setSkipConvertRecord(true)
        useCaseHandler.execute(useCase, request, requestValues, object : UseCase.UseCaseCallback<GetRecordUseCase.ResponseValues> {
            override fun onError(errorCodeValue: ZennonixTracker) {
                // Failure is marked with an empty object, not null, so that observers can tell a
                // finished but failed load from one not yet made.
                invoiceDetails.value = JSONObject()
            }

            override fun onSuccess(responseValues: GetRecordUseCase.ResponseValues?) {
                try {
                    if (responseValues?.data != null) {
                        invoiceDetails.value = responseValues.data
                        if (moduleName == "Retainer_Invoices") {
                            val details = invoiceDetails.value
                            // For retainers, the id used by the template, HTML, email and download
                            // calls is taken from ZBilling_RendaRoId. optString gives "" if the
                            // field is missing.
                            invoiceId = details?.optString("ZBilling_RendaRoId")
                        }
                        return
                    }
                    invoiceDetails.value = JSONObject()
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                    invoiceDetails.value = JSONObject()
                }
            }
        })
    }

    /**
     * Calls the same organization endpoint as callBooksOrgApi, but with a Bearer token and
     * LineItemTaxUtil.getCreatedOrgId(). It publishes only the first entry of org_joined_app_list:
     * ["x","y"] gives "x", and an empty list or any failure gives "".
     */
    fun fetchJoinedApp() {
        ApplicationUtil.fetchAccessToken(object : ResponseCallback<String> {
            override fun onError(error: ZennonixTracker) {
                orgJoinedApp.value = ""
            }

            override fun onSuccess(result: String?) {
                val apiCall = ApiClient.getBaseService()
                    .getBooksOrg("Bearer $result", ZgidProvider.getZgid(), LineItemTaxUtil.getCreatedOrgId())
                val useCaseHandler = UseCaseHandler.getInstance(FSM.getApplicationInstance())
                val request = PayloadRequest.Builder()
                    .setPayload("FETCH")
                    .setOfflineSync(false)
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build()
                useCaseHandler.execute(
                    ModuleDataUseCase(),
                    request,
                    ModuleDataUseCase.ModuleDataRequest(apiCall),
                    object : UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse> {
                        override fun onError(errorCodeValue: ZennonixTracker) {
                            orgJoinedApp.value = ""
                        }

                        override fun onSuccess(responseValues: ModuleDataUseCase.ModuleDataResponse?) {
                            var joinedApp = ""
                            try {
                                val response = responseValues?.contact
                                if (response != null) {
                                    val element = response.get("response")
                                    // A JSON null "response" is skipped, because asString on it
                                    // would throw.
                                    if (element != null && !element.isJsonNull) {
                                        val jsonObject = JSONObject(element.asString)
                                        if (jsonObject.getString("message").equals("success", ignoreCase = true) &&
                                            jsonObject.has("organization")
                                        ) {
                                            val appList = jsonObject.getJSONObject("organization")
                                                .optJSONArray("org_joined_app_list")
                                            if (appList != null && appList.length() > 0) {
                                                joinedApp = appList.getString(0)
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // falls back to an empty value
                            }
                            orgJoinedApp.value = joinedApp
                        }
                    }
                )
            }
        })
    }

    /**
     * Loads the invoice preview for invoiceId. Success is read from the top-level "code" field,
     * and the HTML is the "response" string itself, not nested JSON as in the other requests.
     */
    fun fetchInvoiceHtml() {
        try {
            ApplicationUtil.fetchAccessToken(object : ResponseCallback<String> {
                override fun onError(error: ZennonixTracker) {
                    invoiceHtml.value = ""
                }

                override fun onSuccess(result: String?) {
                    val apiCall = ApiClient.getBaseService()
                        .getInvoiceHtml("Bearer $result", ZgidProvider.getZgid(), invoiceId)
                    val useCaseHandler = UseCaseHandler.getInstance(FSM.getApplicationInstance())
                    val request = PayloadRequest.Builder()
                        .setPayload("FETCH")
                        .setOfflineSync(false)
                        .setSortOrder(0)
                        .setDisplayText("ONLINE_ONLY")
                        .build()
                    useCaseHandler.execute(
                        ModuleDataUseCase(),
                        request,
                        ModuleDataUseCase.ModuleDataRequest(apiCall),
                        object : UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse> {
                            override fun onError(errorCodeValue: ZennonixTracker) {
                                invoiceHtml.value = ""
                            }

                            override fun onSuccess(responseValues: ModuleDataUseCase.ModuleDataResponse?) {
                                val response = responseValues?.contact
                                try {
                                    if (response != null) {
                                        if (response.get("code").asString.equals("success", ignoreCase = true)) {
                                            invoiceHtml.value = response.get("response").asString
                                            return
                                        }
                                        invoiceHtml.value = ""
                                        return
                                    }
                                    invoiceHtml.value = ""
                                } catch (e: Exception) {
                                    ZennonixTracker.logException(e)
                                    invoiceHtml.value = ""
                                }
                            }
                        }
                    )
                }
            })
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
            invoiceHtml.value = ""
        }
    }

    /**
     * Asks the server to set the invoice status to "sent" through a fixed action string, and
     * reports the outcome on invoiceMarkError: "success" or a message. Token failures, call
     * failures and parse errors all end in the localized mark-as-sent error text.
     */
    fun markInvoiceAsSent(invoiceId: String?) {
        try {
            Pref.getString("zbooks_org_details", "")
            k_2.G(FSM.getApplicationInstance()).S(object : IAMTokenCallback() {
                override fun onTokenFetchComplete(iamToken: IAMToken) {
                    val apiCall = ApiClient.getBaseService().updateBooksInvoiceStatus(
                        "Bearer " + iamToken.token,
                        ZgidProvider.getZgid(),
                        "pforgauth___zbooks.invoice_status_update",
                        invoiceId,
                        "sent"
                    )
                    apiCall!!.enqueue(object : Callback<JsonObject> {
                        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                            val body = response.body()
                            try {
                                if (body != null) {
                                    val code = body.get("code")
                                    // The top-level "code" must be "success". Otherwise the body's
                                    // non-empty "message" replaces a default built from the
                                    // mail-send error text.
                                    if (code != null && code.asString.equals("success", ignoreCase = true)) {
                                        invoiceMarkError.value = "success"
                                        return
                                    }
                                    var message = String.format(
                                        StringUtils.getStringValue(
                                            FSM.getApplicationInstance(),
                                            R.string.common_info_mail_send_error
                                        ),
                                        ModulesSingleton.getModuleName("Invoices", false)
                                    )
                                    val messageElement = body.get("message")
                                    if (messageElement.asString != null) {
                                        val text: CharSequence = messageElement.asString
                                        if (text.length > 0) {
                                            message = messageElement.asString
                                        }
                                    }
                                    invoiceMarkError.value = message
                                    return
                                }
                                // Reached when Retrofit gives no body, as it does for non-2xx
                                // responses. The error body is then searched for a message.
                                var error = String.format(
                                    StringUtils.getStringValue(
                                        FSM.getApplicationInstance(),
                                        R.string.invoice_info_invoice_mark_as_sent_error
                                    ),
                                    ModulesSingleton.getModuleName("Invoices", false)
                                )
                                if (response.errorBody() != null) {
                                    val errorString = response.errorBody()!!.string()
                                    ZennonixTracker.logException(Exception(errorString))
                                    val errorJson = JSONObject(errorString)
                                    // getJSONObject throws when "details" is missing. The catch
                                    // then shows the mark-as-sent error text.
                                    val details = errorJson.getJSONObject("details")
                                    val errorCode = errorJson.optString("code")
                                    // The first match wins: details.error_data.message, then the
                                    // "message" inside the JSON string details.response, then
                                    // details.message, then the top-level message. For example,
                                    // {"code":"NO_PERMISSION","details":{"message":""}} ends with
                                    // the permission-denied text.
                                    if (details.has("error_data")) {
                                        error = details.getJSONObject("error_data").optString("message")
                                    } else if (details.has("response")) {
                                        error = JSONObject(details.getString("response")).optString("message")
                                    } else if (details.has("message")) {
                                        error = details.optString("message")
                                    } else if (errorJson.has("message")) {
                                        error = errorJson.optString("message")
                                    }
                                    if (error.length == 0 && errorCode == "NO_PERMISSION") {
                                        error = StringUtils.getStringValue(
                                            FSM.getApplicationInstance(),
                                            R.string.common_info_permission_denied
                                        )
                                    }
                                }
                                // Any text that is still empty falls back to the mark-as-sent
                                // error text.
                                if (error.length == 0) {
                                    error = String.format(
                                        StringUtils.getStringValue(
                                            FSM.getApplicationInstance(),
                                            R.string.invoice_info_invoice_mark_as_sent_error
                                        ),
                                        ModulesSingleton.getModuleName("Invoices", false)
                                    )
                                }
                                invoiceMarkError.value = error
                            } catch (e: Exception) {
                                ZennonixTracker.logException(e)
                                invoiceMarkError.value = String.format(
                                    StringUtils.getStringValue(
                                        FSM.getApplicationInstance(),
                                        R.string.invoice_info_invoice_mark_as_sent_error
                                    ),
                                    ModulesSingleton.getModuleName("Invoices", false)
                                )
                            }
                        }

                        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                            ZennonixTracker.logThrowable(t)
                            invoiceMarkError.value = String.format(
                                StringUtils.getStringValue(
                                    FSM.getApplicationInstance(),
                                    R.string.invoice_info_invoice_mark_as_sent_error
                                ),
                                ModulesSingleton.getModuleName("Invoices", false)
                            )
                        }
                    })
                }

                override fun onTokenFetchFailed(iamErrorCodes: IAMErrorCodes) {
                    invoiceMarkError.value = String.format(
                        StringUtils.getStringValue(
                            FSM.getApplicationInstance(),
                            R.string.invoice_info_invoice_mark_as_sent_error
                        ),
                        ModulesSingleton.getModuleName("Invoices", false)
                    )
                }

                override fun onTokenFetchStarted() {
                }
            })
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
            invoiceMarkError.value = String.format(
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.invoice_info_invoice_mark_as_sent_error
                ),
                ModulesSingleton.getModuleName("Invoices", false)
            )
        }
    }

    /**
     * Sends the prepared payload as a multipart form with the attachments and reports on
     * emailResult. A send counts as successful only when both the top-level code is "success" and
     * the nested response code is 0.
     */
    fun sendInvoiceEmail(payload: JSONObject) {
        // Fires before the token request so that the UI can show progress. The value is null
        // because this event carries no data.
        loading.postValue(null)
        try {
            k_2.G(FSM.getApplicationInstance()).S(object : IAMTokenCallback() {
                override fun onTokenFetchComplete(iamToken: IAMToken) {
                    val builder = MultipartBody.Builder()
                    builder.setType(MultipartBody.FORM)
                    try {
                        val json = payload.toString()
                        builder.addPart(
                            MultipartBody.Part.createFormData("JSONString", json.replace("\\/", "/"))
                        )
                        val size = attachments.size
                        for (i in 0 until size) {
                            // Each Uri's path is read as a local file path. Uris without a path,
                            // and files that no longer exist, are skipped, and every attachment is
                            // sent with the image/png media type.
                            val path = attachments[i].path
                            val file: File? = if (path != null) File(path) else null
                            if (file != null && file.exists()) {
                                val fileRequestBody = file.asRequestBody("image/png".toMediaTypeOrNull())
                                builder.addFormDataPart("file", file.name, fileRequestBody)
                            }
                        }
                    } catch (e: Exception) {
                        // Errors while building parts are only logged. The request is still sent
                        // with the parts added so far.
                        ZennonixTracker.logException(e)
                    }

                    // Retainers and regular invoices post the same multipart body to different
                    // endpoints.
                    val apiCall = if (moduleName == "Retainer_Invoices") {
                        ApiClient.getBaseService().emailRendaRo(
                            "Bearer " + iamToken.token,
                            ZgidProvider.getZgid(),
                            builder.build()
                        )
                    } else {
                        ApiClient.getBaseService().emailInvoice(
                            "Bearer " + iamToken.token,
                            ZgidProvider.getZgid(),
                            builder.build()
                        )
                    }

                    apiCall!!.enqueue(object : Callback<JsonObject> {
                        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                            val body = response.body()
                            try {
                                if (body != null) {
                                    val code = body.get("code")
                                    if (code != null && code.asString.equals("success", ignoreCase = true)) {
                                        // The top-level code only shows that the call went
                                        // through. The nested code must be 0 for a real send, and
                                        // any other value, including -1 when the code is missing,
                                        // shows the nested message instead.
                                        if (getResponseCode(body) == 0) {
                                            // The three reloads call setValue, so they are posted
                                            // to the main looper. They refresh the record, the
                                            // summary and the preview after a send.
                                            Handler(Looper.getMainLooper()).post {
                                                fetchSummaryDetails()
                                                fetchInvoiceDetails()
                                                fetchInvoiceHtml()
                                            }
                                            // emailSent is set before emailResult fires, so an
                                            // observer reacting to "success" already sees it as
                                            // true.
                                            emailSent = true
                                            emailResult.value = "success"
                                            return
                                        }
                                        val message = getResponseMessage(body)
                                        emailResult.value = message
                                        return
                                    }
                                    var message = String.format(
                                        StringUtils.getStringValue(
                                            FSM.getApplicationInstance(),
                                            R.string.common_info_mail_send_error
                                        ),
                                        ModulesSingleton.getModuleName("Invoices", false)
                                    )
                                    val messageElement = body.get("message")
                                    if (messageElement.asString != null) {
                                        val text: CharSequence = messageElement.asString
                                        if (text.length > 0) {
                                            message = messageElement.asString
                                        }
                                    }
                                    emailResult.value = message
                                    return
                                }
                                // Reached when Retrofit gives no body. The error body is searched
                                // in the same order as in markInvoiceAsSent, but the default text
                                // is the mail-send error.
                                var error = String.format(
                                    StringUtils.getStringValue(
                                        FSM.getApplicationInstance(),
                                        R.string.common_info_mail_send_error
                                    ),
                                    ModulesSingleton.getModuleName("Invoices", false)
                                )
                                if (response.errorBody() != null) {
                                    val errorString = response.errorBody()!!.string()
                                    ZennonixTracker.logException(Exception(errorString))
                                    val errorJson = JSONObject(errorString)
                                    // A missing "details" object throws here, and the catch then
                                    // posts the mail-send error text.
                                    val details = errorJson.getJSONObject("details")
                                    val errorCode = errorJson.optString("code")
                                    if (details.has("error_data")) {
                                        error = details.getJSONObject("error_data").optString("message")
                                    } else if (details.has("response")) {
                                        error = JSONObject(details.getString("response")).optString("message")
                                    } else if (details.has("message")) {
                                        error = details.optString("message")
                                    } else if (errorJson.has("message")) {
                                        error = errorJson.optString("message")
                                    }
                                    if (error.length == 0 && errorCode == "NO_PERMISSION") {
                                        error = StringUtils.getStringValue(
                                            FSM.getApplicationInstance(),
                                            R.string.common_info_permission_denied
                                        )
                                    }
                                }
                                if (error.length == 0) {
                                    error = String.format(
                                        StringUtils.getStringValue(
                                            FSM.getApplicationInstance(),
                                            R.string.common_info_mail_send_error
                                        ),
                                        ModulesSingleton.getModuleName("Invoices", false)
                                    )
                                }
                                emailResult.value = error
                            } catch (e: Exception) {
                                ZennonixTracker.logException(e)
                                emailResult.value = String.format(
                                    StringUtils.getStringValue(
                                        FSM.getApplicationInstance(),
                                        R.string.common_info_mail_send_error
                                    ),
                                    ModulesSingleton.getModuleName("Invoices", false)
                                )
                            }
                        }

                        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                            ZennonixTracker.logThrowable(t)
                            emailResult.value = String.format(
                                StringUtils.getStringValue(
                                    FSM.getApplicationInstance(),
                                    R.string.common_info_mail_send_error
                                ),
                                ModulesSingleton.getModuleName("Invoices", false)
                            )
                        }

                        // Reads the numeric code nested in the "response" string, -1 when absent.
                        fun getResponseCode(body: JsonObject): Int {
                            try {
                                if (body.get("response") != null) {
                                    val responseValue = body.get("response").asJsonPrimitive
                                    if (responseValue != null && responseValue.asString != null) {
                                        val jsonObject = JSONObject(responseValue.asString)
                                        if (jsonObject.has("code")) {
                                            return jsonObject.getInt("code")
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                ZennonixTracker.logException(e)
                            }
                            return -1
                        }

                        // Returns the nested "message" text. It falls back to the localized
                        // mail-send error when "response" is missing or unparsable, or carries no
                        // message.
                        fun getResponseMessage(body: JsonObject): String {
                            try {
                                if (body.get("response") != null) {
                                    val responseValue = body.get("response").asJsonPrimitive
                                    if (responseValue != null && responseValue.asString != null) {
                                        val jsonObject = JSONObject(responseValue.asString)
                                        if (jsonObject.has("message")) {
                                            return jsonObject.getString("message")
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                ZennonixTracker.logException(e)
                            }
                            return String.format(
                                StringUtils.getStringValue(
                                    FSM.getApplicationInstance(),
                                    R.string.common_info_mail_send_error
                                ),
                                ModulesSingleton.getModuleName("Invoices", false)
                            )
                        }
                    })
                }

                override fun onTokenFetchFailed(iamErrorCodes: IAMErrorCodes) {
                    emailResult.value = String.format(
                        StringUtils.getStringValue(
                            FSM.getApplicationInstance(),
                            R.string.common_info_mail_send_error
                        ),
                        ModulesSingleton.getModuleName("Invoices", false)
                    )
                }

                override fun onTokenFetchStarted() {
                }
            })
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
            emailResult.value = String.format(
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_info_mail_send_error
                ),
                ModulesSingleton.getModuleName("Invoices", false)
            )
        }
    }

    /**
     * Needs "createdOrgID" in the stored org details JSON and a loaded emailData. If the stored
     * string is null or empty, or any step throws, nothing is sent and no result event fires.
     */
    fun composeInvoiceEmail(subject: String?, isAttachmentNeeded: Boolean) {
        val orgDetails = Pref.getString("zbooks_org_details", "")
        if (orgDetails != null) {
            try {
                if (orgDetails.length != 0) {
                    val orgId = JSONObject(orgDetails).getString("createdOrgID")
                    val mailData = JSONObject()
                    mailData.put("subject", subject)
                    // emailData.value!! throws when no template was loaded. The catch then only
                    // logs, and the mail is not sent.
                    val body = emailData.value!!.body
                    if (body != null) {
                        // Double quotes in the template body become single quotes, so say "hi" is
                        // sent as say 'hi'.
                        mailData.put("body", body.replace("\"", "'"))
                    }
                    // Each pair's email (its second value) goes into the recipient lists; an empty
                    // list is sent as [].
                    mailData.put(
                        "to_mail_ids",
                        JSONArray(toContacts.stream().map { obj: StringPair -> obj.second }.collect(Collectors.toList()))
                    )
                    mailData.put(
                        "cc_mail_ids",
                        JSONArray(ccContacts.stream().map { obj: StringPair -> obj.second }.collect(Collectors.toList()))
                    )
                    mailData.put(
                        "bcc_mail_ids",
                        JSONArray(bccContacts.stream().map { obj: StringPair -> obj.second }.collect(Collectors.toList()))
                    )
                    // Defaults to the organization's email. Choosing a from-address flips the flag
                    // to false and names that address by organizationContactId.
                    mailData.put("send_from_org_email_id", true)
                    if (selectedFromEmail != null) {
                        mailData.put("send_from_org_email_id", false)
                        mailData.put("from_address_id", selectedFromEmail!!.organizationContactId)
                    }

                    // For a regular invoice with an attachment the payload reads {"orgId":…,
                    // "invoiceId":…, "sendInvoicePdf":true, "fileName":…, "newFlow":true,
                    // "data":{…}}. Retainers use the rendaRoId and sendRetInvoicePdf keys instead.
                    val payload = JSONObject()
                    payload.put("orgId", orgId)
                    payload.put(if (moduleName == "Retainer_Invoices") "rendaRoId" else "invoiceId", invoiceId)
                    payload.put(
                        if (moduleName == "Retainer_Invoices") "sendRetInvoicePdf" else "sendInvoicePdf",
                        isAttachmentNeeded
                    )
                    if (isAttachmentNeeded) {
                        payload.put("fileName", fileNameValue)
                    }
                    payload.put("newFlow", true)
                    payload.put("data", mailData)
                    sendInvoiceEmail(payload)
                    return
                }
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
            }
        }
    }

    /**
     * The body is built before the token fetch. Because toRequestBody works from the finished
     * string, later changes to items do not affect this request.
     */
    fun applyCredits(items: List<InvoiceDetailActivity.PaymentItem>?, invoiceId: String?) {
        val defaultError = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_info_error_occurred)
        val requestBody = buildApplyCreditsBody(items)
        ApplicationUtil.fetchAccessToken(object : ResponseCallback<String> {
            override fun onError(error: ZennonixTracker) {
                applyCreditsResult.value = defaultError
            }

            override fun onSuccess(result: String?) {
                try {
                    val apiCall = ApiClient.getBaseService()
                        .applyInvoiceCredits(invoiceId, "Bearer $result", ZgidProvider.getZgid(), requestBody)
                    ApiCallAdapter.getInstance().enqueue(apiCall, object : ResponseCallback<Response<*>> {
                        override fun onError(error: ZennonixTracker) {
                            applyCreditsResult.value = defaultError
                        }

                        // Reads "message" from the first element of the "resp" array. It returns
                        // "" when the array is missing or empty, or when the element or the field
                        // has another shape.
                        fun getMessage(bodyJson: JsonObject): String {
                            try {
                                val resp = bodyJson.getAsJsonArray("resp")
                                if (resp != null && !resp.isEmpty()) {
                                    val first = resp.get(0)
                                    if (first != null && first.isJsonObject) {
                                        val message = first.asJsonObject.get("message")
                                        if (message != null && message.isJsonPrimitive) {
                                            return message.asString!!
                                        }
                                    }
                                    return ""
                                }
                            } catch (e: Exception) {
                                ZennonixTracker.logException(e)
                            }
                            return ""
                        }

                        // Reads "status" from the first element of "resp" with the same fallbacks
                        // as getMessage.
                        fun getStatus(bodyJson: JsonObject): String {
                            try {
                                val resp = bodyJson.getAsJsonArray("resp")
                                if (resp != null && !resp.isEmpty()) {
                                    val first = resp.get(0)
                                    if (first != null && first.isJsonObject) {
                                        val status = first.asJsonObject.get("status")
                                        if (status != null && status.isJsonPrimitive) {
                                            return status.asString!!
                                        }
                                    }
                                    return ""
                                }
                            } catch (e: Exception) {
                                ZennonixTracker.logException(e)
                            }
                            return ""
                        }

                        override fun onSuccess(result: Response<*>?) {
                            if (result != null) {
                                try {
                                    val body = result.body() as JsonObject?
                                    val code = result.code()
                                    if (body != null && code == 200) {
                                        // For example, {"resp":[{"status":"success"}]} posts
                                        // "success".
                                        // {"resp":[{"status":"failure","message":"Amount
                                        // exceeds"}]} posts that message. {"resp":[]} or a non-200
                                        // code posts the generic error text.
                                        if (getStatus(body).equals("success", ignoreCase = true)) {
                                            applyCreditsResult.value = "success"
                                            return
                                        }
                                        val message = getMessage(body)
                                        if (message.length == 0) {
                                            applyCreditsResult.value = defaultError
                                            return
                                        }
                                        applyCreditsResult.value = message
                                        return
                                    }
                                    applyCreditsResult.value = defaultError
                                    return
                                } catch (e: Exception) {
                                    ZennonixTracker.logException(e)
                                    applyCreditsResult.value = defaultError
                                    return
                                }
                            }
                            applyCreditsResult.value = defaultError
                        }
                    })
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                    applyCreditsResult.value = defaultError
                }
            }
        })
    }

    /**
     * Resets the email compose state and empties FileUtils.recordImagesDir on disk. subject,
     * emailSent and the loaded invoice data stay as they are. Because activeUsers and emailData
     * are set with setValue, this must run on the main thread.
     */
    fun clearState() {
        pdfUrl = ""
        attachments.clear()
        emailData.value = null
        activeUsers.value = null
        fileNameValue = ""
        selectedFromEmail = null
        toContacts.clear()
        ccContacts.clear()
        bccContacts.clear()
        FileUtils.deleteFolderContents(FileUtils.recordImagesDir)
    }

    /**
     * Reports the outcome through callback.onSuccess with true or false. The callback's onError is
     * not used here. Any server explanation found for a failure is posted to errorMessage first.
     */
    fun deleteRecord(module: String, id: String, callback: ResponseCallback<Boolean>) {
        val useCaseHandler = UseCaseHandler.getInstance(FSM.getApplicationInstance())
        val request = ActionRequest.Builder()
            .setPayload("ACTION")
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build()
        useCaseHandler.execute(
            DeleteRecordUseCase(),
            request,
            DeleteRecordUseCase.DeleteRequestValues(id, module),
            object : UseCase.UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues> {
                override fun onError(errorResponse: ZennonixTracker) {
                    try {
                        val errorBody = errorResponse.message
                        // An errorCode of 500, or a null message, skips parsing. Otherwise the
                        // message holds the server's JSON error text.
                        if (errorResponse.errorCode != 500 && errorBody != null) {
                            var errorJson = JSONObject(errorBody)
                            // The error may be wrapped as {"data":[{…}]}, in which case only the
                            // first entry is read.
                            if (errorJson.has("data")) {
                                errorJson = errorJson.getJSONArray("data").getJSONObject(0)
                            }
                            val code = errorJson.optString("code")
                            // {"code":"CANNOT_DELETE_CHILD","details":{"module":"X"}} shows the
                            // privilege-to-delete text with X's display name from
                            // ModulesSingleton. Other codes fall back to the server's "message",
                            // and without one nothing is posted.
                            if (code == "RECORD_LOOKUP_IN_OTHER_MODULE" && errorJson.has("message")) {
                                errorMessage.postValue(errorJson.optString("message"))
                            } else if (code == "CANNOT_DELETE_CHILD" && errorJson.has("details")) {
                                val childModule = errorJson.getJSONObject("details").optString("module")
                                val applicationContext = FSM.getApplicationInstance().applicationContext
                                val message = StringUtils.getStringValue(
                                    applicationContext,
                                    R.string.common_info_privilege_to_delete_error,
                                    ModulesSingleton.getModuleName(childModule, false)
                                )
                                errorMessage.postValue(message)
                            } else if (errorJson.has("message")) {
                                errorMessage.postValue(errorJson.optString("message"))
                            }
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.logException(e)
                    }
                    callback.onSuccess(false)
                }

                override fun onSuccess(responseValues: DeleteRecordUseCase.DeleteResponseValues?) {
                    callback.onSuccess(true)
                }
            }
        )
    }

    /**
     * Retainers download by invoiceId through downloadModuleFile. Regular invoices pass fileName
     * as the identifier argument of getBooksInvoiceDetail. In both cases fileName and id name the
     * cached copy.
     */
    fun downloadPdf(fileName: String?, id: String?) {
        try {
            ApplicationUtil.fetchAccessToken(object : ResponseCallback<String> {
                override fun onError(error: ZennonixTracker) {
                    downloadFailed.value = true
                }

                override fun onSuccess(result: String?) {
                    val apiCall = if (moduleName == "Retainer_Invoices") {
                        val authorization = "Bearer $result"
                        ApiClient.getBaseService().downloadModuleFile(
                            authorization,
                            ZgidProvider.getZgid(),
                            "retainer_invoice",
                            invoiceId,
                            "pdf"
                        )
                    } else {
                        ApiClient.getBaseService().getBooksInvoiceDetail(
                            "Bearer $result",
                            ZgidProvider.getZgid(),
                            "pforgauth___zbooks.get_invoice",
                            fileName,
                            "pdf"
                        )
                    }

                    val useCaseHandler = UseCaseHandler.getInstance(FSM.getApplicationInstance())
                    val request = PayloadRequest.Builder()
                        .setPayload("FETCH")
                        .setOfflineSync(false)
                        .setSortOrder(0)
                        .setDisplayText("ONLINE_ONLY")
                        .build()
                    useCaseHandler.execute(
                        ModuleDataUseCase(),
                        request,
                        ModuleDataUseCase.ModuleDataRequest(apiCall),
                        object : UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse> {

                            override fun onError(errorCodeValue: ZennonixTracker) {
                                downloadFailed.value = true
                            }

                            override fun onSuccess(responseValues: ModuleDataUseCase.ModuleDataResponse?) {
                                val response = responseValues?.contact
                                try {
                                    if (response != null) {
                                        // Needs a top-level "code" of "success" and a "response"
                                        // holding the Base64-encoded PDF. Invalid Base64 makes
                                        // decode throw IllegalArgumentException, which ends in
                                        // downloadFailed being true.
                                        if (response.get("code").asString.equals("success", ignoreCase = true) &&
                                            response.has("response")
                                        ) {
                                            val decodedBytes = Base64.decode(response.get("response").asString, Base64.DEFAULT)
                                            DownloadAttachmentUseCase.savePdfToCache(
                                                ByteArrayInputStream(decodedBytes),
                                                fileName,
                                                id
                                            )
                                            // false is set only after savePdfToCache has returned
                                            // without throwing.
                                            downloadFailed.value = false
                                            return
                                        }
                                        downloadFailed.value = true
                                        return
                                    }
                                    downloadFailed.value = true
                                } catch (e: Exception) {
                                    ZennonixTracker.logException(e)
                                    downloadFailed.value = true
                                }
                            }
                        }
                    )
                }
            })
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
            downloadFailed.value = true
        }
    }

    /**
     * Routes a credits lookup result to unusedCredits and a retainer lookup result to
     * unusedRetainers, according to type.isCredits. null is passed through to signal a failure.
     */
    fun updateUnusedData(data: JSONObject?, type: InvoiceDetailActivity.CreditType) {
        if (type.isCredits) {
            unusedCredits.value = data
            return
        }
        unusedRetainers.value = data
    }
}
