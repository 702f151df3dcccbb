/*
 * Drives the screen that creates a service appointment from a work order. fetchWorkOrderData loads
 * the work order into workOrderLiveData, and every reader and buildRecord depend on that value, so
 * they return empty results until it has been posted. fetchAppointmentPattern delivers a layout,
 * which splitSections divides into a summary part and the rest. setFormData and fetchLookupData
 * merge field values into apptRecordData. Selected resources go through crew expansion before
 * selectedAgentsLiveData is set. createAppointment saves the final record and reports the outcome
 * through createAppointmentLiveData, after filling the error-detail fields that observers read on
 * a false result.
 */
package com.zoho.platform.fsm.workorder.detail.appointment

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.dynamicfields.FieldsForm
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.FetchRelatedList
import com.zoho.platform.fsm.usecase.LayoutUseCase
import com.zoho.platform.fsm.usecase.ModuleDataUseCase
import com.zoho.platform.fsm.usecase.SaveRecordUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import app.fetch.FetchRecordUseCase
import app.analytics3.ZennonixTracker
import app.notes.ApplicationUtil
import app.notes.AppointmentStatus
import app.notes.DataFormatter
import app.notes.LayoutPatternUtil
import app.notes.SingleLiveEvent
import app.notes.ZgidProvider
import app.permissions.PermissionUtils
import app.remote.ApiClient
import app.strings.ModulesSingleton
import app.strings.PickListSingleton
import request.FlagRequest
import request.PayloadRequest
import app.callback.ResultCallback
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the work order, the appointment layout, the resource selection and the appointment record
 * being edited. All of this state is shared across calls and lives as long as the ViewModel.
 * Callbacks assign LiveData values with setValue, except the two error paths that use postValue.
 */
class WorkOrderAppointmentViewModel : ViewModel() {
    /**
     * Work order id, used as the record id for fetchWorkOrderData and copied into the record built
     * by buildRecord as "woId".
     */
    var woId: String? = null
    /**
     * Service line items sorted by "Sequence". storeLineItems writes this on a background thread
     * before workOrderLiveData is posted. The getters below read the unsorted array from
     * workOrderLiveData instead of this field.
     */
    @JvmField var lineItems: JSONArray? = null

    /**
     * Its current value is the work order JSON that isAdvancedWoEnabled, the line item getters,
     * getCurrency and buildRecord read, so they yield defaults while it is null.
     */
    val workOrderLiveData = SingleLiveEvent<JSONObject>()
    val errorLiveData = SingleLiveEvent<String>()
    /**
     * fetchCrew reads this form's recordData for the appointment date range. While it is null,
     * crew expansion is skipped.
     */
    var appointmentForm: FieldsForm? = null
    var resourceForm: FieldsForm? = null
    /**
     * Layout copies produced by splitSections: one keeps only the "service_appointment_summary"
     * sections and the other keeps the rest. splitSections recomputes them only while either one
     * is null.
     */
    var summarySectionJson: JSONObject? = null
    var otherSectionJson: JSONObject? = null
    /**
     * Agents found through crew membership, as objects with Type, Name, id and Crew. It is
     * replaced only when a crew lookup returns rows, so otherwise it keeps the previous result.
     */
    var serviceResourcesArray: JSONArray? = null
    val appointmentLiveData = SingleLiveEvent<JSONObject>()
    val fetchFailedLiveData = SingleLiveEvent<Boolean>()
    /**
     * Receives the selected resources keyed by id once crew handling ends, whether the lookup
     * succeeded, failed or was skipped.
     */
    var selectedAgentsLiveData = SingleLiveEvent<LinkedHashMap<String,JSONObject>?>()
    var crewResourceLiveData = SingleLiveEvent<Boolean>()
    var resourceUpdateLiveData = SingleLiveEvent<Boolean>()
    var createAppointmentLiveData = SingleLiveEvent<Boolean>()
    val group1FormReady = MutableLiveData<Boolean>()
    val group2FormReady = MutableLiveData<Boolean>()
    /**
     * The next three fields and errorMessage are filled only in createAppointment's error path,
     * before createAppointmentLiveData is set to false. Nothing in this class resets them.
     */
    var resourceNotAvailableData: JSONObject? = null
    var duplicateServiceResourceData: JSONObject? = null
    var appointmentLimitData: JSONObject? = null
    var errorMessage: String? = null
    var createdAppointment: JSONObject? = null
    /**
     * Accumulated appointment field values. setFormData and fetchLookupData write into it and
     * overwrite any existing key with the same name.
     */
    var apptRecordData: JSONObject = JSONObject()

    /**
     * Uses postValue rather than setValue, so the error paths of fetchWorkOrderData can call it
     * from any thread.
     */
    private fun fetchFailedData() {
        errorLiveData.postValue(StringUtils.getStringValue(FSM.getContext(),R.string.common_info_unable_fetch_data_from_account))
    }

