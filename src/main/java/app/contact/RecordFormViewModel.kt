/*
 * Backs a dynamic record form. It loads a record, its layout and the active territories through
 * UseCaseHandler, turns the edited form values into a request object, and submits them, reporting
 * results through SingleLiveEvent fields. Fetched data goes to recordResult, relatedLiveData,
 * territoryLiveData and lineItemsLiveData; failures go to failureLiveData or arrive as an empty
 * JSONObject. Saving needs a fixed order: populateRequestData fills requestData first, then
 * submitRecord or submitRecordAsync wraps it with buildRequestPayload and posts the send to the
 * main looper. Both send paths end by posting completionLiveData, false when the server accepted
 * the record and true otherwise, with errorCode or limitData taken from a parsed server error.
 */
package app.contact

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import app.callback.ResultCallback
import app.analytics3.ZennonixTracker
import app.analytics3.ZennonixTracker.Companion.ERROR_LOGGER
import app.fetch.FetchRecordUseCase
import app.model.ErrorCode
import app.model.IAMTokenCallback2
import app.model.IamToken
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.SingleLiveEvent
import app.notes.ZgidProvider
import app.remote.ApiClient
import request.FlagRequest
import request.PayloadRequest
import com.example.dynamicfields.FieldsForm
import com.example.dynamicfields.utils.FormUtil
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zoho.accounts.zohoaccounts.k_2
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.CreateRecordUseCase
import com.zoho.platform.fsm.usecase.FetchRelatedListUseCase
import com.zoho.platform.fsm.usecase.LayoutUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the form's state as plain mutable JSON. recordData is the working copy of field values,
 * requestData is the flattened version ready for sending, and the SingleLiveEvent fields carry
 * each asynchronous result back to the screen.
 */
public class RecordFormViewModel : ViewModel() {
    /**
     * Chooses the branch in buildRequestPayload and attachLineItems. When true, recordId is
     * written into the payload as "id". When false, the "Id" key is removed and the
     * module-specific defaults are applied.
     */
    var isNewRecord: Boolean = false

    var savedRecord: JSONObject? = null
    /**
     * fetchRecord sets this to the fetched record, or to an empty JSONObject on a null response,
     * an exception or an error, so observers never see null from that path. attachLineItems later
     * reads it to tell which line-item ids exist on the server.
     */
    val recordResult: SingleLiveEvent<JSONObject?> =
        SingleLiveEvent<JSONObject?>()
    var relatedRecord: JSONObject? = null
    /**
     * Receives the layout sync data produced by fetchLayoutPattern; it is set only when that data
     * is non-null.
     */
    var relatedLiveData: SingleLiveEvent<JSONObject?> =
        SingleLiveEvent<JSONObject?>()
    /**
     * fetchLayoutPattern posts true here when the token fetch fails, when the use case reports an
     * error, or when the use case returns no sync data. No shown code posts false.
     */
    var failureLiveData: SingleLiveEvent<Boolean?> =
        SingleLiveEvent<Boolean?>()
    /**
     * Posted false when a submission is accepted and true on every failure path of performAction
     * and submitWithAuth.
     */
    var completionLiveData: SingleLiveEvent<Boolean?> =
        SingleLiveEvent<Boolean?>()
    /**
     * Set only when the territory query returns at least one row, so an empty result leaves the
     * earlier value in place. buildRequestPayload uses it only when it holds exactly one
     * territory.
     */
    var territoryLiveData: SingleLiveEvent<JSONArray?> =
        SingleLiveEvent<JSONArray?>()
    /**
     * For Retainer_Invoices, holds a copy of the fetched Line_Items. The copy is made by reparsing
     * the array's text, so editing it does not change the array inside recordResult.
     */
    var lineItemsLiveData: SingleLiveEvent<JSONArray?> =
        SingleLiveEvent<JSONArray?>()
    var parentRecord: JSONObject? = null

