/*
 * Backs a trip screen by running record, layout, file and costing requests and publishing each
 * outcome as a one-shot event or LiveData value for observers. Most operations pass a request and
 * an anonymous callback to UseCaseHandler, and each callback turns success or failure into a
 * posted value. Many failure paths post the string "true", while the layout and sync success paths
 * post "false". Loading a trip record leads into fetchTrip, which may call itself once more to
 * download a second point file. Costing data is shared through one deferred request and cached in
 * costingArray, which getJobCostAmount reads or awaits.
 */
package app.trip.session

import android.view.MotionEvent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics3.ZennonixTracker
import app.notes.SingleLiveEvent
import app.callback.ResultCallback
import app.fetch.FetchRecordUseCase
import app.fetch.UpdateRecordsUseCase
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.LocationUtil
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.remote.Remote
import com.example.dynamicfields.utils.FormUtil
import com.google.android.gms.maps.model.LatLng
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.backgroundServices.upload.TripUploadService
import com.zoho.platform.fsm.data.model.offline.source.main.Trip
import com.zoho.platform.fsm.usecase.DeleteRecordUseCase
import com.zoho.platform.fsm.usecase.DownloadSignatureUseCase
import com.zoho.platform.fsm.usecase.LayoutUseCase
import com.zoho.platform.fsm.usecase.SaveRecordUseCase
import com.zoho.platform.fsm.usecase.UseCase.UseCaseCallback
import com.zoho.platform.fsm.usecase.UseCaseHandler
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import request.FlagRequest
import request.PayloadRequest
import retrofit2.await

class TripViewModel : ViewModel() {
  @JvmField var isTripStarted: Boolean = false
  @JvmField var fileId: String? = null
  @JvmField var uploadPath: String? = null
  var jobCosts: JSONArray? = null
  var forceEnded: Boolean = false
  @JvmField var tripFetchId: String? = null
  @JvmField var tripCode: String? = null
  /**
   * Written only through updateCreateTripPattern, which fetchTripLayout calls with the layout
   * response's sync data.
   */
  var createTripPattern: String = ""
    private set
  /**
   * Receives "false" once a layout pattern has been stored, and "true" on every failure or empty
   * response.
   */
  var layoutState: SingleLiveEvent<String> = SingleLiveEvent()

  var tripStatus: SingleLiveEvent<String> = SingleLiveEvent()
  var errorMessage: SingleLiveEvent<String> = SingleLiveEvent()
  var successMessage: SingleLiveEvent<String> = SingleLiveEvent()
  var touchEvents: SingleLiveEvent<MotionEvent> = SingleLiveEvent()
  var recordJson: SingleLiveEvent<JSONObject> = SingleLiveEvent()
  var tripFinished: SingleLiveEvent<Boolean> = SingleLiveEvent()
  var optimizedPoints: SingleLiveEvent<ArrayList<LatLng>> = SingleLiveEvent()
  var locationPoints: SingleLiveEvent<ArrayList<LatLng>> = SingleLiveEvent()
  var deleteSuccess: SingleLiveEvent<Boolean> = SingleLiveEvent()
  var endSuccess: SingleLiveEvent<Boolean> = SingleLiveEvent()
  var currentTrip: SingleLiveEvent<Trip> = SingleLiveEvent()
  var fetchedJson: SingleLiveEvent<JSONObject> = SingleLiveEvent()
  var saveError: SingleLiveEvent<String> = SingleLiveEvent()
  var scaleFactor: Double = 1.0
  var currencySymbol: String? = FormUtil.getDefaultCurrencySymbol(FSM.getApplicationInstance())
  /**
   * Each emission pairs the requested cost name with its amount, or with null when there is no
   * costing data or no matching entry.
   */
  val costAmounts: MutableLiveData<Pair<String, Int?>> = MutableLiveData()
  /**
   * costingRequest is the single shared fetch started by fetchCostingIfNeeded; costingArray is set
   * only when that fetch parses a response, and getJobCostAmount checks it first.
   */
  private var costingRequest: Deferred<JSONArray?>? = null
  private var costingArray: JSONArray? = null

  fun updateCreateTripPattern(createTripPattern: String) {
    try {
      this.createTripPattern = createTripPattern
    } catch (error: Exception) {
      ZennonixTracker.e(error)
    }
  }

