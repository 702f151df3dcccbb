/*
 * Fetches selected fields for a set of records of one module from the remote API and publishes the
 * resulting JSON array in recordsLiveData. fetchJalbeVan first gets an access token. It then
 * builds a request from the permission-filtered field list and the comma-joined ids and runs it
 * through UseCaseHandler with ModuleDataUseCase. Every outcome ends in a single setValue on
 * recordsLiveData. The other fields are not used by fetchJalbeVan.
 */
package app.jalbevan

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics3.ZennonixTracker
import app.notes.SingleLiveEvent
import app.callback.ResultCallback
import app.notes.ApplicationUtil
import app.notes.ZgidProvider
import app.permissions.FieldPermissionFilter
import app.remote.ApiClient
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.ModuleDataUseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import com.zoho.platform.fsm.usecase.UseCase
import request.FlagRequest
import org.json.JSONArray
import org.json.JSONObject

class JalbeVanViewModel : ViewModel() {

    var recordId: String? = null
    var nextPageToken: String? = null
    val responseEvent = SingleLiveEvent<JSONObject>()
    var errorMessage: String? = null
    var recordsLiveData: MutableLiveData<JSONArray> = MutableLiveData()

    /**
     * Result goes to recordsLiveData. Token failures, a missing body and parse errors give an
     * empty array. Only a failed use-case request gives null.
     */
    fun fetchJalbeVan(recordIds: List<String>, moduleName: String) {
        // LiveData.setValue may only be called on the main thread, so both this callback and the
        // use-case callback must be delivered there.
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String?> {
            override fun onError(e: ZennonixTracker?) {
                recordsLiveData.setValue(JSONArray())
            }

            override fun onSuccess(token: String?) {
                if (token == null) {
                    ZennonixTracker.ERROR_LOGGER.logMessage("Auth token is null")
                    recordsLiveData.setValue(JSONArray())
                    return
                }

                // The default field list is a comma-separated string. FieldPermissionFilter
                // narrows it for the given module before it goes into the request.
                val defaultFields = "Name,Status,Summary,Billing_Status,Priority,Grand_Total,Created_By,Contact,Company,Asset,Territory"
                val fields = FieldPermissionFilter.filterFieldsCsv(moduleName, defaultFields)

                // For example, ids ["a","b"] become "a,b". An empty list becomes an empty string
                // and is still sent.
                val contactIdsStr = recordIds.joinToString(",")

                // The token is sent with a "Bearer " prefix, together with the value from
                // ZgidProvider and the module name, so each request carries its own credentials.
                val call = ApiClient.getBaseService().getModuleRecordFields(
                    "Bearer $token",
                    ZgidProvider.getZgid(),
                    moduleName,
                    fields,
                    contactIdsStr
                )

                // The FlagRequest values "FETCH", "ONLINE_ONLY" and sort order 1 are passed to the
                // use case as they stand.
                UseCaseHandler.getInstance(FSM.getApplicationInstance())
                    .execute(
                        ModuleDataUseCase(),
                        FlagRequest.FlagBuilder()
                            .setEntityName("FETCH")
                            .setDisplayText("ONLINE_ONLY")
                            .setSortOrder(1)
                            .build(),
                        ModuleDataUseCase.ModuleDataRequest(call),
                        object : UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse> {
                            override fun onError(e: ZennonixTracker?) {
                                recordsLiveData.setValue(null)
                            }

                            override fun onSuccess(apiResponse: ModuleDataUseCase.ModuleDataResponse?) {
                                val contactJson = apiResponse?.contact
                                if (contactJson != null) {
                                    try {
                                        // The response's contact value is reparsed from its string
                                        // form. A missing "data" key gives an empty array rather
                                        // than null.
                                        val jsonObject = JSONObject(contactJson.toString())
                                        val data = jsonObject.optJSONArray("data") ?: JSONArray()
                                        recordsLiveData.setValue(data)
                                    } catch (e: Exception) {
                                        ZennonixTracker.ERROR_LOGGER.logMessage("Error parsing bulk records response: ${e.message}")
                                        recordsLiveData.setValue(JSONArray())
                                    }
                                } else {
                                    ZennonixTracker.ERROR_LOGGER.logMessage("Bulk records response body is null")
                                    recordsLiveData.setValue(JSONArray())
                                }
                            }
                        })
            }
        })
    }
}
