/*
 * Gives a screen three asynchronous server operations and reports their outcomes through
 * single-fire live events. fetchPattern first obtains an access token, then runs LayoutUseCase
 * through the shared UseCaseHandler, and the outcome lands in fetchResult. sendData and
 * submitServiceResource each wrap one record as {"data":[record]} and run an update or a save use
 * case, with the result reported in saveResult. On a failed save, the parsed server error is
 * stored in errorCode, and duplicateRecord is set for submissions, so observers should read both
 * fields when saveResult emits false.
 */
package resource

import app.analytics3.ZennonixTracker
import androidx.lifecycle.ViewModel
import app.callback.ResultCallback
import com.example.dynamicfields.FieldsForm
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.LayoutUseCase
import com.zoho.platform.fsm.usecase.SaveRecordUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import org.json.JSONArray
import org.json.JSONObject
import app.fetch.UpdateRecordsUseCase
import app.remote.ApiClient
import request.FlagRequest
import request.PayloadRequest
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.SingleLiveEvent
import app.notes.ZgidProvider

class ResourceViewModel : ViewModel() {

    /**
     * Holds the parsed server "code" from the last failed save whose error message could be
     * parsed; on a duplicate submission it holds the parsed "data" value instead.
     */
    var errorCode: String? = null
    /**
     * Reset to false at the start of every submitServiceResource call and set to true only when
     * the server code is DUPLICATE_RECORD.
     */
    var duplicateRecord: Boolean? = false
    val fetchResult = SingleLiveEvent<Boolean>()
    var fieldsForm: FieldsForm? = null
    val saveResult = SingleLiveEvent<Boolean>()
    /**
     * Passed to setForceCreate when the save request is built, so it must be set before
     * submitServiceResource is called.
     */
    var forceSync: Boolean? = false

    /**
     * The layout request is built only inside the token callback, so that it carries the freshly
     * obtained token.
     */
    fun fetchPattern(patternName: String, module: String) {
        ApplicationUtil.fetchAccessToken(PatternFetchCallback(module, patternName, this))
    }

    /**
     * Keeps module and patternName until the token arrives, plus the view model that receives the
     * outcome.
     */
    class PatternFetchCallback(
        val module: String,
        val patternName: String,
        val viewModel: ResourceViewModel
    ) : ResultCallback<String> {
        /**
         * A token failure ends the fetch without any layout request.
         */
        override fun onError(theError: ZennonixTracker) {
            viewModel.fetchResult.value = false
        }

        override fun onSuccess(accessToken: String) {
            // Builds the layouts call with the bearer token and module, then passes it to
            // LayoutUseCase together with patternName.
            val call = ApiClient.getBaseService()
                .getLayouts("Bearer " + accessToken, ZgidProvider.getZgid(), module, "", "Fsm_Standard", true)
            val useCaseHandler = UseCaseHandler.getInstance(FSM.getAppContext())
            // Unlike the two save paths, which use PayloadRequest with ONLINE_ONLY, this fetch is
            // labelled FETCH and OFFLINE_FIRST, with offline sync turned off.
            val payloadRequest = FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setOfflineSync(false)
                .setSortOrder(0)
                .setDisplayText("OFFLINE_FIRST")
                .build()
            useCaseHandler.execute(LayoutUseCase(), payloadRequest, LayoutUseCase.LayoutRequest(
                patternName, call), PatternFetchListener(viewModel))
        }

        /**
         * Only success or failure is reported; the LayoutResponse contents are not read here.
         */
        class PatternFetchListener(val viewModel: ResourceViewModel) : UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse> {
            override fun onError(errorResponse: ZennonixTracker) {
                viewModel.fetchResult.value = false
            }

            override fun onSuccess(response: LayoutUseCase.LayoutResponse?) {
                viewModel.fetchResult.value = true
            }
        }

    }