    /**
     * Loads the work order identified by woId. On success, line items are stored before
     * workOrderLiveData is set. Errors are reported through errorLiveData, with a no-access
     * message for error code 204 and a generic fetch failure otherwise. Any exception thrown while
     * setting up the request is logged and reported the same generic way.
     */
    fun fetchWorkOrderData() {
        try {
            val useCaseHandler = UseCaseHandler.getInstance(FSM.getContext())
            // An inactive user gets the "OFFLINE_ONLY" display text. Everyone else gets
            // "ONLINE_ONLY".
            val displayText = if (ApplicationUtil.isUserInactive) "OFFLINE_ONLY" else "ONLINE_ONLY"
            val flagRequest = FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText(displayText).build()
            val fetchRecordUseCase = FetchRecordUseCase()
            val requestValues = FetchRecordUseCase.RequestValues(woId, "Work_Orders")
            requestValues.setSkipConvertRecord(true)
            useCaseHandler.execute(fetchRecordUseCase, flagRequest, requestValues, object : UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues> {
                override fun onError(errorResponse: ZennonixTracker) {
                    // Error code 204 produces a no-record-access message naming the
                    // Service_Appointments module. Every other error code falls through to the
                    // generic fetch-failure message.
                    if (errorResponse.errorCode == 204) {
                        errorLiveData.postValue(StringUtils.getStringValue(FSM.getContext(),R.string.common_info_no_record_access, ModulesSingleton.getModuleName("Service_Appointments", true)))
                    } else {
                        fetchFailedData()
                    }
                }

                override fun onSuccess(response: FetchRecordUseCase.ResponseValues?) {
                    try {
                        if (response?.data != null) {
                            // Sorting the line items runs on a one-off single-thread executor.
                            // Only the LiveData assignment is posted back to the main looper,
                            // because setValue must run on the main thread.
                            val executor = Executors.newSingleThreadExecutor()
                            executor.submit(Runnable {
                                val workOrder: JSONObject = response.data
                                storeLineItems(workOrder)
                                val handler = Handler(Looper.getMainLooper())
                                // The post is made inside the background task after storeLineItems
                                // returns, so lineItems is already sorted when observers of
                                // workOrderLiveData run.
                                handler.post(Runnable {
                                    workOrderLiveData.value = response.data
                                })
                            })
                            // shutdown still lets the submitted task run to completion. The return
                            // skips the failure report below, which is reached only for null data
                            // or an exception.
                            executor.shutdown()
                            return
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.ERROR_LOGGER.logException(e)
                    }
                    fetchFailedData()
                }
            })
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
            fetchFailedData()
        }
    }

    /**
     * Gets an access token, then requests the Service_Appointments layout through LayoutUseCase
     * under the key "Appointment layout pattern_New" in OFFLINE_FIRST mode. A successful response
     * with syncData goes to appointmentLiveData. A token failure, a layout error or a response
     * without syncData sets fetchFailedLiveData to true.
     */
    fun fetchAppointmentPattern() {
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String> {
            override fun onSuccess(value: String?) {
                val moduleDataCall = ApiClient.getBaseService().getLayouts("Bearer $value", ZgidProvider.getZgid(),"Service_Appointments", "", "Fsm_Standard", true)
                val useCaseHandler = UseCaseHandler.getInstance(FSM.getContext())
                val flagRequest = FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build()
                val layoutUseCase = LayoutUseCase()
                val layoutRequest = LayoutUseCase.LayoutRequest("Appointment layout pattern_New",moduleDataCall)
                useCaseHandler.execute(layoutUseCase, flagRequest, layoutRequest, object : UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse> {
                    override fun onError(errorResponse: ZennonixTracker) {
                        fetchFailedLiveData.value = true
                    }

                    override fun onSuccess(response: LayoutUseCase.LayoutResponse?) {
                        if (response != null && response.syncData != null) {
                            appointmentLiveData.value = response.syncData
                        } else {
                            fetchFailedLiveData.value = true
                        }
                    }
                })
            }

            override fun onError(error: ZennonixTracker) {
                fetchFailedLiveData.value = true
            }
        })
    }

