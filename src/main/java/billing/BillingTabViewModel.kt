/*
 * Loads a record's billing related lists and serves them to the UI five rows at a time through
 * per-list single-fire events. fetchRecords asks the related-list use case for up to 100 rows
 * sorted by Created_Time. Payments_Received and Retainer_Invoices rows, and any empty result, go
 * straight into invoiceMap. Other lists have their ZBilling_InvoiceId values joined and passed to
 * loadInvoices, which gets an access token, fetches those invoices online, merges related-row
 * links into them and stores them under "Invoices". Every successful path ends in publishPage, so
 * observers must call the getters for a list name before results arrive.
 */
package billing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.ModuleDataUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import request.FlagRequest
import app.notes.ApplicationUtil
import app.notes.SingleLiveEvent
import app.notes.ZgidProvider
import app.fetch.RelatedListUseCase
import org.json.JSONArray
import org.json.JSONObject
import app.callback.ResultCallback
import app.remote.ApiClient
import app.analytics3.ZennonixTracker

class BillingTabViewModel: ViewModel() {
    val pendingApis: ArrayList<String> = ArrayList()
    /**
     * Row events keyed by list name, created lazily by getArrayLiveData; publishPage emits nothing
     * for a name with no entry here.
     */
    private val arrayLiveData: HashMap<String, SingleLiveEvent<JSONArray>> = HashMap()
    /**
     * Failure flags keyed by list name; error callbacks set them only when a getter has already
     * created the entry.
     */
    private val failedStates: HashMap<String, SingleLiveEvent<Boolean>> = HashMap()
    private val hasMoreStates: HashMap<String, SingleLiveEvent<Boolean>> = HashMap()

    /**
     * Full fetched rows per list name, shared by every fetch and read by publishPage; null until
     * the first successful response.
     */
    var invoiceMap: HashMap<String, JSONArray>? = null
    var countsLiveData: MutableLiveData<HashMap<String, Int>> = MutableLiveData()

    /**
     * Returns the stored event for apiName or creates and stores a new one, so repeated calls hand
     * back the same instance; the two getters below follow the same pattern.
     */
    fun getArrayLiveData(apiName: String): SingleLiveEvent<JSONArray> {
        return (arrayLiveData[apiName] ?: SingleLiveEvent()).also {
            arrayLiveData[apiName] = it
        }
    }

    fun getFailedLiveData(apiName: String): SingleLiveEvent<Boolean> {
        return (failedStates[apiName] ?: SingleLiveEvent()).also {
            failedStates[apiName] = it
        }
    }


    fun getHasMoreLiveData(apiName: String): SingleLiveEvent<Boolean> {
        return (hasMoreStates[apiName] ?: SingleLiveEvent()).also {
            hasMoreStates[apiName] = it
        }
    }