    /** The Line_Items section of the layout, the fields pattern of the line-item tax step. */
    var lineItemLayout: JSONObject? = null
    /**
     * Read only when updating a Tasks or Reminders record; only its "module" and "id" strings are
     * copied into the payload.
     */
    public var associatedRecord: JSONObject? = null
    /**
     * errorCode and limitData are filled from a parsed server error. A LIMIT_EXCEEDED code stores
     * the error's data object in limitData instead of storing the code in errorCode. Neither field
     * is reset before a new submission.
     */
    public var errorCode: String? = null
    public var limitData: JSONObject? = null
    public var layoutForm: FieldsForm? = null
    var detailForm: FieldsForm? = null
    /**
     * Names the target module of every request and selects the special branches for
     * "Retainer_Invoices", "Crews", "Tasks" and "Reminders".
     */
    public var module: String = ""
    public var recordId: String = ""
    public var defaultValues: JSONObject = JSONObject()
    /**
     * Working copy of the form values. fetchAssociatedRecordField writes lookups into it,
     * currencySymbol reads currency keys from it, and buildRequestPayload copies
     * ZBilling_RendaRoId out of it.
     */
    public var recordData: JSONObject = JSONObject()
    /**
     * Replaced on each populateRequestData call. It is the input that submitRecord and
     * submitRecordAsync hand to buildRequestPayload.
     */
    var requestData: JSONObject = JSONObject()
    /**
     * Holds the response object from a successful CreateRecordUseCase call in performAction.
     */
    var pendingData: JSONObject = JSONObject()
    /**
     * An empty string means the symbol has not been resolved yet. Once it is non-empty, later
     * changes to recordData do not change the symbol.
     */
    private var cachedCurrencySymbol: String = ""

    /**
     * Resolves the symbol from recordData in this order: "currency_symbol", then
     * "$currency_symbol", then a lookup of the "Currency" code, then the app default. For example,
     * {"Currency":"USD"} skips the first two branches and uses getCurrencySymbolByCode with "USD".
     */
    public val currencySymbol: String?
        get() {
            if(cachedCurrencySymbol.isNotEmpty()){
                return cachedCurrencySymbol
            }

            try {
                if(this.recordData.optString("currency_symbol").isNotEmpty()){
                    // The key was just checked to be non-empty, so the default passed to optString
                    // is not used here.
                    cachedCurrencySymbol =  this.recordData.optString("currency_symbol",FormUtil.getDefaultCurrencySymbol(
                        FSM.getContext()))
                }else if (this.recordData.optString("\$currency_symbol","").isNotEmpty()){
                    cachedCurrencySymbol =  this.recordData.optString("\$currency_symbol",FormUtil.getDefaultCurrencySymbol(
                        FSM.getContext()))
                }else if (this.recordData.optString("Currency").isNotEmpty()){
                    val currency =    this.recordData.optString("Currency","")
                    cachedCurrencySymbol = FormUtil.getCurrencySymbolByCode(FSM.getContext(),currency)
                }else{
                    cachedCurrencySymbol = FormUtil.getDefaultCurrencySymbol(FSM.getContext())
                }
            }catch (exception: Exception){
                ERROR_LOGGER.logError(exception)
            }
            return cachedCurrencySymbol
        }


    /**
     * Loads the record for recordId in module with the ONLINE_ONLY flag. The outcome always
     * reaches recordResult, either as the record or as an empty JSONObject.
     */
    fun fetchRecord() {

        try {

            val usecaseHandler = UseCaseHandler.getInstance(FSM.getContext())

            val requestRecord: FlagRequest =
                FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY").build()

            usecaseHandler.execute(FetchRecordUseCase(), requestRecord,
                FetchRecordUseCase.RequestValues(recordId, module),
                object : UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues> {
                    override fun onSuccess(response: FetchRecordUseCase.ResponseValues?) {
                        try {
                            if (response?.data != null) {
                                recordResult.value = response.data
                                // Only Retainer_Invoices seeds lineItemsLiveData. For other
                                // modules it keeps whatever value it already has.
                                if (module == "Retainer_Invoices") {
                                    val line_items =
                                        response.data!!.optJSONArray("Line_Items")
                                    if (line_items != null) {
                                        lineItemsLiveData.value = JSONArray(line_items.toString())
                                    }
                                }
                            } else {
                                recordResult.value = JSONObject()
                            }
                        } catch (e: Exception) {
                            ERROR_LOGGER.logError(e)
                            recordResult.value = JSONObject()
                        }
                    }

                    override fun onError(errorResponse: ZennonixTracker) {
                        recordResult.value = JSONObject()
                    }
                })
        } catch (e: Exception) {
            ERROR_LOGGER.logError(e)
            recordResult.value = JSONObject()
        }
    }