    fun sendData(data: JSONObject?, module: String) {
        try {
            // The request body nests the single record in an array, so {"Name":"x"} becomes
            // {"data":[{"Name":"x"}]}.
            val finalData = JSONObject()
            val jsonArray = JSONArray()
            jsonArray.put(data)
            finalData.put("data", jsonArray)
            val useCaseHandler = UseCaseHandler.getInstance(FSM.getAppContext())
            var payloadRequestBuilder=PayloadRequest.Builder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
            var payloadRequest = payloadRequestBuilder .build()
            // The request values take null plus the module, and the wrapped body is attached
            // afterwards through apply.
            useCaseHandler.execute(UpdateRecordsUseCase(), payloadRequest, UpdateRecordsUseCase.UpdateRecordsRequestValues(
                null, module
            ).apply { setFinalData(finalData) }, object : UseCase.UseCaseCallback<UpdateRecordsUseCase.UpdateRecordsResponseValues> {
                override fun onError(errorResponse: ZennonixTracker) {
                    try {
                        val responseString = errorResponse.message
                        val errorCode = errorResponse.errorCode
                        // A 500 error or a missing message skips parsing and leaves errorCode
                        // unchanged. A message that is not valid JSON throws, and the catch below
                        // still emits false.
                        if (errorCode != 500 && responseString != null) {
                            val response = JSONObject(responseString)
                            val parsed = DataFormatter.parseServerError(response, module)
                            this@ResourceViewModel.errorCode = parsed.getString("code")
                        }
                        saveResult.value = false
                    } catch (e: Exception) {
                        ZennonixTracker.ERROR_LOGGER.logError(e)
                        saveResult.value = false
                    }
                }

                override fun onSuccess(responseValues: UpdateRecordsUseCase.UpdateRecordsResponseValues?) {
                    try {
                        saveResult.value = true
                    } catch (e: Exception) {
                        ZennonixTracker.ERROR_LOGGER.logError(e)
                    }
                }
            })
        } catch (e: Exception) {
            // Catches failures raised while building the request or starting execution; the
            // callbacks handle failures that are reported later.
            ZennonixTracker.ERROR_LOGGER.logError(e)
            saveResult.value = false
        }
    }

    fun submitServiceResource(resourceData: JSONObject?, srId: String, module: String) {
        duplicateRecord = false
        // A null or empty record fails immediately, and no request is sent.
        if (resourceData != null && resourceData.length() > 0) {
            try {
                if (srId.isNotEmpty()) {
                    // Writes the id into the caller's own JSONObject. An empty srId sends the
                    // record without a Service_Resource key.
                    resourceData.put("Service_Resource", srId)
                }
                val finalData = JSONObject()
                val jsonArray = JSONArray()
                jsonArray.put(resourceData)
                finalData.put("data", jsonArray)
                val useCaseHandler = UseCaseHandler.getInstance(FSM.getAppContext())
                val payloadRequest = PayloadRequest.Builder()
                    .setEntityName("ACTION")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build()
                useCaseHandler.execute(SaveRecordUseCase(), payloadRequest,
                    SaveRecordUseCase.SaveRecordRequest(finalData, module).apply { setForceCreate(forceSync) },
                    object : UseCase.UseCaseCallback<SaveRecordUseCase.SaveRecordResponse> {
                        override fun onError(errorResponse: ZennonixTracker) {
                            try {
                                val responseString = errorResponse.message
                                val errorCode = errorResponse.errorCode
                                if (errorCode != 500 && responseString != null) {
                                    val parsed =
                                        DataFormatter.parseServerError(JSONObject(responseString), module)
                                    // For example, a parsed code of DUPLICATE_RECORD stores the
                                    // parsed "data" in errorCode and flags the duplicate, while
                                    // any other code such as INVALID_DATA is stored as errorCode.
                                    if (parsed.getString("code") == "DUPLICATE_RECORD") {
                                        this@ResourceViewModel.errorCode = parsed.getString("data")
                                        this@ResourceViewModel.duplicateRecord = true
                                    }
                                    else
                                        this@ResourceViewModel.errorCode= parsed.getString("code")
                                }
                            } catch (e: Exception) {
                                ZennonixTracker.ERROR_LOGGER.logError(e)
                            }
                            // Emitted after the try block, so observers get false even when
                            // parsing throws.
                            saveResult.value = false
                        }

                        override fun onSuccess(responseValues: SaveRecordUseCase.SaveRecordResponse?) {
                            val record = responseValues?.record
                            // A success callback whose record is null or empty is still reported
                            // as a failed save.
                            if (record == null || record.length() <= 0) {
                                saveResult.value = false
                            } else {
                                saveResult.value = true
                            }
                        }
                    })
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logError(e)
                saveResult.value = false
            }
        } else {
            ZennonixTracker.ERROR_LOGGER.logError(Exception("final data null"))
            saveResult.value = false
        }
    }

}