    /**
     * The page argument is never sent to the server: the request always asks for page 1 with 100
     * rows, and page only selects which slice of five publishPage emits.
     */
    fun fetchRecords(
        apiName: String,
        layoutId: String?,
        moduleApiName: String?,
        id: String?,
        page: Int?,
    ) {
        val useCaseHandler = UseCaseHandler.getInstance(FSM.getAppContext())
        val flagRequest = FlagRequest.FlagBuilder().setEntityName("FETCH")
            .setSortOrder(0)
            .setDisplayText(if (ApplicationUtil.isUserInactive) "OFFLINE_ONLY" else "ONLINE_ONLY")
            .build()
        val relatedListUseCase = RelatedListUseCase()
        val relatedListRequest =
            RelatedListUseCase.RelatedListRequest(id, moduleApiName, apiName, false)
        relatedListRequest.setSortByField("Created_Time")
        relatedListRequest.setPage(1)
        relatedListRequest.setPerPage(100)
        relatedListRequest.setLayoutId(layoutId)
        useCaseHandler.execute(relatedListUseCase,
            flagRequest,
            relatedListRequest,
            object : UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult> {
                override fun onError(errorResponse: ZennonixTracker) {
                    failedStates[apiName]?.value = true
                }

                override fun onSuccess(apiResult: RelatedListUseCase.RelatedListResult?) {
                    try {
                        // Created once and then reused, so lists fetched by separate calls
                        // accumulate in the same map.
                        if (invoiceMap == null) {
                            invoiceMap = HashMap()
                        }
                        val relListMap: HashMap<String, JSONArray> = invoiceMap!!
                        // These two lists are published as returned, with no invoice lookup.
                        if (apiName == "Payments_Received" || apiName == "Retainer_Invoices") {
                            if (apiResult?.jsonArray != null && apiResult.jsonArray.length() > 0) {
                                relListMap[apiName] = apiResult.jsonArray!!
                            } else {
                                relListMap[apiName] = JSONArray()
                            }
                            invoiceMap = relListMap
                            publishPage(apiName, page)
                        } else {
                            val array = apiResult?.jsonArray
                            // A null result, missing array or zero rows stores an empty list so
                            // the page still publishes.
                            if (apiResult == null || array == null || array.length() <= 0) {
                                relListMap[apiName] = JSONArray()
                                invoiceMap = relListMap
                                publishPage(apiName, page)
                            } else {
                                val sb = StringBuilder()

                                // Joins the ids with commas, e.g. rows with ids A, B and C give
                                // "A,B,C"; getString throws for a row without the field, and the
                                // catch below only logs, so nothing is published.
                                for (i in 0 until array.length()) {
                                    sb.append(
                                        array
                                            .getJSONObject(i)
                                            .getString("ZBilling_InvoiceId")
                                    )

                                    if (i < array.length() - 1) {
                                        sb.append(",")
                                    }
                                }

                                // The related rows go along so mergeWorkOrders can match them to
                                // the fetched invoices, whose result is stored under "Invoices"
                                // whatever apiName was.
                                loadInvoices(sb.toString(), relListMap, page, array)
                            }
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.ERROR_LOGGER.e(e)
                    }
                }
            })
    }

    /**
     * An empty id list publishes an empty "Invoices" page without any network call; otherwise the
     * work continues in InvoicesFetchCallback once a token is available, and any exception here
     * also falls back to an empty page.
     */
    fun loadInvoices(
        invoiceId: String?,
        relListMap: HashMap<String, JSONArray>,
        page: Int?,
        fsmInvoices: JSONArray,
    ) {
        try {
            if (invoiceId.isNullOrEmpty()) {
                relListMap["Invoices"] = JSONArray()
                invoiceMap = relListMap
                publishPage("Invoices", page)
                return
            }
            // Carries the ids, this view model, the related rows, the shared map and the page
            // through the token fetch and the invoice request.
            val accessTokenCallback = InvoicesFetchCallback(invoiceId, this, fsmInvoices, relListMap, page)
            ApplicationUtil.fetchAccessToken(accessTokenCallback)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            relListMap["Invoices"] = JSONArray()
            invoiceMap = relListMap
            publishPage("Invoices", page)
        }
    }

    /**
     * Runs once the access token is ready: builds the invoices service call with the bearer token
     * and zgid, then executes it through ModuleDataUseCase.
     */
    private class InvoicesFetchCallback(private val invoiceId: String?, private val viewModel: BillingTabViewModel, private val fsmInvoices: JSONArray, private val relListMap: HashMap<String, JSONArray>, private val page: Int?):ResultCallback<String?> {
        override fun onError(errorResponse: ZennonixTracker) {
            viewModel.failedStates["Invoices"]?.value = true
        }

        override fun onSuccess(accessToken: String?) {
            val zgid = ZgidProvider.getZgid()
            val serviceApi = ApiClient.getBaseService().getBooksInvoices("Bearer $accessToken",
                zgid,
                "pforgauth___zbooks.get_invoice",
                invoiceId)
            val useCaseHandler = UseCaseHandler.getInstance(FSM.getAppContext())
            val flagRequest = FlagRequest.FlagBuilder().setEntityName("FETCH")
                .setOfflineSync(false)
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build()
            val zFinanceUseCase = ModuleDataUseCase()
            val zFinanceRequest = ModuleDataUseCase.ModuleDataRequest(serviceApi)
            zFinanceRequest.setModule("Invoices")
            zFinanceRequest.setId(invoiceId)
            useCaseHandler.execute(zFinanceUseCase, flagRequest, zFinanceRequest, InvoicesResponseCallback(viewModel, fsmInvoices, relListMap, page))
        }

        /**
         * Turns the module response into the "Invoices" list; whenever the response is missing,
         * has a message other than "success" in any letter case, or fails to parse, an empty list
         * is stored so the page still publishes.
         */
        private class InvoicesResponseCallback(private val viewModel: BillingTabViewModel, private val fsmInvoices: JSONArray, private val relListMap: HashMap<String, JSONArray>, private val page: Int?): UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse> {
            override fun onError(errorResponse: ZennonixTracker) {
                viewModel.failedStates["Invoices"]?.value = true
            }

            override fun onSuccess(apiResult: ModuleDataUseCase.ModuleDataResponse?) {
                val jsonElement = apiResult?.contact
                try {
                    if (jsonElement != null) {
                        val response = jsonElement["response"]
                        // The response field holds JSON as a string, so it is parsed a second
                        // time.
                        val responseJson = JSONObject(response.asString)
                        if (responseJson.getString("message").equals("success", ignoreCase = true)) {
                            val invoices = responseJson.getJSONArray("invoices")
                            viewModel.mergeWorkOrders(fsmInvoices, invoices)
                            relListMap["Invoices"] = invoices
                            viewModel.invoiceMap = relListMap
                            viewModel.publishPage("Invoices", page)
                        } else {
                            relListMap["Invoices"] = JSONArray()
                            viewModel.invoiceMap = relListMap
                            viewModel.publishPage("Invoices", page)
                        }
                    } else {
                        relListMap["Invoices"] = JSONArray()
                        viewModel.invoiceMap = relListMap
                        viewModel.publishPage("Invoices", page)
                    }
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.e(e)
                    relListMap["Invoices"] = JSONArray()
                    viewModel.invoiceMap = relListMap
                    viewModel.publishPage("Invoices", page)
                }
            }

        }

    }

    /**
     * Enriches each fetched invoice in place: finds the related row whose ZBilling_InvoiceId
     * equals its invoice_id and copies Work_Order, WorkOrders, Contact_Id, Company_Id and that
     * row's id as fsmId. The related row list is rebuilt for every invoice, so cost grows with the
     * product of both lengths. Each invoice has its own try, so one bad row does not stop the
     * rest.
     */
    private fun mergeWorkOrders(fsmInvoices: JSONArray, invoices: JSONArray) {
        val length = invoices.length()
        for (i in 0 until length) {
            try {
                val invoice = invoices.getJSONObject(i)
                val fsmInvoiceList = (0 until fsmInvoices.length()).map { fsmInvoices.getJSONObject(it) }
                val fsmInvoice = fsmInvoiceList.find {
                    it.getString("ZBilling_InvoiceId") == invoice.getString("invoice_id")
                }
                // With no matching row these values are null, and org.json's put with null removes
                // the key instead of storing null.
                invoice.put("Work_Order", fsmInvoice?.optJSONObject("Work_Order"))
                invoice.put("WorkOrders", fsmInvoice?.optJSONArray("WorkOrders"))
                invoice.put("Contact_Id", fsmInvoice?.optJSONObject("Contact_Id"))
                invoice.put("Company_Id", fsmInvoice?.optJSONObject("Company_Id"))
                invoice.put("fsmId", fsmInvoice?.getString("id"))
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
        }
    }

    /**
     * Emits one page of five rows for apiName; page is one-based, so page 1 covers indexes 0 to 4
     * and page 2 covers 5 to 9.
     */
    fun publishPage(apiName: String, page: Int?) {
        try {
            // get the liveData objects
            val arrayLiveData = this.arrayLiveData[apiName]
            val hasMoreLiveData = hasMoreStates[apiName]
            // With no registered row event or no page number, nothing is emitted.
            if (arrayLiveData == null || page == null) {
                return
            }

            // get the array to be loaded
            val array = invoiceMap!![apiName]
            val resultArray = JSONArray()
            if (array != null) {
                var hasMore = true
                // For example, page 2 over 7 rows emits indexes 5 and 6; index 7 is null, so
                // hasMore becomes false.
                val startIndex = (page - 1) * 5
                val endIndex = page * 5
                for (i in startIndex until endIndex) {
                    val item = array.optJSONObject(i)

                    if (item == null) {
                        hasMore = false
                        break
                    }

                    resultArray.put(item)
                }

                // check if we have more records
                if (hasMore && array.optJSONObject(page * 5) == null) {
                    hasMore = false
                }


                // update the retrieved records, enabling the pagination
                arrayLiveData.value = resultArray
                // Rows are emitted even when no hasMore event has been created.
                hasMoreLiveData?: return
                hasMoreLiveData.value = hasMore

            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }
}