    /**
     * Fetches the full record that recordJson's id points to, marks it with a label and "server":
     * true, and nests it under selectedField in subfieldObject if that is given, or in
     * selectedRecord otherwise. The container is stored in recordData under fieldName and the
     * fetched record under woFieldApiName. Both callbacks report selectedRecord, even when
     * subfieldObject was the one changed.
     */
    fun fetchAssociatedRecordField(
        recordJson: JSONObject, module: String,
        fieldName: String, selectedRecord: JSONObject,
        selectedField: String, woFieldApiName: String,
        subfieldObject: JSONObject?, callback: ResultCallback<JSONObject?>
    ) {
        try {

            val usecaseHandler = UseCaseHandler.getInstance(FSM.getContext())

            val requestRecord: FlagRequest =
                FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY").build()

            usecaseHandler.execute(FetchRecordUseCase(), requestRecord,
                FetchRecordUseCase.RequestValues(recordJson.optString("id"), module),
                object : UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues> {
                    override fun onSuccess(response: FetchRecordUseCase.ResponseValues?) {
                        try {
                            if (response?.data != null) {
                                val data: JSONObject = response.data!!
                                // "label" takes precedence over "name". If recordJson has neither,
                                // an empty label is stored.
                                var labelData = ""
                                if (recordJson.has("label")) {
                                    labelData = recordJson.getString("label")
                                } else if (recordJson.has("name")) {
                                    labelData = recordJson.getString("name")
                                }
                                data.put("label", labelData)
                                data.put("server", true)

                                // The container receives the fetched data under selectedField and
                                // then replaces recordData's fieldName entry. Because the nested
                                // object is the same instance, later edits to data show up in both
                                // places.
                                if (subfieldObject == null) {
                                    selectedRecord.put(selectedField, data)
                                    recordData.put(fieldName, selectedRecord)
                                } else {
                                    subfieldObject.put(selectedField, data)
                                    recordData.put(fieldName, subfieldObject)
                                }
                                this@RecordFormViewModel.recordData.put(woFieldApiName, data)
                            }
                        } catch (e: Exception) {
                            ERROR_LOGGER.logError(e)
                        }
                        callback.onSuccess(selectedRecord)
                    }

                    // On a fetch error, the existing entries, or new empty objects when they are
                    // missing, are still flagged "server": true in the container and under
                    // woFieldApiName, and the callback is still called.
                    override fun onError(errorResponse: ZennonixTracker) {
                        try {
                            if (subfieldObject == null) {
                                val jsonObject = selectedRecord.optJSONObject(
                                    selectedField
                                )
                                    ?: JSONObject()
                                jsonObject.put("server", true)
                                selectedRecord.put(selectedField, jsonObject)
                                recordData.put(fieldName, selectedRecord)
                            } else {
                                val jsonObject = subfieldObject.optJSONObject(
                                    selectedField
                                )
                                    ?: JSONObject()
                                jsonObject.put("server", true)
                                subfieldObject.put(selectedField, jsonObject)
                                recordData.put(fieldName, subfieldObject)
                            }
                            val jsonObject = recordData.optJSONObject(woFieldApiName)
                                ?: JSONObject()
                            jsonObject.put("server", true)

                            recordData.put(woFieldApiName, jsonObject)
                        } catch (e: Exception) {
                            ERROR_LOGGER.logError(e)
                        }
                        callback.onSuccess(selectedRecord)
                    }
                })
        } catch (e: Exception) {
            ERROR_LOGGER.logError(e)
        }
    }

