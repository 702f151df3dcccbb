/*
 * Runs the invoice detail screen's remote calls and publishes each outcome on its own
 * SingleLiveEvent: the HTML preview, unused credits or retainer payments, and the payment
 * submission. Every request first obtains an access token through
 * ApplicationUtil.fetchAccessToken, then builds a Retrofit call with a Bearer header and the Zgid
 * value. It hands that call to UseCaseHandler or ApiCallAdapter along with a response callback. A
 * failure at any step posts a fallback rather than throwing: an empty string for HTML, null for
 * credits and an error message for submissions.
 */
package com.zoho.platform.fsm.billing.invoice

import androidx.lifecycle.ViewModel
import app.analytics3.ZennonixTracker
import app.notes.ApplicationUtil
import app.notes.ZgidProvider
import app.remote.ApiCallAdapter
import app.remote.ApiClient
import com.example.localization.utils.StringUtils
import com.google.gson.JsonObject
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.ModuleDataUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import retrofit2.Response as ApiResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import request.FlagRequest
import app.notes.SingleLiveEvent
import app.callback.ResultCallback

// ViewModel holding the invoice detail screen's network requests and their results.
class InvoiceDetailContentViewModel : ViewModel() {

    /**
     * Receives the invoice HTML from both fetchHtml and parseHtmlString, or an empty string on any
     * failure.
     */
    val htmlResult = SingleLiveEvent<String>()
    /**
     * creditsResult and retainerResult are filled only through storeCreditsResult; null means the
     * lookup failed, while a non-null object can be either the receivable data or a server error
     * object carrying code and message.
     */
    val creditsResult = SingleLiveEvent<JSONObject?>()
    val retainerResult = SingleLiveEvent<JSONObject?>()
    /**
     * Carries the literal "success" when the payment was recorded, otherwise a server message or
     * the generic error text.
     */
    val submitResult = SingleLiveEvent<String>()

    /**
     * Read only by fetchHtml when its call is built; fetchUnusedCredits and submitPayments use
     * their own invoiceId parameters instead.
     */
    var invoiceId: String? = null
    var accountId: String? = null

    // ── HTML ──────────────────────────────────────────────────
    fun fetchHtml() {
        // This catch only covers exceptions raised while starting the token request; failures
        // after that are handled inside the callbacks.
        try {
            val statusCallback =object :UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>{
                override fun onError(errorResponse: ZennonixTracker) {
                    htmlResult.postValue("")
                }

                // Expects a wrapper whose "code" is "success" and whose "response" holds the HTML
                // text; another code or a null contact posts an empty string, and so does a
                // missing field that throws.
                override fun onSuccess(c: ModuleDataUseCase.ModuleDataResponse?) {
                    val response = c?.contact
                    try {
                        htmlResult.postValue(
                            if (response != null && response.asJsonObject.get("code").asString
                                    .equals("success", true)
                            )
                                response.asJsonObject.get("response").asString
                            else
                                ""
                        )
                    } catch (ex: Exception) {
                        ZennonixTracker.log(ex)
                        htmlResult.postValue("")
                    }
                }
            }

            ApplicationUtil.fetchAccessToken(object :ResultCallback<String>{
                override fun onError(error: ZennonixTracker) {
                    htmlResult.postValue("")
                }

                override fun onSuccess(s: String?) {
                    // The call is built only after the token arrives, so the header carries the
                    // token just fetched.
                    var call = ApiClient.getBaseService().getInvoiceHtml(
                        "Bearer $s", ZgidProvider.getZgid(), invoiceId
                    )
                    UseCaseHandler.getInstance(FSM.getApplication()).execute(
                        ModuleDataUseCase(),
                        FlagRequest.FlagBuilder()
                            .setEntityName("FETCH")
                            .setOfflineSync(false)
                            .setSortOrder(0)
                            .setDisplayText("ONLINE_ONLY")
                            .build(),
                        ModuleDataUseCase.ModuleDataRequest(call),
                        statusCallback
                    )

                }

            })

        } catch (ex: Exception) {
            ZennonixTracker.log(ex)
            htmlResult.postValue("")
        }
    }

    /**
     * Fills htmlResult from a record already held locally instead of the network; a missing
     * html_string key gives the same empty string that fetchHtml posts on failure.
     */
    fun parseHtmlString(fsmRecord: JSONObject) {
        try {
            val html = fsmRecord.optString("html_string", "")
            htmlResult.postValue(html.ifEmpty { "" })
        } catch (ex: Exception) {
            ZennonixTracker.log(ex)
            htmlResult.postValue("")
        }
    }