  /**
   * Reads the route-log and optimized-path attachment lists from the record's raw JSON and picks
   * which point file to download first; any parse failure ends the trip view by posting
   * tripFinished.
   */
  fun loadTripRecord(record: Trip) {
    try {
      val json = record.rawJson?.let { JSONObject(it) }
      val routeLog = DataFormatter.getStringField(json, "Location_Log", "")
      val optimizedPath = DataFormatter.getStringField(json, "Optimized_Path_File", "")

      var tripLog = ""
      var optimized = ""

      // Only the first entry's file_Id is used; an empty string or an empty array leaves the id
      // blank.
      if (routeLog!!.isNotEmpty()) {
        val array = JSONArray(routeLog)
        if (array.length() > 0) {
          val object0 = array.getJSONObject(0)
          tripLog = object0.getString("file_Id")
        }
      }

      if (optimizedPath!!.isNotEmpty()) {
        val array = JSONArray(optimizedPath)
        if (array.length() > 0) {
          val object0 = array.getJSONObject(0)
          optimized = object0.getString("file_Id")
        }
      }

      // Example: with Location_Log "L1" and Optimized_Path_File "O1", fetchTrip("O1", true, "L1")
      // runs and later fetches L1; with only "L1" it runs fetchTrip("L1", false, ""); with
      // neither, the view finishes immediately.
      if (optimized.isEmpty() && tripLog.isEmpty()) {
        tripFinished.postValue(true)
      } else if (optimized.isEmpty()) {
        fetchTrip(tripLog, false, "")
      } else {
        fetchTrip(optimized, true, tripLog)
      }
    } catch (error: Exception) {
      ZennonixTracker.e(error)
      tripFinished.postValue(true)
    }
  }