    /**
     * Gets an access token first, because the Retrofit layout call needs it as a bearer header.
     * The call is built but not run here; LayoutUseCase receives it with the OFFLINE_FIRST flag
     * and offline sync turned off.
     */
    fun fetchLayoutPattern() {

        ApplicationUtil.fetchAccessToken(object : ResultCallback<String?> {
            override fun onSuccess(token: String?) {
                val apiCall =
                    ApiClient.getBaseService().getLayouts(
                        "Bearer $token",
                        ZgidProvider.getZgid(), module, "", "Fsm_Standard",true
                    )

                val usecaseHandler: UseCaseHandler =
                    UseCaseHandler.getInstance(FSM.getContext())

                val requestCrud: FlagRequest =
                    FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false)
                        .setSortOrder(0).setDisplayText("OFFLINE_FIRST").build()

                usecaseHandler.execute(LayoutUseCase(), requestCrud,
                    LayoutUseCase.LayoutRequest("$module layout pattern", apiCall),
                    object : UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse> {
                        override fun onSuccess(response: LayoutUseCase.LayoutResponse?) {
                            if (response?.syncData != null) {
                                relatedLiveData.setValue(response.syncData)
                            } else {
                                failureLiveData.setValue(true)
                            }
                        }

                        override fun onError(errorResponse: ZennonixTracker) {
                            failureLiveData.setValue(true)
                        }
                    })
            }

            override fun onError(error: ZennonixTracker) {
                failureLiveData.setValue(true)
            }
        })
    }

    /**
     * Fetches one record of any module by id, independent of recordId. The callback gets a copy
     * made by reparsing the record's text, or an empty JSONObject on a null response, an exception
     * or an error. onSuccess is used for every outcome.
     */
    fun fetchRecordById(module: String, recId: String, callback: ResultCallback<JSONObject>) {
        try {

            val usecaseHandler: UseCaseHandler =
                UseCaseHandler.getInstance(FSM.getContext())

            val requestRecord: FlagRequest =
                FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY").build()

            usecaseHandler.execute(FetchRecordUseCase(), requestRecord,
                FetchRecordUseCase.RequestValues(recId, module),
                object : UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues> {
                    override fun onSuccess(response: FetchRecordUseCase.ResponseValues?) {
                        try {
                            if (response?.data != null) {
                                callback.onSuccess(JSONObject(response.data!!.toString()))
                            } else {
                                callback.onSuccess(JSONObject())
                            }
                        } catch (e: Exception) {
                            ERROR_LOGGER.logError(e)
                            callback.onSuccess(JSONObject())
                        }
                    }

                    override fun onError(errorResponse: ZennonixTracker) {
                        callback.onSuccess(JSONObject())
                    }
                })
        } catch (e: Exception) {
            ERROR_LOGGER.logError(e)
            this.recordResult.setValue(JSONObject())
        }
    }

    /**
     * Queries active territories, selecting only Name, Street, City and Country, with record
     * conversion skipped on the request values. Nothing is posted when the list is empty or the
     * use case fails.
     */
    fun fetchTerritories() {

        val usecaseHandler: UseCaseHandler =
            UseCaseHandler.getInstance(FSM.getContext())

        val requestRecord: FlagRequest =
            FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0)
                .setDisplayText("ONLINE_ONLY").build()

        val requestValues: FetchRelatedListUseCase.FetchRelatedListRequestValues =
            FetchRelatedListUseCase.FetchRelatedListRequestValues(
                "select Name,Street,City,Country from Territories where isActive = true",
                "Territories"
            )
        requestValues.setSkipRecordConversion(true)

        usecaseHandler.execute(
            FetchRelatedListUseCase(), requestRecord,
            requestValues,
            object : UseCase.UseCaseCallback<FetchRelatedListUseCase.FetchRelatedListResponseValues> {
                override fun onSuccess(response: FetchRelatedListUseCase.FetchRelatedListResponseValues?) {
                    if (response?.recordsJson != null && response.recordsJson!!.length() > 0) {
                        territoryLiveData.setValue(response.recordsJson)
                    }
                }

                override fun onError(errorResponse: ZennonixTracker) {
                }
            })
    }

    /**
     * Helper method to safely parse next_count from various response formats
     */
    fun parseNextCount(element: JsonObject?): Int? {
        // Checks three places in order: a top-level "next_count", then "data.next_count", then
        // "next_count" in the first element of a "data" array. For example,
        // {"data":[{"next_count":3}]} returns 3. A value that asInt cannot read throws, is logged,
        // and gives null.
        if (element == null) return null
        try {
            // Try direct field
            if (element.has("next_count")) return element.get("next_count").asInt
            // Try data object
            if (element.has("data")) {
                val dataElem = element.get("data")
                if (dataElem.isJsonObject) {
                    val dataObj = dataElem.asJsonObject
                    if (dataObj.has("next_count")) return dataObj.get("next_count").asInt
                } else if (dataElem.isJsonArray) {
                    val arr = dataElem.asJsonArray
                    if (arr.size() > 0) {
                        val first = arr.get(0)
                        if (first.isJsonObject && first.asJsonObject.has("next_count"))
                            return first.asJsonObject.get("next_count").asInt
                    }
                }
            }
        } catch (e: Exception) {
            ERROR_LOGGER.logError(e)
        }
        return null
    }


    /**
     * Rebuilds Line_Items from lineItemsLiveData, copying each item. On the false branch of
     * isNewRecord, every id is removed. On the true branch, an id is kept only if it matches a
     * line item in recordResult. For example, items with ids "5" and "9" against server items
     * containing only "5" keep "5" and drop "9".
     */
    fun attachLineItems(recordData: JSONObject) {
        try {
            val lineItems = JSONArray()
            if (lineItemsLiveData.getValue() != null) {
                for (i in 0 until lineItemsLiveData.getValue()!!
                    .length()) {
                    val jsonObj = JSONObject(
                        lineItemsLiveData.getValue()!!.getJSONObject(i).toString()
                    )
                    if (!isNewRecord) {
                        jsonObj.remove("id")
                    } else {
                        val record = recordResult.getValue()
                        // If recordResult or its Line_Items array is missing, the matching check
                        // is skipped and every id is kept as it is.
                        if (record != null) {
                            val line_items = record.optJSONArray("Line_Items")
                            if (line_items != null) {
                                var exists = false
                                for (j in 0 until line_items.length()) {
                                    val jobj = line_items.getJSONObject(j)
                                    if (jobj.optString("id") == jsonObj.optString("id")) {
                                        exists = true
                                        break
                                    }
                                }
                                if (!exists) {
                                    jsonObj.remove("id")
                                }
                            }
                        }
                    }
                    lineItems.put(jsonObj)
                }
            }
            // Written even when lineItemsLiveData is null, so the payload then carries an empty
            // Line_Items array.
            recordData.put("Line_Items", lineItems)
        } catch (e: Exception) {
            ERROR_LOGGER.logError(e)
        }
    }


    /**
     * Changes the given object in place and wraps it as {"data":[recordData]}. If anything throws
     * before the wrap, the method returns an empty object, which performAction and submitWithAuth
     * treat as "final data null" and answer with completion true.
     */
    fun buildRequestPayload(recordData: JSONObject): JSONObject {
        val requestData = JSONObject()
        try {
            val userDataArray = JSONArray()
            if (isNewRecord) {
                recordData.put("id", recordId)
            } else {
                recordData.remove("Id")
                // A Crews record on the false branch of isNewRecord gets its Territory set only
                // when exactly one active territory was loaded. For example, one row with id "77"
                // puts "Territory":"77"; zero or two rows leave Territory untouched.
                if (module == "Crews" && territoryLiveData.getValue() != null && territoryLiveData.getValue()!!
                        .length() == 1
                ) {
                    recordData.put(
                        "Territory",
                        territoryLiveData.getValue()!!.getJSONObject(0).getString("id")
                    )
                } else if (module == "Retainer_Invoices") {
                    //Set company_id and contact_id to null if not yet selected
                    if (FormUtil.isStringNullOrEmpty(recordData.optString("Company_Id"))) {
                        recordData.put("Company_Id", null)
                    }
                    if (FormUtil.isStringNullOrEmpty(recordData.optString("Contact_Id"))) {
                        recordData.put("Contact_Id", null)
                    }
                }
            }

            // Line_Items are attached for Retainer_Invoices on both branches of isNewRecord.
            // ZBilling_RendaRoId is read from the view model's own recordData, not from the
            // parameter.
            if (module == "Retainer_Invoices") {
                attachLineItems(recordData)
                if (this.recordData.has("ZBilling_RendaRoId")) {
                    recordData.put(
                        "ZBilling_RendaRoId",
                        this.recordData.optString("ZBilling_RendaRoId")
                    )
                }
            }

            val assoRec = associatedRecord
            // Associated_Record is added only on the false branch of isNewRecord for Tasks or
            // Reminders, and only when both module and id are non-empty strings.
            if (!isNewRecord && (module == "Tasks" || module == "Reminders") && assoRec != null) {
                val associatedRecord = JSONObject()
                    .put("module", assoRec.optString("module"))
                    .put("id", assoRec.optString("id"))

                if (associatedRecord.optString("module")
                        .isNotEmpty() && associatedRecord.optString("id").isNotEmpty()
                ) {
                    recordData.put("Associated_Record", associatedRecord)
                }
            }
            userDataArray.put(recordData)
            requestData.put("data", userDataArray)
        } catch (e: Exception) {
            ERROR_LOGGER.logError(e)
        }
        return requestData
    }
    /**
     * Turns form values into request values key by key. Each key has its own try, so one bad value
     * drops only that key. For example, {"Account":{"id":"12","name":"A"}} becomes "Account":"12",
     * and {"Owner":{"id":"0"}} is left out.
     */
    fun populateRequestData(recordData: JSONObject?) {
        try {
            requestData = JSONObject()
            if (recordData != null && recordData.length() > 0) {
                val recordKeys = recordData.keys()
                while (recordKeys.hasNext()) {
                    try {
                        val key = recordKeys.next()
                        val data = recordData[key]
                        // Outside Retainer_Invoices, address objects are sent whole instead of
                        // being reduced to an id.
                        if ((key == "Service_Address" || key == "Billing_Address") && !module.equals(
                                "Retainer_Invoices",
                                ignoreCase = true
                            )
                        ) {
                            requestData.put(key, data)
                            continue
                        }
                        // Both JSONObject values and strings that start with "{" are parsed as
                        // objects. Arrays are excluded, so they fall through and are copied
                        // unchanged.
                        if (data is JSONObject || (data.toString().startsWith("{") && data !is JSONArray)) {
                            val childObject = JSONObject(data.toString())
                            // A non-empty "childFields" object replaces the value. The parent's id
                            // is added when present; getStringField defaults to "0" so a missing
                            // id is skipped.
                            if (childObject.optJSONObject("childFields") != null && childObject.getJSONObject(
                                    "childFields"
                                ).length() > 0
                            ) {
                                val childFieldData = JSONObject(
                                    DataFormatter.getStringField(
                                        childObject,
                                        "childFields",
                                        "{}"
                                    )
                                )
                                val id = DataFormatter.getStringField(childObject, "id", "0")
                                if (id != "0") {
                                    childFieldData.put("id", id)
                                }
                                requestData.put(key, childFieldData)
                            } else if (key == "Associated_Record" && childObject.has("module") && childObject.has(
                                    "id"
                                )
                            ) {
                                requestData.put(
                                    key,
                                    JSONObject().put("module", childObject.getString("module")).put(
                                        "id",
                                        childObject.getString("id")
                                    )
                                )
                            } else {
                                // A lookup object is reduced to its id string, and an id of "0"
                                // means the key is left out entirely. Objects without an id are
                                // sent unchanged.
                                if (childObject.has("id")) {
                                    val value = childObject.getString("id")
                                    if (value != "0") {
                                        requestData.put(key, value)
                                    }
                                } else {
                                    requestData.put(key, childObject)
                                }
                            }
                        } else {
                            requestData.put(key, data)
                        }
                    } catch (e: Exception) {
                        ERROR_LOGGER.logError(e)
                    }
                }
            }
        } catch (e: Exception) {
            ERROR_LOGGER.logError(e)
        }
    }

    /**
     * Sends requestData, so populateRequestData must run first. The payload is built on the
     * caller's thread, and performAction is posted to the main looper, where its LiveData setValue
     * calls must run.
     */
    fun submitRecord() {
        val finalData = buildRequestPayload(requestData)
                    Handler(Looper.getMainLooper()).post(Runnable {
                performAction(finalData)
            })
    }
    /**
     * Requires a non-empty payload. It sends the payload through CreateRecordUseCase with the
     * ONLINE_ONLY flag and reports completion false only when a response object comes back.
     */
    fun performAction(data: JSONObject?) {
        if (data != null && data.length() > 0) {
            try {
                val usecaseHandler = UseCaseHandler.getInstance(FSM.getContext())
                val requestCrud = PayloadRequest.Builder().setEntityName("ACTION")
                    .setSortOrder(0).setDisplayText("ONLINE_ONLY").build()
                usecaseHandler.execute(
                    CreateRecordUseCase(), requestCrud,
                    CreateRecordUseCase.CreateRecordRequestValues(data, module),
                    object : UseCase.UseCaseCallback<CreateRecordUseCase.CreateRecordResponseValues> {
                        override fun onError(errorResponse: ZennonixTracker) {
                            try {
                                val errorMessage = errorResponse.message
                                var message = ""
                                // A 500 error or a null message leaves the message empty, so no
                                // code is parsed and only completion true is posted.
                                if (errorResponse.errorCode != 500 && errorMessage != null) {
                                    message = errorMessage
                                }
                                if (message.isNotEmpty()) {
                                    // The message must be JSON text. If it is not, the exception
                                    // is logged and the method still reaches the completion post
                                    // below.
                                    val errorObj = DataFormatter.parseServerError(
                                        JSONObject(
                                            message
                                        ),  this@RecordFormViewModel.module
                                    )
                                    if (errorObj.getString("code")
                                            .equals("LIMIT_EXCEEDED", ignoreCase = true)
                                    ) {
                                        limitData = errorObj.getJSONObject("data")
                                    } else {
                                        errorCode = errorObj.getString("code")
                                    }
                                    ERROR_LOGGER.logError(
                                        java.lang.Exception(
                                            errorMessage
                                        )
                                    )
                                }
                            } catch (e: java.lang.Exception) {
                                ERROR_LOGGER.logError(e)
                            }
                            completionLiveData.setValue(true)
                        }

                        override fun onSuccess(response: CreateRecordUseCase.CreateRecordResponseValues?) {
                            if (response?.response != null) {
                                pendingData = response.response!!
                                completionLiveData.setValue(false)
                            } else {
                                completionLiveData.setValue(true)
                            }
                        }
                    })
            } catch (e: java.lang.Exception) {
                ERROR_LOGGER.logError(e)
                completionLiveData.setValue(true)
            }
        } else {
            ERROR_LOGGER.logError(java.lang.Exception("final data null"))
            completionLiveData.setValue(true)
        }
    }

    /**
     * Same flow as submitRecord, but the send goes through submitWithAuth, which calls the
     * Retrofit createRecords endpoint directly instead of using the use-case layer.
     */
    public fun submitRecordAsync() {
        try {
            val finalRecord= buildRequestPayload(requestData)
            Handler(Looper.getMainLooper()).post(Runnable {
                submitWithAuth(finalRecord)
            })

        } catch (e: Exception) {
            ERROR_LOGGER.logError(e)
        }
    }


    /**
     * Gets an IAM token through k_2, then sends the payload as a UTF-8 JSON body with the token as
     * a bearer header. Every outcome ends with exactly one completion post.
     */
    private fun submitWithAuth(record: JSONObject?){
            if (record != null && record.length() > 0) {
                try {
                    k_2.a(FSM.getContext()).S(object :
                        IAMTokenCallback2() {
                        override fun onTokenFetchComplete(iamToken: IamToken) {
                            val jsonString = record.toString()
                            val body: RequestBody = jsonString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                            val apiCall: Call<JsonObject>? = ApiClient.getBaseService().createRecords(
                                module,
                                "Bearer " + iamToken.token,
                                ZgidProvider.getZgid(),
                                body
                            )

                            apiCall!!.enqueue(object : Callback<JsonObject> {
                                override fun onResponse(
                                    call: Call<JsonObject>,
                                    response: Response<JsonObject>
                                ) {
                                    try {
                                        if (response.body() != null) {
                                            // Success needs a body whose first "data" element has
                                            // the code "SUCCESS", in any case. A missing code or a
                                            // different code falls through to completion true
                                            // below.
                                            val dataArray: JsonArray = response.body()!!.getAsJsonArray("data")
                                            if (dataArray.size() > 0) {
                                                val dataObj: JsonObject =
                                                    dataArray.get(0) as JsonObject
                                                if (dataObj.get("code") != null) {
                                                    if (dataObj.get("code").asString
                                                            .equals("SUCCESS", ignoreCase = true)
                                                    ) {
                                                        completionLiveData.setValue(false)
                                                        return
                                                    }
                                                }
                                            } else {
                                                completionLiveData.setValue(true)
                                                return
                                            }
                                        } else if (response.errorBody() != null) {
                                            val errorMessage = response.errorBody()!!.string()
                                            val errorObj = DataFormatter.parseServerError(
                                                JSONObject(errorMessage),
                                                "Contacts"
                                            )
                                            if (errorObj.getString("code")
                                                    .equals("LIMIT_EXCEEDED", ignoreCase = true)
                                            ) {
                                                limitData = errorObj.getJSONObject("data")
                                            } else {
                                                errorCode = errorObj.getString("code")
                                            }
                                            ERROR_LOGGER.logError(java.lang.Exception("" + response.errorBody()))
                                        }
                                        completionLiveData.setValue(true)
                                    } catch (e: java.lang.Exception) {
                                        ERROR_LOGGER.logError(e)
                                        completionLiveData.setValue(true)
                                    }
                                }

                                override fun onFailure(
                                    call: Call<JsonObject>,
                                    t: Throwable
                                ) {
                                    ERROR_LOGGER.logThrowable(t)
                                    completionLiveData.setValue(true)
                                }
                            })
                        }

                        override fun onTokenFetchFailed(iamErrorCodes: ErrorCode) {
                            completionLiveData.setValue(true)
                        }

                        // Nothing is posted here. Completion waits for onTokenFetchComplete or
                        // onTokenFetchFailed.
                        override fun onTokenFetchStarted() {
                        }
                    })

                } catch (e: java.lang.Exception) {
                    ERROR_LOGGER.logError(e)
                    completionLiveData.setValue(true)
                }
            } else {
                ERROR_LOGGER.logError(java.lang.Exception("final data null"))
                completionLiveData.setValue(true)
            }
    }

    /**
     * Always reports a count of at least 1. Only Tasks or Reminders with a non-empty id reach the
     * server. next_count 4 gives 4, while 0, a negative value, a missing field or any failure
     * gives 1.
     */
    fun fetchAssociatedTaskCount(associatedRecordId: String, callback: ResultCallback<Int?>) {
        try {
            if (associatedRecordId.isEmpty() || (module != "Tasks" && module != "Reminders")) {
                callback.onSuccess(1)
                return
            }
            
            ApplicationUtil.fetchAccessToken(object : ResultCallback<String?> {
                override fun onSuccess(token: String?) {
                    try {
                        // The call is null-checked with ?., so a null call skips the request. In
                        // that case the callback is not called from this path.
                        val apiCall: Call<JsonObject>? = ApiClient.getBaseService().getNextCount(module,associatedRecordId,"Bearer $token", ZgidProvider.getZgid())
                        apiCall?.enqueue(object : Callback<JsonObject> {
                            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                                try {
                                    val nextCount: Int? = parseNextCount(response.body())
                                    val count: Int = if (nextCount != null) {
                                        if (nextCount >= 1) nextCount else 1
                                    } else {
                                        1
                                    }
                                    callback.onSuccess(count)
                                } catch (e: java.lang.Exception) {
                                    ERROR_LOGGER.logError(e)
                                    callback.onSuccess(1) // Default to 1 if parsing fails
                                }
                            }

                            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                                ERROR_LOGGER.logThrowable(t)
                                callback.onSuccess(1) // Default to 1 if API call fails
                            }
                        })
                    } catch (e: java.lang.Exception) {
                        ERROR_LOGGER.logError(e)
                        callback.onSuccess(1) // Default to 1 if exception occurs
                    }
                }

                override fun onError(error: ZennonixTracker) {
                    callback.onSuccess(1) // Default to 1 if token fetch fails
                }
            })
        } catch (e: java.lang.Exception) {
            ERROR_LOGGER.logError(e)
            callback.onSuccess(1) // Default to 1 on error
        }
    }
}