    // ── Unused Credits ────────────────────────────────────────
    fun fetchUnusedCredits(
        customerId: String?, type: InvoiceDetailActivity.CreditType, invoiceId: String?
    ) {
        // The type picks the endpoint name ("unusedcredits" or "unusedretainerpayments") and which
        // SingleLiveEvent gets the result.
        ApplicationUtil.fetchAccessToken(UnusedCreditsCallback(
            customerId,
            if (type.isCredits) "unusedcredits" else "unusedretainerpayments",
            invoiceId,
            this,
            type
        ))
    }

    /**
     * Token → request → response callback. Every failure along the chain posts null to the
     * SingleLiveEvent for this type.
     */
    class UnusedCreditsCallback(
        private val customerId: String?,
        private val typeName: String,
        private val invoiceIdLocal: String?,
        private val viewModel: InvoiceDetailContentViewModel,
        private val type: InvoiceDetailActivity.CreditType
    ) : ResultCallback<String> {

        override fun onError(error: ZennonixTracker) {
            viewModel.storeCreditsResult(null, type)
        }

        /**
         * The endpoint name chosen in fetchUnusedCredits is sent as typeName, and the same type
         * travels to the response callback so the result lands in the matching event.
         */
        override fun onSuccess(s: String?) {
            try {
                val call = ApiClient.getBaseService().getCustomerReceivables(
                    "Bearer $s",
                    true,
                    ZgidProvider.getZgid(),
                    customerId,
                    typeName,
                    invoiceIdLocal
                )
                val responseResultCallback = UnusedCreditsResponseCallback(viewModel, type)
                ApiCallAdapter.getInstance().enqueue(call, responseResultCallback)
            } catch (ex: Exception) {
                ZennonixTracker.log(ex)
                viewModel.storeCreditsResult(null, type)
            }
        }


        class UnusedCreditsResponseCallback(
            private val viewModel: InvoiceDetailContentViewModel,
            private val type: InvoiceDetailActivity.CreditType,
        ):ResultCallback<ApiResponse<*>> {

            override fun onError(error: ZennonixTracker) {
             viewModel.storeCreditsResult(null, type)
            }

            override fun onSuccess(x: ApiResponse<*>?) {

                try {
                    if (x != null) {
                        val response = x.body() as JsonObject?
                        val statusCode: Int = x.code()
                        if (response != null && statusCode == 200) {
                            val unusedCreditsStr = response.getAsJsonPrimitive("response")
                            if (unusedCreditsStr != null) {
                                // The "response" field is JSON text nested inside the Gson body,
                                // so it is parsed a second time with org.json; text that is not
                                // valid JSON throws and ends in null.
                                val statusObj = JSONObject(unusedCreditsStr.asString)
                                // A status object with a code and a message other than "success"
                                // is posted whole, so {"code":"x","message":"Invalid"} reaches
                                // observers unchanged. By contrast
                                // {"message":"success","unused_credits_receivable":{...}} posts
                                // only the inner object, or null when that key is absent.
                                if (statusObj.has("code") && statusObj.has("message") && !statusObj.optString("message")
                                        .equals("success", true)
                                ) {
                                    viewModel.storeCreditsResult(statusObj, type)
                                } else {
                                    val unusedCreditsObj =
                                        statusObj.optJSONObject("unused_credits_receivable")
                                    viewModel.storeCreditsResult(unusedCreditsObj, type)
                                }

                            } else {
                                viewModel.storeCreditsResult(null, type)
                        }

                        } else {
                        viewModel.storeCreditsResult(null, type)
                    }
                    } else {
                        viewModel.storeCreditsResult(null, type)
                    }
                } catch (ex: Exception) {
                    ZennonixTracker.log(ex)
               viewModel.storeCreditsResult(null, type)
                }
            }
        }

    }






    /**
     * Routes a credits outcome by CreditType.isCredits, so every success and failure path for one
     * type reports to the same event.
     */
    fun storeCreditsResult(obj: JSONObject?, type: InvoiceDetailActivity.CreditType) {
        if (type.isCredits) creditsResult.postValue(obj) else
            retainerResult.postValue(obj)
    }

    // ── Submit ────────────────────────────────────────────────
    fun submitPayments(paymentDataList: List<InvoiceDetailActivity.PaymentItem?>?, invoiceId: String?) {
        // The error text is resolved once here and shared by every failure branch of both submit
        // callbacks.
        val errMsg = StringUtils.getStringValue(FSM.getApplication(), R.string.common_info_error_occurred)
        // The body is built before the token request, so the payment list is read when
        // submitPayments is called, not when the token arrives.
        val body = buildRequestBody(paymentDataList)
        ApplicationUtil.fetchAccessToken(SubmitCallback(invoiceId, body, this, errMsg))

    }