  /**
   * Obtains an access token, builds the Trips layout call with it as a bearer header, and passes
   * that call to LayoutUseCase. Every failure, whether from the token, the call setup or the use
   * case, ends in layoutState "true".
   */
  fun fetchTripLayout() {
    try {
      ApplicationUtil.fetchAccessToken(object : ResultCallback<String?> {
        override fun onSuccess(token: String?) {
          try {
            val layouts = ApiClient.getBaseService().getLayouts(
              "Bearer $token",
              ZgidProvider.getZgid(),
              "Trips",
              "",
              "Fsm_Standard",
              true
            )
            UseCaseHandler.getInstance(FSM.getApplicationInstance()).execute(
              LayoutUseCase(),
              FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0)
                .setDisplayText("ONLINE_ONLY").build(),
              LayoutUseCase.LayoutRequest("Trips layout pattern_New", layouts),
              object : UseCaseCallback<LayoutUseCase.LayoutResponse?> {
                override fun onSuccess(response: LayoutUseCase.LayoutResponse?) {
                  try {
                    if (response != null && response.syncData != null) {
                      // The sync data is stored as its string form, so createTripPattern holds
                      // JSON text, not a parsed object.
                      updateCreateTripPattern(response.syncData.toString())
                      layoutState.postValue("false")
                    } else {
                      layoutState.postValue("true")
                    }
                  } catch (error: Exception) {
                    ZennonixTracker.e(error)
                    layoutState.postValue("true")
                  }
                }

                override fun onError(error: ZennonixTracker) {
                  layoutState.postValue("true")
                }
              }
            )
          } catch (error: Exception) {
            ZennonixTracker.e(error)
            layoutState.postValue("true")
          }
        }

        override fun onError(error: ZennonixTracker) {
          layoutState.postValue("true")
        }
      })
    } catch (error: Exception) {
      ZennonixTracker.e(error)
      layoutState.postValue("true")
    }
  }

  /**
   * Fetches the single Trips record identified by tripFetchId, which should be assigned before
   * this call; a response without data is reported through tripStatus "true" rather than
   * recordJson.
   */
  fun fetchTripList() {
    try {
      val handler: UseCaseHandler = UseCaseHandler.getInstance(FSM.getApplicationInstance())
      val requestBuilder: FlagRequest.FlagBuilder =
        FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY")
      handler.execute(
        FetchRecordUseCase(),
        requestBuilder.build(),
        FetchRecordUseCase.RequestValues(tripFetchId, "Trips"),
        object : UseCaseCallback<FetchRecordUseCase.ResponseValues?> {
          override fun onSuccess(responseValues: FetchRecordUseCase.ResponseValues?) {
            try {
              if (responseValues != null && responseValues.data != null) {
                recordJson.postValue(responseValues.data)
              } else {
                tripStatus.postValue("true")
              }
            } catch (error: Exception) {
              ZennonixTracker.e(error)
              tripStatus.postValue("true")
            }
          }

          public override fun onError(errorResponse: ZennonixTracker) {
            tripStatus.postValue("true")
          }
        }
      )
    } catch (error: Exception) {
      ZennonixTracker.e(error)
      tripStatus.postValue("true")
    }
  }

  /**
   * Wraps the record as {"data":[record]} before saving. On success fetchedJson receives the saved
   * record, which may be null; on failure saveError receives the server message or "true".
   */
  fun submitRecord(record: JSONObject?) {
    try {
      val data = JSONObject()
      val dataArray = JSONArray()
      dataArray.put(record)
      data.put("data", dataArray)

      val requestBuilder: PayloadRequest.Builder =
        PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY")
      UseCaseHandler.getInstance(FSM.getApplicationInstance()).execute(
        SaveRecordUseCase(),
        requestBuilder.build(),
        SaveRecordUseCase.SaveRecordRequest(data, "Trips"),
        object : UseCaseCallback<SaveRecordUseCase.SaveRecordResponse?> {
          override fun onSuccess(response: SaveRecordUseCase.SaveRecordResponse?) {
            fetchedJson.postValue(response?.getRecord())
          }

          public override fun onError(errorResponse: ZennonixTracker) {
            try {
              // A server message is shown only for non-500 errors that carry one; a 500 or a
              // missing message falls back to the generic "true".
              if ((errorResponse.errorCode != 500) && errorResponse.message != null) {
                saveError.postValue(errorResponse.message)
              } else {
                saveError.postValue("true")
              }
            } catch (error: Exception) {
              ZennonixTracker.e(error)
              saveError.postValue("true")
            }
          }
        }
      )
    } catch (error: Exception) {
      ZennonixTracker.e(error)
      saveError.postValue("true")
    }
  }

  /**
   * The ending flag only chooses which event reports the outcome: endSuccess when ending a trip,
   * deleteSuccess otherwise.
   */
  fun deleteTripRecord(recordId: String, ending: Boolean) {
    UseCaseHandler.getInstance(FSM.getApplicationInstance()).execute(
      DeleteRecordUseCase(),
      PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
      DeleteRecordUseCase.DeleteRequestValues(recordId, "Trips"),
      object : UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues?> {
        override fun onSuccess(response: DeleteRecordUseCase.DeleteResponseValues?) {
          if (ending) {
            endSuccess.postValue(true)
          } else {
            deleteSuccess.postValue(true)
          }
          // If the deleted record is the trip the global trip model is tracking, that state is
          // cleared so it does not point at a removed record.
          if (FSM.getTripGlobalViewModel().isRunningTrip(recordId)) {
            FSM.getTripGlobalViewModel().clearTrip()
          }
        }

        public override fun onError(errorResponse: ZennonixTracker) {
          if (ending) {
            endSuccess.postValue(false)
          } else {
            deleteSuccess.postValue(false)
          }
        }
      }
    )
  }

  /**
   * Sends the record as the update payload {"data":[record]}, with no id list, and routes the
   * outcome through postMessage, so isSuccess chooses successMessage or errorMessage for both
   * results.
   */
  fun syncTripRecord(record: JSONObject?, isSuccess: Boolean, runFinishedCallback: Boolean = false) {
    try {
      val data = JSONObject()
      val dataArray = JSONArray()
      dataArray.put(record)
      data.put("data", dataArray)

      val requestBuilder: PayloadRequest.Builder =
        PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY")
      UseCaseHandler.getInstance(FSM.getApplicationInstance()).execute(
        UpdateRecordsUseCase(),
        requestBuilder.build(),
        UpdateRecordsUseCase.UpdateRecordsRequestValues(null, "Trips").also { values -> values.finalData = data },
        object : UseCaseCallback<UpdateRecordsUseCase.UpdateRecordsResponseValues?> {
          override fun onSuccess(response: UpdateRecordsUseCase.UpdateRecordsResponseValues?) {
            postMessage("false", isSuccess)
            // The global trip is cleared only after a successful update; a failed update keeps it.
            if (runFinishedCallback) {
              FSM.getTripGlobalViewModel().clearTrip()
            }
          }

          public override fun onError(errorResponse: ZennonixTracker) {
            try {
              if (errorResponse.errorCode != 500 && errorResponse.message != null) {
                postMessage(errorResponse.message, isSuccess)
              } else {
                postMessage("true", isSuccess)
              }
            } catch (error: Exception) {
              ZennonixTracker.e(error)
              postMessage("true", isSuccess)
            }
          }
        }
      )
    } catch (error: Exception) {
      ZennonixTracker.e(error)
      postMessage("true", isSuccess)
    }
  }

  /**
   * Downloads a point file and parses it into coordinates. isSuccess marks the primary download:
   * it posts to locationPoints and, when fallbackFileId is given, starts one more download with an
   * empty fallback, so the chain stops after two.
   */
  private fun fetchTrip(fileId: String, isSuccess: Boolean, fallbackFileId: String) {
    UseCaseHandler.getInstance(FSM.getApplicationInstance()).execute(
      DownloadSignatureUseCase(),
      PayloadRequest.Builder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
      DownloadSignatureUseCase.DownloadRequest(fileId),
      object : UseCaseCallback<DownloadSignatureUseCase.DownloadResponse?> {
        override fun onSuccess(response: DownloadSignatureUseCase.DownloadResponse?) {
          if (response != null) {
            // An unparsable stream yields an empty list, so observers still receive a value.
            val points = LocationUtil.parseLatLngs(response.stream)
              ?: ArrayList()
            if (isSuccess) {
              locationPoints.postValue(points)
              if (fallbackFileId.isNotEmpty()) {
                fetchTrip(fallbackFileId, false, "")
              }
            } else if (locationPoints.value != null) {
              optimizedPoints.postValue(points)
            } else {
              locationPoints.postValue(points)
            }
          } else if (isSuccess) {
            tripFinished.postValue(true)
          }
        }

        public override fun onError(error: ZennonixTracker) {
          if (isSuccess) {
            tripFinished.postValue(true)
          }
        }
      }
    )
  }

  /**
   * Starts the costing settings request on the IO dispatcher unless a request already exists or
   * data is cached, so repeated calls share one Deferred. A fetch that fails or returns nothing
   * completes with null and stays stored in costingRequest, so later awaits get that same null.
   */
  fun fetchCostingIfNeeded() {
    if (costingRequest == null && costingArray == null) {
      costingRequest = viewModelScope.async(Dispatchers.IO) {
        try {
          val service = ApiClient.getBaseService()
          val token = Remote.getAuthToken()
          val call = service.getTripCostingSettings(token, ZgidProvider.getZgid())

          if (call != null) {
            val response = (call as retrofit2.Call<com.google.gson.JsonObject>).await()
            // The response's "data" element is converted through its string form into an org.json
            // array and cached before it becomes the deferred result.
            return@async response?.let {
              val data = it["data"]
              val array = JSONArray(data.toString())
              costingArray = array
              array
            }
          }
          null
        } catch (e: Exception) {
          ZennonixTracker.e(e)
          null
        }
      }
    }
  }

  /**
   * isSuccess only selects the target event: successMessage when true, errorMessage when false.
   */
  private fun postMessage(message: String?, isSuccess: Boolean) {
    if (isSuccess) {
      successMessage.postValue(message)
    } else {
      errorMessage.postValue(message)
    }
  }

  /**
   * Asks TripUploadService to force-end the trip off the main thread and reports every outcome
   * through successMessage. "false" means it completed, and "true" means a missing id or an
   * exception without a usable message.
   */
  fun forceEndTrip(tripId: String?) {
    if (tripId.isNullOrEmpty()) {
      postMessage("true", true)
      return
    }
    viewModelScope.launch(Dispatchers.IO) {
      try {
        TripUploadService.forceEndTrip(tripId)
        withContext(Dispatchers.Main) {
          postMessage("false", true)
        }
      } catch (error: Exception) {
        ZennonixTracker.e(error)
        withContext(Dispatchers.Main) {
          val message = error.message
          // An exception message that is empty or literally "true" is treated as the generic case;
          // any other text is passed on as shown.
          if (message.isNullOrEmpty() || message == "true") {
            postMessage("true", true)
          } else {
            postMessage(message, true)
          }
        }
      }
    }
  }

  /**
   * Runs on viewModelScope's main dispatcher, which setValue on costAmounts requires. It uses
   * cached costing data when present, otherwise starts or joins the shared request and suspends
   * until it completes.
   */
  fun getJobCostAmount(name: String) {
    viewModelScope.launch {
      try {
        val cached = costingArray
        if (cached != null) {
          storeCostAmount(name, cached)
          return@launch
        }

        if (costingRequest == null) {
          fetchCostingIfNeeded()
        }
        val request = costingRequest
        // This stays reachable only if the request could not be created; the result then reports
        // null for this name.
        if (request == null) {
          costAmounts.setValue(name to null)
          return@launch
        }
        storeCostAmount(name, request.await())
      } catch (error: Exception) {
        ZennonixTracker.e(error)
        costAmounts.setValue(name to null)
      }
    }
  }

  /**
   * Scans the costing entries in order and returns the first amount whose name matches, ignoring
   * case. Example: with [{"name":"Fuel","amount":12}], "fuel" gives 12 and "Toll" gives null. A
   * matching entry without a numeric amount gives 0 through optInt.
   */
  private fun findCostAmount(array: JSONArray?, costName: String): Int? {
    if (array == null) {
      return null
    }
    for (index in 0 until array.length()) {
      val jsonObject = array.getJSONObject(index)
      if (jsonObject.optString("name").equals(costName, true)) {
        return jsonObject.optInt("amount")
      }
    }
    return null
  }

  private fun storeCostAmount(costName: String, array: JSONArray?) {
    costAmounts.setValue(costName to findCostAmount(array, costName))
  }
}