    /**
     * Splits a layout pattern into two copies of the pattern, kept in summarySectionJson and
     * otherSectionJson. It does nothing when both are already set. Sections without
     * "fsm_section_name" are dropped entirely. A matching name, compared ignoring case, goes to
     * the summary copy, and anything else goes to the other copy. A missing "layout" or "sections"
     * key throws, which is logged and leaves both fields unchanged.
     */
    fun splitSections(pattern: JSONObject) {
        try {
            if (summarySectionJson == null || otherSectionJson == null) {
                val summarySectionsArray = JSONArray()
                val otherSectionsArray = JSONArray()
                val sectionsArray = pattern.getJSONObject("layout").getJSONArray("sections")
                if (sectionsArray.length() > 0) {
                    val size = sectionsArray.length()
                    for (i in 0 until size) {
                        val sectionJSON = sectionsArray.getJSONObject(i)
                        if(sectionJSON.has("fsm_section_name")) {
                            val sectionName = sectionJSON.getString("fsm_section_name")
                            // Each section's "fields" array is replaced in place by
                            // LayoutPatternUtil.sortFieldsByParent. An empty array becomes a new
                            // empty array. The input pattern's own section objects are therefore
                            // modified, and the same instances are then placed in the split
                            // arrays.
                            if (sectionName.equals("service_appointment_summary", true)) {
                                val fields = sectionJSON.getJSONArray("fields")
                                var fieldsArray = JSONArray()
                                if (fields.length() > 0) {
                                    fieldsArray = LayoutPatternUtil.sortFieldsByParent(fields)
                                }
                                sectionJSON.put("fields", fieldsArray)
                                summarySectionsArray.put(sectionJSON)
                            } else {
                                val fields = sectionJSON.getJSONArray("fields")
                                var fieldsArray = JSONArray()
                                if (fields.length() > 0) {
                                    fieldsArray = LayoutPatternUtil.sortFieldsByParent(fields)
                                }
                                sectionJSON.put("fields", fieldsArray)
                                otherSectionsArray.put(sectionJSON)
                            }
                        }
                    }
                    if (summarySectionsArray.length() > 0) {
                        // The whole pattern is copied by re-parsing its string and then given only
                        // the selected sections. For example, a pattern with sections [summary,
                        // details, notes] gives a summary copy with [summary] and another copy
                        // with [details, notes].
                        val summaryJSON = JSONObject(pattern.toString())
                        summaryJSON.getJSONObject("layout").put("sections",summarySectionsArray)
                        summarySectionJson = summaryJSON
                    } else {
                        // A kind of section that has no entries leaves its field null. The guard
                        // above then lets the next call try again.
                        summarySectionJson = null
                    }
                    if (otherSectionsArray.length() > 0) {
                        val otherJSON = JSONObject(pattern.toString())
                        otherJSON.getJSONObject("layout").put("sections",otherSectionsArray)
                        otherSectionJson = otherJSON
                    } else {
                        otherSectionJson = null
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * Fetches the appointment count and limit and answers with a JSON object holding count and
     * limit, optional credit_count and credit_limit, and a message. Token and request failures are
     * passed straight to callback.onError.
     */
    fun fetchLimitData(callback: ResultCallback<JSONObject>) {
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String> {
            override fun onSuccess(value: String?) {
                val call = ApiClient.getBaseService().getAppointmentLimit("Bearer $value", ZgidProvider.getZgid())
                val useCaseHandler = UseCaseHandler.getInstance(FSM.getContext())
                val flagRequest = FlagRequest.FlagBuilder().setEntityName("FETCH").setDisplayText("ONLINE_ONLY").build()
                val moduleDataUseCase = ModuleDataUseCase()
                val request = ModuleDataUseCase.ModuleDataRequest(call)
                useCaseHandler.execute(moduleDataUseCase, flagRequest, request, object : UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse> {
                    override fun onSuccess(response: ModuleDataUseCase.ModuleDataResponse?) {
                        val jsonObject = JSONObject()
                        try {
                            // The response contact is a Gson tree read through
                            // data.appointments_count_vs_limit. A missing level leaves count and
                            // limit at 0, and then 0 >= 0 selects the limit-exceeded message.
                            val contactObj = response?.contact
                            val dataObj = contactObj?.getAsJsonObject("data")
                            val limitObj = dataObj?.getAsJsonObject("appointments_count_vs_limit")
                            val currentCount = limitObj?.get("count")?.asInt?:0
                            val limitCount = limitObj?.get("limit")?.asInt?:0
                            jsonObject.put("count", currentCount)
                            jsonObject.put("limit", limitCount)
                            // The presence of credit_count decides whether both credit values are
                            // copied. If either value cannot be read, the exception is logged and
                            // the callback still receives the keys already put.
                            if(limitObj != null && limitObj.has("credit_count")) {
                                jsonObject.put("credit_count",limitObj.get("credit_count").asInt)
                                jsonObject.put("credit_limit",limitObj.get("credit_limit").asInt)
                            }
                            // Count 48 with limit 50 gives "SUCCESS". Count 50 with limit 50 gives
                            // the localized limit-exceeded text, formatted with the
                            // Service_Appointments module name.
                            if (currentCount >= limitCount) {
                                val message = StringUtils.getStringValue(FSM.getContext(),R.string.common_info_item_limit_exceed)
                                val module = String.format(message, ModulesSingleton.getModuleName("Service_Appointments", true))
                                jsonObject.put("message", module)
                            } else {
                                jsonObject.put("message", "SUCCESS")
                            }
                        } catch (e: Exception) {
                            ZennonixTracker.ERROR_LOGGER.logException(e)
                        }
                        callback.onSuccess(jsonObject)
                    }

                    override fun onError(errorResponse: ZennonixTracker) {
                        callback.onError(errorResponse)
                    }
                })
            }

            override fun onError(error: ZennonixTracker) {
                callback.onError(error)
            }
        })
    }

    /**
     * Merges form edits into apptRecordData, one key at a time, each in its own try block so one
     * bad value does not stop the rest. Keys absent from editMap keep their earlier values. A null
     * or empty map changes nothing.
     */
    fun setFormData(editMap: JSONObject?) {
        kotlin.run {
            try {
                if (editMap != null && editMap.length() > 0) {
                    val keys = editMap.keys()
                    while (keys.hasNext()) {
                        try {
                            val fieldName = keys.next()
                            val fieldValue = editMap[fieldName]
                            // Object values are first copied by re-parsing their string. Three
                            // shapes are handled. An object with non-empty childFields is stored
                            // as those child fields plus the parent "id". An object with just an
                            // "id" is reduced to that id, so {"id":"12","name":"A"} becomes "12".
                            // Any other object is stored as the copy.
                            if (fieldValue is JSONObject) {
                                val lookupField = JSONObject(fieldValue.toString())
                                val childField = lookupField.optJSONObject("childFields")
                                if(childField != null && childField.length() > 0) {
                                    val childFields = JSONObject(DataFormatter.getStringField(lookupField,
                                        "childFields","{}"))
                                    childFields.put("id",DataFormatter.getStringField(lookupField,
                                        "id", ""))
                                    apptRecordData.put(fieldName, childFields)
                                } else if(lookupField.has("id")) {
                                    val id = lookupField.getString("id")
                                    apptRecordData.put(fieldName, id)
                                } else {
                                    apptRecordData.put(fieldName, lookupField)
                                }
                            } else {
                                // Non-object values, including strings, numbers and
                                // JSONObject.NULL, are stored unchanged.
                                apptRecordData.put(fieldName, fieldValue)
                            }
                        } catch (e: Exception) {
                            ZennonixTracker.ERROR_LOGGER.logException(e)
                        }
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }
    }

    /**
     * Turns the resource picker's result into a map keyed by resource id, in list order, and hands
     * it to fetchCrew. Each JSON object is copied and tagged with its "Type". A duplicate id
     * replaces the earlier value but keeps its first position, as LinkedHashMap does. A null list
     * returns without setting selectedAgentsLiveData at all.
     */
    fun updateSelectedResources(resources: List<SrResource>?) {
        if (resources == null) {
            return
        }
        try {
            val selectedAgents = LinkedHashMap<String, JSONObject>()
            for (resource in resources) {
                val resourceJson = JSONObject(resource.json.toString())
                resourceJson.put("Type", resource.type)
                selectedAgents[resource.id] = resourceJson
            }
            fetchCrew(selectedAgents)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * Collects the "parent_id" of each selected entry whose Type, after
     * PickListSingleton.getLocalValue, equals the crew type ignoring case. It then looks up the
     * agents in those crews for the appointment's date range. Whatever happens,
     * selectedAgentsLiveData ends up set to the given map, either here or in
     * handleFetchServiceResources.
     */
    fun fetchCrew(selectedAgent: LinkedHashMap<String,JSONObject>) {
        try {
            val agentType = AppointmentStatus.ResourceType.CREW.value
            val crewArray = ArrayList<String>()
            for (value in selectedAgent.values) {
                val engType = PickListSingleton.getLocalValue(value.optString("Type"))
                val isEquals = engType.equals(agentType, true)
                if (isEquals) {
                    val id = value.optString("parent_id")
                    if (id.isNotEmpty()) {
                        crewArray.add(id)
                    }
                }
            }
            // If appointmentForm is null or no date range can be derived from its recordData, the
            // selection is published at once and no crew query is made.
            val dateRange = appointmentForm?.let { CreateAppointmentActivity.AppointmentUtils.getRecordDateRange(it.recordData) } ?:
            return selectedAgentsLiveData.setValue(selectedAgent)
            // Crew ids are joined with commas, so crews 12 and 34 become "12,34". An empty list
            // gives "", which fetchCrewResources treats as having no crews.
            fetchCrewResources(java.lang.String.join(",", crewArray), dateRange.start, dateRange.end, selectedAgent)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
            selectedAgentsLiveData.value = selectedAgent
        }
    }

    /**
     * Queries Crew_X_Service_Resources for agents of the given crews and passes the rows to
     * handleFetchServiceResources. An empty or invalid id list, a request error, null events or
     * zero rows all pass an empty array instead. With an empty array, only the selection is
     * published.
     */
    fun fetchCrewResources(crewId: String?, startDate: String?, endDate: String?, selectedAgents: LinkedHashMap<String,JSONObject>?) {
        if (crewId.isNullOrEmpty()) {
            return handleFetchServiceResources(JSONArray(), selectedAgents)
        }
        // Only trimmed, all-digit ids are kept, so "12, abc,34," becomes ["12","34"]. These ids
        // are placed unquoted in the query below, while the dates are quoted after escaping.
        val crewIds = crewId.split(",").map { it.trim() }.filter { it.isNotEmpty() && it.all { c -> c.isDigit() } }
        if (crewIds.isEmpty()) {
            return handleFetchServiceResources(JSONArray(), selectedAgents)
        }
        val useCaseHandler = UseCaseHandler.getInstance(FSM.getContext())
        val flagRequest = FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText(
            "ONLINE_ONLY").build()
        // Agents of the selected crews whose membership covers the appointment period
        val start = escapeCoqlValue(startDate)
        val end = escapeCoqlValue(endDate)
        // For a start of S and an end of E, a membership row qualifies when Start_Date_Time <= S
        // and either End_Date_Time >= E or End_Date_Time is null, meaning an open-ended
        // membership.
        val criteria = "select Service_Resource, Service_Resource.Name, Crew, Crew.Name from Crew_X_Service_Resources where ((Crew in (" +
                crewIds.joinToString(",") + ") and Service_Resource.Type = 'Agent') and ((Start_Date_Time <= '" + start +
                "' and End_Date_Time >='" + end + "') or (Start_Date_Time <= '" + start +
                "' and End_Date_Time is null)))"
        val fetchRelatedList = FetchRelatedList()
        val requestValues = FetchRelatedList.FetchRelatedListRequest(criteria, "Crew_X_Service_Resources")
        useCaseHandler.execute(fetchRelatedList, flagRequest, requestValues, object : UseCase.UseCaseCallback<FetchRelatedList.FetchRelatedListResponse> {
            override fun onError(errorResponse: ZennonixTracker?) {
                handleFetchServiceResources(JSONArray(), selectedAgents)
            }

            override fun onSuccess(responseValue: FetchRelatedList.FetchRelatedListResponse) {
                try {
                    responseValue.events?.let {
                        if (it.length() > 0) {
                            handleFetchServiceResources(it,selectedAgents)
                            return
                        }
                    }
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.logException(e)
                }
                handleFetchServiceResources(JSONArray(), selectedAgents)
            }
        })
    }

    /**
     * Backslashes are doubled before quotes get a backslash prefix. With the opposite order, the
     * backslashes just added before quotes would be doubled too. For example, O'Neil\ becomes
     * O\'Neil\\. A null value becomes the text "null" through toString.
     */
    private fun escapeCoqlValue(value: String?): String {
        return value.toString().replace("\\", "\\\\").replace("'", "\\'")
    }

    /**
     * Converts each crew-membership row into an agent entry with Type (the English picklist value
     * of the agent type), Name, id and Crew, and stores the list in serviceResourcesArray. Both
     * branches then publish selectedAgents. A row without a "Service_Resource" object throws,
     * which is logged, and in that case nothing is published.
     */
    private fun handleFetchServiceResources(crewArray: JSONArray, selectedAgents: LinkedHashMap<String,JSONObject>?) {
        try {
            if (crewArray.length() > 0) {
                val resourcesArray = JSONArray()
                val agentType = AppointmentStatus.ResourceType.AGENT.value
                val engType = PickListSingleton.getEngValue(agentType)
                val size = crewArray.length()
                for (i in 0 until size) {
                    val jsonObject = crewArray.getJSONObject(i)
                    val resource = jsonObject.getJSONObject("Service_Resource")
                    val resourceId = resource.optString("id")
                    val crew = jsonObject.optJSONObject("Crew")
                    val resourceJson = JSONObject()
                    resourceJson.put("Type", engType)
                    resourceJson.put("Name", jsonObject.optString("Service_Resource.Name"))
                    resourceJson.put("id", resourceId)
                    val crewId = crew?.optString("id")
                    resourceJson.put("Crew", crewId)
                    resourcesArray.put(resourceJson)
                }
                serviceResourcesArray = resourcesArray
                selectedAgentsLiveData.value = selectedAgents
            } else {
                selectedAgentsLiveData.value = selectedAgents
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * Loads the full lookup record named by recordJson's id from module api and stores it in
     * apptRecordData. It is stored once under fieldName, wrapped in either selectedRecord or
     * hasChild, and once directly under woFieldApiName. The callback always receives
     * selectedRecord, even when hasChild was the object updated. The fetched data, selectedRecord
     * and hasChild are all changed in place.
     */
    fun fetchLookupData(recordJson: JSONObject, api: String?, fieldName: String, selectedRecord: JSONObject, woFieldApiName: String, hasChild: JSONObject?, callback: ResultCallback<JSONObject>) {
        try {
            val useCaseHandler = UseCaseHandler.getInstance(FSM.getContext())
            val flagRequest = FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build()
            val fetchRecordUseCase = FetchRecordUseCase()
            val requestValues = FetchRecordUseCase.RequestValues(recordJson.optString("id"), api)
            useCaseHandler.execute(fetchRecordUseCase, flagRequest, requestValues, object : UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues> {
                // On success, the callback is only invoked when a record came back.
                override fun onError(errorResponse: ZennonixTracker) {
                    callback.onError(errorResponse)
                }

                override fun onSuccess(response: FetchRecordUseCase.ResponseValues?) {
                    try {
                        if (response != null && response.data != null) {
                            // The display label comes from recordJson "label", then "name", then
                            // an empty string. It is added to the fetched data together with
                            // "server": true.
                            var name = if (recordJson.has("label")) {
                                recordJson.getString("label")
                            } else if (recordJson.has("name")) {
                                recordJson.getString("name")
                            } else {
                                ""
                            }
                            response.data.put("label", name)
                            response.data.put("server", true)
                            if (hasChild == null) {
                                selectedRecord.put(fieldName, response.data)
                                apptRecordData.put(fieldName, selectedRecord)
                            } else {
                                hasChild.put(fieldName, response.data)
                                apptRecordData.put(fieldName, hasChild)
                            }
                            apptRecordData.put(woFieldApiName, response.data)
                            callback.onSuccess(selectedRecord)
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.ERROR_LOGGER.logException(e)
                    }
                }
            })
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * Saves finalDataObj as a new Service_Appointments record, wrapped as {"data":[finalDataObj]}.
     * A null or empty object logs an exception and sets createAppointmentLiveData to false without
     * any request. Every failure path ends with false. On success, the returned record is kept in
     * createdAppointment before true is set.
     */
    fun createAppointment(finalDataObj: JSONObject?) {
        if (finalDataObj == null || finalDataObj.length() <= 0) {
            ZennonixTracker.ERROR_LOGGER.logException(Exception("final data null"))
            createAppointmentLiveData.value = false
        } else {
            try {
                val finalJSON = JSONObject()
                val finalDataArray = JSONArray()
                finalDataArray.put(finalDataObj)
                finalJSON.put("data", finalDataArray)
                val useCaseHandler = UseCaseHandler.getInstance(FSM.getContext())
                val payloadRequest = PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build()
                val saveRecordUseCase = SaveRecordUseCase()
                val request = SaveRecordUseCase.SaveRecordRequest(finalJSON, "Service_Appointments")
                useCaseHandler.execute(saveRecordUseCase, payloadRequest, request, object : UseCase.UseCaseCallback<SaveRecordUseCase.SaveRecordResponse> {
                    override fun onSuccess(value: SaveRecordUseCase.SaveRecordResponse?) {
                        try {
                            if (value != null && value.record != null && value.record.length() > 0) {
                                createdAppointment = value.record
                                createAppointmentLiveData.value = true
                            } else {
                                createAppointmentLiveData.value = false
                            }
                        } catch (e: Exception) {
                            createAppointmentLiveData.value = false
                        }
                    }

                    // Unless the error code is 500 or the message is empty, the message is parsed
                    // as JSON and its "code" picks which detail field to fill. All of this happens
                    // before false is set, so observers can read the filled field. A message that
                    // is not JSON is logged, and false is still set.
                    override fun onError(errorResponse: ZennonixTracker) {
                        try {
                            val message = errorResponse.message
                            if (errorResponse.errorCode != 500 && message != null && message.isNotEmpty()) {
                                val errorObj = JSONObject(message)
                                val errorCode = errorObj.getString("code")
                                // CREATE_LIMIT_EXCEEDED and INVALID_DATA are compared exactly,
                                // while the two resource codes below are compared ignoring case. A
                                // limit error with "details" fills appointmentLimitData. Without
                                // "details", its message goes to errorMessage.
                                if (errorCode == "CREATE_LIMIT_EXCEEDED") {
                                    if(errorObj.has("details")) {
                                        appointmentLimitData = errorObj.getJSONObject("details")
                                    } else {
                                        errorMessage = errorObj.getString("message")
                                    }
                                } else if (errorCode == "INVALID_DATA" && errorObj.has("details")) {
                                    val detailsObj = errorObj.getJSONObject("details")
                                    // The first entry of the Service_Appointments details, or else
                                    // of the junction module's details, supplies errorMessage when
                                    // it has a "message". If neither array has entries, the
                                    // top-level message is used.
                                    var dataArray = detailsObj.optJSONArray("Service_Appointments")
                                    if (dataArray == null) {
                                        dataArray = detailsObj.optJSONArray("Service_Appointment_X_Service_Resources")
                                    }
                                    if (dataArray != null && dataArray.length() > 0) {
                                        val detailsObject = dataArray.getJSONObject(0)
                                        if (detailsObject.has("message")) {
                                            errorMessage = detailsObject.getString("message")
                                        }
                                    } else {
                                        errorMessage = errorObj.getString("message")
                                    }
                                } else if (errorCode.equals("DUPLICATE_SERVICE_RESOURCE_SELECTION", true) && errorObj.has("details")) {
                                    duplicateServiceResourceData = errorObj.getJSONObject("details")
                                } else if (errorCode.equals("SERVICE_RESOURCE_NOT_AVAILABLE", true) && errorObj.has("details")) {
                                    resourceNotAvailableData = errorObj.getJSONObject("details")
                                }
                            }
                        } catch (e: Exception) {
                            ZennonixTracker.ERROR_LOGGER.logException(e)
                        }
                        createAppointmentLiveData.value = false
                    }
                })
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(e)
                createAppointmentLiveData.value = false
            }
        }
    }

    /**
     * Keeps the work order's Service_Line_Items sorted by "Sequence" in lineItems. A work order
     * without that array leaves lineItems unchanged.
     */
    fun storeLineItems(workOrder: JSONObject) {
        try {
            val items = workOrder.optJSONArray("Service_Line_Items")
            if (items != null) {
                lineItems = DataFormatter.sortRecordsByField(items, "Sequence")
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * Reads the work order's "Config" text as JSON and returns its "advanced_workorder" flag. It
     * returns false when there is no work order, no Config, no flag or text that cannot be parsed.
     * buildRecord uses this to choose between line items and task line items.
     */
    fun isAdvancedWoEnabled(): Boolean {
        try {
            val config = DataFormatter.getStringField(workOrderLiveData.value, "Config", "")
            if (config.isNotEmpty()) {
                val configJson = JSONObject(config)
                if (configJson.has("advanced_workorder")) {
                    return configJson.getBoolean("advanced_workorder")
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
        return false
    }

    /**
     * Returns the work order's line items whose status, mapped by PickListSingleton.getLocalValue,
     * is NEW or PARTIALLY_COMPLETED, compared ignoring case. Items keep their order in the work
     * order, not the Sequence order of lineItems. The result is empty when there is no work order.
     */
    fun getLineItems(): JSONArray {
        val jsonArray = JSONArray()
        try {
            val lineItems = workOrderLiveData.value?.optJSONArray("Service_Line_Items")
            if (lineItems != null) {
                val size = lineItems.length()
                for (i in 0 until size) {
                    val item = lineItems.getJSONObject(i)
                    val status = DataFormatter.getStringField(item, "Status", "")
                    val engStatus = PickListSingleton.getLocalValue(status)
                    if (engStatus.equals(AppointmentStatus.LineItemStatus.NEW.value, true)
                            || engStatus.equals(AppointmentStatus.LineItemStatus.PARTIALLY_COMPLETED.value, true)) {
                        jsonArray.put(item)
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
        return jsonArray
    }

    /**
     * Maps each line item to its open tasks, using the same NEW or PARTIALLY_COMPLETED test as
     * getLineItems. A line item appears only if at least one of its tasks passes. Because the
     * result is a HashMap, iterating it does not follow the line item order.
     */
    fun getTaskList(): HashMap<JSONObject,JSONArray> {
        val taskMap = HashMap<JSONObject,JSONArray>()
        try {
            val lineItems = workOrderLiveData.value?.optJSONArray("Service_Line_Items")
            if (lineItems != null) {
                val size = lineItems.length()
                for (i in 0 until size) {
                    val item = lineItems.getJSONObject(i)
                    if (item.has("Service_Tasks_Line_Items") && item.getJSONArray("Service_Tasks_Line_Items").length() > 0) {
                        val tasks = item.getJSONArray("Service_Tasks_Line_Items")
                        val taskArray = JSONArray()
                        val tasksSize = tasks.length()
                        for (j in 0 until tasksSize) {
                            val taskJSON = tasks.getJSONObject(j)
                            val status = DataFormatter.getStringField(taskJSON, "Status", "")
                            val engStatus = PickListSingleton.getLocalValue(status)
                            if (engStatus.equals(AppointmentStatus.LineItemStatus.NEW.value, true)
                                    || engStatus.equals(AppointmentStatus.LineItemStatus.PARTIALLY_COMPLETED.value,true)) {
                                taskArray.put(taskJSON)
                            }
                        }
                        if (taskArray.length() > 0) {
                            taskMap[item] = taskArray
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
        return taskMap
    }

    /**
     * Returns one value per open line item whose "Service" text is not empty. With type "name",
     * the value is the service's name. With any other type, it is the line item's own id. Empty
     * names are skipped. The Service text is parsed as JSON, and text that does not parse throws,
     * which is logged and ends the loop early.
     */
    fun getApiLineItems(type: String): ArrayList<String> {
        val lineItemsArray = ArrayList<String>()
        try {
            val lineItems = workOrderLiveData.value?.optJSONArray("Service_Line_Items")
            if (lineItems != null) {
                val size = lineItems.length()
                for (i in 0 until size) {
                    val item = lineItems.getJSONObject(i)
                    val service = DataFormatter.getStringField(item, "Service", "")
                    val status = DataFormatter.getStringField(item, "Status", "")
                    val engStatus = PickListSingleton.getLocalValue(status)
                    val isNew = engStatus.equals(AppointmentStatus.LineItemStatus.NEW.value,true)
                    if (isNew || engStatus.equals(AppointmentStatus.LineItemStatus.PARTIALLY_COMPLETED.
                            getValue(),true)) {
                        var serviceId: String? = null
                        if (service.isNotEmpty()) {
                            val serviceJSON = JSONObject(service)
                            serviceId = if (type == "name") {
                                DataFormatter.getStringField(serviceJSON, "name", "")
                            } else {
                                item.getString("id")
                            }
                        }
                        if ((serviceId?.isNotEmpty() == true)) {
                            lineItemsArray.add(serviceId)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
        return lineItemsArray
    }

    /**
     * "currency_symbol" takes priority over "$currency_symbol". With no work order or neither key,
     * the result is an empty string.
     */
    fun getCurrency(): String {
        if (workOrderLiveData.value != null && workOrderLiveData.value!!.has("currency_symbol")) {
            return workOrderLiveData.value!!.optString("currency_symbol")
        }
        if (workOrderLiveData.value != null && workOrderLiveData.value!!.has("\$currency_symbol")) {
            return workOrderLiveData.value!!.optString("\$currency_symbol")
        }
        return ""
    }

    /* Maps work order fields into a new appointment record using the stored mapping pattern */
    fun buildRecord(): JSONObject {
        // Builds the appointment from a mapping list of {from, to, parent?, toParent?} entries. If
        // parent names an object in the work order, parent[from] is copied to to, or to
        // toParent.to. Otherwise, if toParent is set and the work order has from, that value goes
        // into the toParent object. Otherwise the Work_Orders meta field matching from, ignoring
        // case, decides how the value is copied. For example, {from:"A", to:"B", parent:"P"} with
        // P = {A:5} gives B = 5.
        val recordJSON = JSONObject()
        try {
            val patternLayoutData = PermissionUtils.getSyncData("Wo to appointment_New")
            val workordersMeta = PermissionUtils.getSyncData("Work_Orders Meta_New")
            // When the mapping text is missing or empty, the method returns {} without woId or
            // line items. If the mapping exists but the meta text is null, the !! throws and the
            // outer catch returns the record built so far.
            if (patternLayoutData != null && patternLayoutData.isNotEmpty()) {
                if (workordersMeta!!.isNotEmpty()) {
                    val metaJson = JSONObject(workordersMeta)
                    val metaFieldsArray = metaJson.getJSONArray("fields")
                    val patternArray = JSONArray(patternLayoutData)
                    val mapSize = patternArray.length()
                    for (i in 0 until mapSize) {
                        try {
                            val mapJSON = patternArray.getJSONObject(i)
                            val fromKey = mapJSON.getString("from")
                            val toKey = mapJSON.getString("to")
                            val fromParent = mapJSON.optString("parent","")
                            val toParent = mapJSON.optString("toParent","")
                            if(fromParent.isNotEmpty() && workOrderLiveData.value?.has(fromParent) == true &&
                                workOrderLiveData.value?.optJSONObject(fromParent) != null) {
                                val fromValue = workOrderLiveData.value?.opt(fromParent)
                                if(fromValue is JSONObject) {
                                    val fromJsonValue = fromValue.opt(fromKey)
                                    if(toParent.isNotEmpty()) {
                                        // An existing toParent object gets the new key added, so
                                        // several mappings can fill one nested object. The first
                                        // mapping for that parent creates it.
                                        val toParentJSON = recordJSON.optJSONObject(toParent)
                                        if (toParentJSON == null || toParentJSON.put(toKey,fromJsonValue) == null) {
                                            val toParentObj = JSONObject()
                                            toParentObj.put(toKey,fromJsonValue)
                                            recordJSON.put(toParent,toParentObj)
                                        }
                                    } else {
                                        recordJSON.put(toKey,fromJsonValue)
                                    }
                                }
                            } else if(toParent.isNotEmpty() && workOrderLiveData.value?.has(fromKey) == true) {
                                val toParentJSON = recordJSON.optJSONObject(toParent)
                                if(toParentJSON == null || toParentJSON.put(toKey,workOrderLiveData.value?.get(fromKey)) == null) {
                                    val toParentObj = JSONObject()
                                    toParentObj.put(toKey,workOrderLiveData.value?.get(fromKey))
                                    recordJSON.put(toParent,toParentObj)
                                }
                            } else {
                                for (j in 0 until metaFieldsArray.length()) {
                                    val metaField = metaFieldsArray.getJSONObject(j)
                                    val apiName = metaField.getString("api_name")
                                    if (apiName.equals(fromKey,true)) {
                                        val dataType = metaField.getString("data_type")
                                        // A lookup field is stored as {label, name, id}, with
                                        // label and name both taken from the source's "name". A
                                        // full copy of the source object is added as "childFields"
                                        // when the meta field lists child fields. A lookup with no
                                        // object value in the work order is skipped.
                                        if(dataType.equals("lookup",true)) {
                                            workOrderLiveData.value?.optJSONObject(fromKey)?.let {
                                                val apiFormat = JSONObject()
                                                apiFormat.put("label",it.optString("name",""))
                                                apiFormat.put("name",it.optString("name",""))
                                                apiFormat.put("id",it.optString("id",""))
                                                if (metaField.has("child_fields") && metaField.getJSONArray("child_fields").length() > 0) {
                                                    val child = JSONObject(it.toString())
                                                    apiFormat.put("childFields",child)
                                                }
                                                recordJSON.put(toKey,apiFormat)
                                            }
                                        } else {
                                            if (workOrderLiveData.value?.has(fromKey) == true) {
                                                recordJSON.put(toKey, workOrderLiveData.value?.get(fromKey))
                                            }
                                        }
                                        // Only the first meta field whose api_name matches is
                                        // used. A mapping whose from matches no meta field adds
                                        // nothing.
                                        break
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            ZennonixTracker.ERROR_LOGGER.logException(e)
                        }
                    }
                    // These keys are written after the mappings, so they replace any mapped value
                    // with the same name. Work_Order holds the entire work order object.
                    recordJSON.put("currency_symbol", getCurrency())
                    recordJSON.put("woId", woId)
                    workOrderLiveData.value?.let { woJSON ->
                        recordJSON.put("Work_Order", woJSON)
                    }
                    // Without advanced work orders, only the ids of open line items are sent. With
                    // advanced work orders, the ids of line items with open tasks and the ids of
                    // those tasks are sent as two parallel lists.
                    if (!isAdvancedWoEnabled()) {
                        val woApiLink = getApiLineItems("id")
                        val lineItemsArray = JSONArray()
                        for (item in woApiLink) {
                            lineItemsArray.put(item)
                        }
                        /*Add line item ids*/
                        recordJSON.put("\$Service_Line_Items", lineItemsArray)
                    } else {
                        val taskLineItemsMap = getTaskList()
                        val parentTaskArray = JSONArray()
                        val taskArray = JSONArray()
                        for ((key, value) in taskLineItemsMap) {
                            val lineItemObj = key.getString("id")
                            parentTaskArray.put(lineItemObj)
                            val taskLineItems = value
                            val taskSize = taskLineItems.length()
                            for (i in 0 until taskSize) {
                                val taskJSON = taskLineItems.getJSONObject(i)
                                val taskID = taskJSON.getString("id")
                                taskArray.put(taskID)
                            }
                        }
                        /*Add task line item ids*/
                        recordJSON.put("\$Service_Tasks_Line_Items", taskArray)
                        /*Add line item ids*/
                        recordJSON.put("\$Service_Line_Items", parentTaskArray)
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
        return recordJSON
    }

}