    private class SubmitCallback(
        private val invoiceId: String?,
        private val body: RequestBody?,
        private val viewModel: InvoiceDetailContentViewModel,
        private val errMsg: String
    ):ResultCallback<String> {
        override fun onError(error: ZennonixTracker) {
            viewModel.submitResult.postValue(errMsg)

        }
        override fun onSuccess(s: String?) {
            try {
                // The payment is always recorded under the "Invoices" module for the given
                // invoiceId.
                val call = ApiClient.getBaseService().recordInvoicePayment(
                    "Bearer $s",
                    ZgidProvider.getZgid(),
                    body,
                    "Invoices", invoiceId
                )
                val callback = SubmitResponseCallback(viewModel, errMsg)
                ApiCallAdapter.getInstance().enqueue(call, callback)
            } catch (ex: Exception) {
                ZennonixTracker.log(ex)
                viewModel.submitResult.postValue(errMsg)
            }
        }


        private class SubmitResponseCallback(
            private val viewModel: InvoiceDetailContentViewModel,
            private val errMsg: String
        ):ResultCallback<ApiResponse<*>> {
            override fun onError(error: ZennonixTracker) {
                viewModel.submitResult.postValue(errMsg)
            }

            override fun onSuccess(x: ApiResponse<*>?) {
                try {
                    if (x != null) {
                        val o = x.body() as JsonObject?
                        val returnCode = x.code()
                        // Only an HTTP 200 with a JSON body is inspected; any other code or a null
                        // body posts errMsg.
                        if (o != null && returnCode == 200) {
                            val status = viewModel.getStringFromResponse(o, "status")
                            // Status and message both come from the first element of the "resp"
                            // array through getStringFromResponse.
                            if (status.equals("success", true)) {
                                viewModel.submitResult.postValue("success")
                            } else {
                                val message = viewModel.getStringFromResponse(o, "message")
                                // An empty server message falls back to errMsg, so observers never
                                // receive an empty string here.
                                viewModel.submitResult.postValue(if (message.isNotEmpty()) message else errMsg)
                            }
                        } else {
                            viewModel.submitResult.postValue(errMsg)
                        }
                    } else {
                        viewModel.submitResult.postValue(errMsg)
                    }
                } catch (ex: Exception) {
                    ZennonixTracker.log(ex)
                    viewModel.submitResult.postValue(errMsg)
                }

            }


        }


    }

    /**
     * Items with an applied amount of 50 and 0 give
     * {"data":[{"invoice_payments":[{"payment_id":…,"amount_applied":"50…"}]}]}: only positive
     * amounts are sent, each written as its string form.
     */
    private fun buildRequestBody(paymentDataList: List<InvoiceDetailActivity.PaymentItem?>?): RequestBody {
        val requestData = JSONObject()
        val invoicePayments = JSONArray()
        try {
            // A null item throws on the non-null assertion; the exception is logged and the body
            // is sent as "{}", because "data" is only added after the loop.
            paymentDataList?.forEach { payment ->
                val amount = payment!!.appliedAmount
                if (amount > 0) {
                    val pObj = JSONObject()
                    pObj.put("payment_id", payment!!.paymentId)
                    pObj.put("amount_applied", "$amount")
                    invoicePayments.put(pObj)
                }
            }
            requestData.put("data", JSONArray().put(
                JSONObject().put("invoice_payments", invoicePayments)))
        } catch (ex: Exception) {
            ZennonixTracker.log(ex)
        }
        return requestData.toString()
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    /**
     * Reads resp[0][key] as a string, so {"resp":[{"status":"success"}]} with key "status" gives
     * "success". A missing or empty array, a non-object element, a non-primitive value or any
     * exception all give an empty string.
     */
    private fun getStringFromResponse(response: JsonObject, key: String): String {
        try {
            val respArray = response.getAsJsonArray("resp")
            if (respArray != null && !respArray.isEmpty) {
                val respObj = respArray[0]
                if (respObj != null && respObj.isJsonObject) {
                    val valueElement = respObj.asJsonObject.get(key)
                    if (valueElement != null && valueElement.isJsonPrimitive) {
                        return valueElement.asString
                    }
                }
            }
        } catch (ex: Exception) {
            ZennonixTracker.log(ex)
        }
        return ""
    }
}
