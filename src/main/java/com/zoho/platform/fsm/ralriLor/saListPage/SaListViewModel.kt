/*
 * Backs the service-appointment list screen: it loads pages of appointments from
 * AppointmentRepository in one of three ways (by custom view, by one day, or by the route-planner
 * work sequence) and appends each page to a running list exposed through LiveData. The companion
 * object puts a built-in route-planner view in front of the server's custom views while the
 * ENABLE_ROUTE_PLANNER flag is on, and limits inactive users to four named views. Callers set
 * sort, filter, date and custom-view state through the setters before fetching, and
 * getDateFilterBody turns that state into a multipart filter body. fetchJalbeVanByCvid,
 * fetchSaRecordsByDate and fetchWorkSequenceAppointments also send pending preference changes to
 * the cached user preferences and to the server. Deletion, custom-view loading and time-off event
 * lookups go through UseCaseHandler callbacks that post their results to their own LiveData.
 */
package com.zoho.platform.fsm.ralriLor.saListPage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics3.ZennonixTracker
import com.example.localization.utils.StringUtils
import com.google.gson.Gson
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.entity.CustomView
import com.zoho.platform.fsm.data.model.offline.source.sub.Info
import com.zoho.platform.fsm.data.model.responses.AppointmentList
import com.zoho.platform.fsm.data.model.responses.WorkSequenceRoute
import com.zoho.platform.fsm.usecase.CustomViewUseCase
import com.zoho.platform.fsm.usecase.DeleteRecordUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import app.util.AesUtils
import config.FeatureFlags
import events.FetchEventsUseCase
import app.fields.ui.FilterJsonUtils
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import repository.AppointmentRepository
import request.FlagRequest
import request.PayloadRequest
import app.notes.AppointmentDateRange
import app.notes.ApplicationUtil
import app.notes.CustomListView
import app.notes.DateUtils
import app.notes.Pref
import app.notes.DataFormatter
import app.strings.ModulesSingleton
import app.notes.SingleLiveEvent

class SaListViewModel : ViewModel() {

   private val logger = Logger("SaListViewModel")

   companion object {
      const val WORK_SEQUENCE_TYPE = "work_sequence"
      const val CUSTOM_CATEGORY_TYPE = "custom_category"
      // Built once, when the companion object is first used, so its display name comes from the
      // string resource resolved at that moment.
      private val workSequenceView: CustomView = createWorkSequenceView()

      // The id and the api name are both WORK_SEQUENCE_TYPE, which is the value findCustomViewById
      // and isWorkSequenceSelected compare against.
      private fun createWorkSequenceView(): CustomView = CustomView().apply {
         setId(WORK_SEQUENCE_TYPE)
         setApiName(WORK_SEQUENCE_TYPE)
         setName(StringUtils.getStringValue(FSM.getAppContext(), R.string.route_planner_title))
         setCategory(CUSTOM_CATEGORY_TYPE)
         setCategoryName("")
         setSystemName("MYVIEWS")
         setSystemDefined(true)
      }

      // Returns null for null input. For inactive users it keeps only the four listed views, in
      // input order, and never adds the route-planner view. For everyone else it puts the
      // route-planner view first when the flag is on. For example, input [A, B] with the flag on
      // gives JSON for [route planner, A, B], and with the flag off gives [A, B].
      fun serializeCustomViews(customViews: List<CustomView?>?): String? {
      if (customViews == null) return null
         if(ApplicationUtil.isUserInactive){
            val value = mutableListOf<CustomView?>()
            customViews.forEach {
                  // A null entry gives a null api name, and Kotlin's nullable equals then returns
                  // false, so null entries are dropped from the inactive-user list.
                  if(it?.getApiName().equals("All_Service_Appointments")
                     ||it?.getApiName().equals("My_In_Progress_Service_Appointments")
                     ||it?.getApiName().equals("My_Dispatched_Service_Appointments")
                     ||it?.getApiName().equals("My_Overdue_Service_Appointments")){
                    value.add(it)
                     }
            }
            return Gson().toJson(value)
         }
         // A new list is built here, so the caller's list is left unchanged.
         val finalCustomViews = if (isRoutePlannerEnabled()) {
            mutableListOf<CustomView?>().apply { add(workSequenceView); addAll(customViews) }
         } else customViews
         return Gson().toJson(finalCustomViews)
      }

      // Only the built-in view can be resolved. A null id, any other id, or the flag being off
      // returns null.
      fun findCustomViewById(cvid: String?): CustomView? {
         if (cvid == null || !isRoutePlannerEnabled()) return null

         if (cvid == workSequenceView.getId()) {
            return workSequenceView
         }

         return null
      }

      // Either the id or the name can identify the work-sequence view, and neither matches while
      // the route-planner flag is off.
      fun isWorkSequenceSelected(cvid: String?, cvName: String? = null): Boolean {
         return isRoutePlannerEnabled() && (cvid == WORK_SEQUENCE_TYPE || cvName == WORK_SEQUENCE_TYPE)
      }

      // Every other check in the companion depends on this, so the route-planner view is shown and
      // matched only while this flag reads as enabled.
      fun isRoutePlannerEnabled(): Boolean {
         return FeatureFlags.isEnabled("ENABLE_ROUTE_PLANNER")
      }
   }

   /**
    * Filled by fetchCustomViews and set to null when that fails. fetchSaRecordsByDate's new flow
    * searches it for the All_Service_Appointments view.
    */
   private val customViews = SingleLiveEvent<List<CustomView>>()
   /**
    * Within this class only updateAppointments writes it, and it always appends, so the list grows
    * page by page. Starting over means resetting it through the mutable getter.
    */
   val appointments = MutableLiveData<List<AppointmentList>>()
   /**
    * Holds the "data" array of time-off events from fetchAppointmentsForDate, or an empty array on
    * any failure.
    */
   private val listResult = MutableLiveData<JSONArray>()
   private val info = MutableLiveData<Info>()
   /**
    * Feeds getSelectedDateRange. fetchWorkSequenceAppointments sets it to the current date when it
    * is null.
    */
   var selectedDate: Date? = null
      private set
   /**
    * Records the last date passed to fetchSaRecordsByDate.
    */
   private var fetchedDate: Date? = null
   /**
    * Each fetch method sets it to true on a first call.
    */
   var loading = MutableLiveData<Boolean>()
   private var progressVisible = SingleLiveEvent<Boolean>()
   private var refreshing = SingleLiveEvent<Boolean>()
   private var loadingMore = SingleLiveEvent<Boolean>()
   val pagedAppointments = MutableLiveData<List<AppointmentList>>()
   /**
    * Filter in client format. getDateFilterBody converts it with FilterJsonUtils.toServerFilter,
    * and an empty object means no user filter.
    */
   var filterJson: JSONObject = JSONObject()
   /**
    * When true, getSelectedDateRange returns null, so no date range is sent with filters or
    * repository calls.
    */
   var customViewSelected = false
   /**
    * When empty, fetches sort by Scheduled_Start_Date_Time descending. When not empty, it must
    * contain both Sort and Sort_By, or getString throws and the whole fetch is dropped by the
    * outer catch.
    */
   var sortJson: JSONObject = JSONObject()
   var filterAdvanced = false
   var deleteStatus = SingleLiveEvent<Boolean>()
   /**
    * Set only when a delete fails with CANNOT_DELETE_CHILD.
    */
   private var errorMessage: String = ""
   /**
    * Receives the advancedFilterApplied argument after each successful page.
    */
   var loaded = SingleLiveEvent<Boolean>()
   /**
    * Pending preference changes, gathered by putPreferenceField and sent by the next fetch. An
    * empty object serializes as "{}", so it still counts as pending. Only null skips the sync.
    */
   var preferenceJson: JSONObject? = null
   private val savedFilters = SingleLiveEvent<JSONObject>()
   /**
    * Set by the work-sequence fetch and cleared to null at the start of each custom-view fetch.
    */
   val workSequenceRoute = MutableLiveData<WorkSequenceRoute>()

   /**
    * Queries time-off events for the stored user across the whole day of value, in the user's
    * calendar. For example, a value at 14:30 gives bounds of 00:00:00 and 23:59:59 on that same
    * day, both formatted with the time-zone offset. Results arrive asynchronously in listResult.
    */
   fun fetchAppointmentsForDate(value: Date) {
     try {
     val calendar = DateUtils.getUserCalendar().apply { setTime(value) }
     calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
      calendar.set(Calendar.SECOND, 0)
      val startDateTime = DateUtils.formatDateTimeWithOffset(calendar.time)
      calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
      calendar.set(Calendar.SECOND, 59)
      val endDateTime = DateUtils.formatDateTimeWithOffset(calendar.time)
      val useCaseHandler: UseCaseHandler = UseCaseHandler.getInstance(FSM.getAppContext())
         val request: FlagRequest = FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build()
      val origin = Pref.getString("USER_ID" ,"")
         // The user id is stored encrypted, so it is decrypted before being put into the select
         // query.
         val userId = AesUtils.decryptFromJson(origin)
      val useCase = FetchEventsUseCase()
      val payload = JSONObject().apply {
      put("select_query", DataFormatter.buildTimeOffQuery(startDateTime, endDateTime, userId))
   }
   val body = payload.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

      useCaseHandler.execute(useCase, request, FetchEventsUseCase.RequestValues(body),
         object : UseCase.UseCaseCallback<FetchEventsUseCase.ResponseValue> {
      override fun onError(errorResponse: ZennonixTracker) {
      // An empty array is posted on error, so observers always receive a value for each call.
      getListResultMutable().value = JSONArray()
         }

      override fun onSuccess(response: FetchEventsUseCase.ResponseValue?) {
      // Stays empty unless each step succeeds. A null response, a null body, an unreadable or
      // empty body, or bad JSON all end with an empty array being posted.
      var jsonArray = JSONArray()
      try {
      if(response != null){
      if(response.getEvents() != null){
      if(response.getEvents().body() != null){
      var stringData: String? = null
         try {
      stringData = response.getEvents().body()!!.string()
         } catch (e: IOException) {
      ZennonixTracker.logError(e)
         }
      if (stringData != null && stringData.isNotEmpty()) {
      val eventsResponse = JSONObject(stringData)
      // getJSONArray throws when "data" is missing. The catch below then leaves the array empty.
      jsonArray = eventsResponse.getJSONArray("data")
         }
         }
            }
         }
      } catch (exception: JSONException) {
      ZennonixTracker.logError(exception)
         }
      getListResultMutable().value = jsonArray
         }
      })
   } catch(ex: Exception){
      ZennonixTracker.logError(ex)
      // Covers failures while building the request, such as bad user-id data, before any callback
      // can run.
      listResult.value = JSONArray()
   }

   }

   /**
    * Appends a page to appointments and always posts a new list object. For example, 20 current
    * rows plus a 10-row page gives a new 30-row list. An empty or null page posts the current
    * rows, or an empty list, so observers are still notified. If an exception occurs, it is logged
    * and the value is left as it was.
    */
   private fun updateAppointments(newPageAppointments: List<AppointmentList>?) {
   try{
      val currentAppointments = appointments.value

      if (newPageAppointments.isNullOrEmpty()) {
      val safeCurrent = if (currentAppointments.isNullOrEmpty()) ArrayList() else currentAppointments
      appointments.value = safeCurrent
      } else {
      val updatedList = mutableListOf<AppointmentList>().apply {
      addAll(if (currentAppointments.isNullOrEmpty()) ArrayList() else currentAppointments)
      addAll(newPageAppointments)
         }
      appointments.value = updatedList
        }
   } catch(ex: Exception){
      ZennonixTracker.logError(ex)
   }
   }

   /**
    * Returns null when a custom view is selected or no date is set. Otherwise it returns the range
    * of the selected day in the user's time zone.
    */
   private fun getSelectedDateRange(): AppointmentDateRange? {
      if (getCustomViewSelected()) {
         return null
      }

      return selectedDate?.let { date ->
         val userTimeZone = DateUtils.getUserCalendar().timeZone
         AppointmentDateRange.forDate(date, userTimeZone)
      }
   }

   // ------------------- LiveData -------------------
   fun getAppointmentsLiveData(): MutableLiveData<List<AppointmentList>> = appointments
   fun getListResultLiveData(): LiveData<JSONArray> = listResult
   fun getLoadingLiveData(): LiveData<Boolean> = loading
   fun getRefreshing(): LiveData<Boolean> = refreshing
   fun getLoadingMore(): LiveData<Boolean> = loadingMore
   fun getDeleteStatusLiveData(): LiveData<Boolean> = deleteStatus
   fun getSavedFilters(): SingleLiveEvent<JSONObject> = savedFilters
   @JvmName("getWorkSequenceRouteLiveData")
   fun getWorkSequenceRouteLiveData(): LiveData<WorkSequenceRoute> = workSequenceRoute
   fun setSelectedDate(value: Date?) {
      selectedDate = value
   }

   fun getListResultMutable(): MutableLiveData<JSONArray> = listResult
   fun getCustomViews(): MutableLiveData<List<CustomView>> = customViews
   fun getProgressVisible(): LiveData<Boolean> = progressVisible
   fun getPagedAppointmentsLiveData(): LiveData<List<AppointmentList>> = pagedAppointments
   /**
    * The property filterJson already compiles to a JVM getFilterJson(), so this function is
    * renamed for Java callers to avoid a clash. The other names ending in 1 below use the same
    * renaming for the same reason.
    */
   @JvmName("getFilterJson1")
   fun getFilterJson(): JSONObject = filterJson
   fun setFilterJsonValue(value: JSONObject) {
      this.filterJson = value
   }

   @JvmName("setCustomViewSelected1")
   fun setCustomViewSelected(customViewSelected: Boolean) {
      this.customViewSelected = customViewSelected
   }

   fun setErrorMessage(string: String) {
      this.errorMessage = string
   }

   @JvmName("getCustomViewSelected1")
   fun getCustomViewSelected(): Boolean = customViewSelected
   @JvmName("getFilterAdvanced1")
   fun getFilterAdvanced(): Boolean = filterAdvanced
   fun getErrorMessage(): String = errorMessage

   @JvmName("getSortJson1")
   fun getSortJson(): JSONObject = sortJson

   /**
    * Deletes one Service_Appointments record online and posts true or false to deleteStatus.
    */
   fun deleteAppointment(id: String) {
      val useCaseHandler: UseCaseHandler = UseCaseHandler.getInstance(FSM.getAppContext())
      val request: PayloadRequest = PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build()
      useCaseHandler.execute(DeleteRecordUseCase(),request,DeleteRecordUseCase.DeleteRequestValues(id, "Service_Appointments"), object : UseCase.UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues?> {
      override fun onError(errorResponse: ZennonixTracker) {
      try {
      val errorMessage = errorResponse.message
      // Error code 500 and a null message skip parsing. Only CANNOT_DELETE_CHILD with details sets
      // a message. Any other failure posts false with the earlier errorMessage left unchanged.
      if (errorResponse.errorCode != 500 && errorMessage != null) {
      val jsonObject = JSONObject(errorMessage)
      // Takes the first element when the error is wrapped in a data array. For example,
      // {"data":[{"code":"CANNOT_DELETE_CHILD","details":{"module":"X"}}]} gives the inner object.
      val responseJson = if (jsonObject.optJSONArray("data") != null) jsonObject.getJSONArray("data").getJSONObject(0) else jsonObject
      if ("CANNOT_DELETE_CHILD" == responseJson.optString("code") && responseJson.has("details")) {
      val details = responseJson.getJSONObject("details")
         var errorMessageString = details.optString("module")
         // The blocking module's api name is turned into its display name and put into the
         // localized privilege message.
         errorMessageString = String.format(StringUtils.getStringValue(FSM.getAppContext(), R.string.common_info_privilege_to_delete_error), ModulesSingleton.getModuleName(errorMessageString, false))

         // This runs before deleteStatus is posted, so an observer that receives false can already
         // read getErrorMessage.
         setErrorMessage(errorMessageString)
      }
         }
      } catch (ex: Exception) {
      // A message that is not JSON lands here, and the delete is still reported as failed.
      ZennonixTracker.logError(ex)
         }
         deleteStatus.value = false
      }

      override fun onSuccess(response: DeleteRecordUseCase.DeleteResponseValues?) {
         deleteStatus.value = true
      }
        })

   }

   /**
    * Combines the user filter with the selected day's range. With neither present it returns an
    * empty JSON body. When the server filter is empty, the date criterion is sent alone. When the
    * server filter has a "group", the date criterion is added to that group. Otherwise both are
    * wrapped in an AND group. For example, one status criterion plus a date gives
    * {"group_operator":"AND","group":[status, dateRange]}.
    */
   fun getDateFilterBody(): RequestBody {
      try {
         val selectedDateRange = getSelectedDateRange()
         val datefilterbody = if (selectedDateRange != null) buildDateRangeFilter(selectedDateRange) else null
         if (getFilterJson().length() > 0 || (datefilterbody?.length() ?: 0) > 0) {
            val serverFilter = FilterJsonUtils.toServerFilter(getFilterJson())

            val finalFilter: JSONObject = if (serverFilter.length() == 0) {
               // If filterJson converts to an empty object and there is no date range, the empty
               // server filter is sent as is.
               datefilterbody ?: serverFilter
            } else {
               if ((datefilterbody?.length()?: 0) > 0) {
                  val group = if (serverFilter.has("group"))
                     serverFilter
                  else {
                     // The single criterion is made the first member of a new AND group, so the
                     // date range can be added next to it.
                     JSONObject("""{"group_operator":"AND","group":[$serverFilter]}""")
                  }
                  val groupArray = group.getJSONArray("group")
                  groupArray.put(datefilterbody)
                  group
               } else {
                  serverFilter
               }
            }

            return MultipartBody.Builder().setType(MultipartBody.FORM)
               .addFormDataPart("filters", finalFilter.toString()).build()
         }
      } catch (exception: Exception) {
         ZennonixTracker.logError(exception)
      }
      // Also returned when any step above throws, so callers always get a body.
      return "".toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
   }

   /**
    * Builds a filter from the given date alone. filterJson and customViewSelected are ignored. The
    * new-flow branch of fetchSaRecordsByDate uses it.
    */
   private fun buildDateFilterBody(date: Date): RequestBody {
   val logger = this.logger.trace("constructFilterByDate")
   logger.begin()
   logger.info("date: $date")
         try {
         val userTimeZone = DateUtils.getUserCalendar().timeZone
         val dateRange = AppointmentDateRange.forDate(date, userTimeZone)
         val dateFilter = buildDateRangeFilter(dateRange)

         return MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("filters", dateFilter.toString()).build()
      } catch (ex: Exception) {
         ZennonixTracker.logError(ex)
         logger.recordException(ex)
         logger.end()
         return "".toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
      }
   }

   /**
    * Produces one criterion, Appointment_Time_Range between the range's start and end. Both the
    * date-only body and the combined body use it.
    */
   private fun buildDateRangeFilter(dateRange: AppointmentDateRange): JSONObject {
      return JSONObject().apply {
         put("api_name", "Appointment_Time_Range")
         put("comparator", "between")
         put("value", JSONArray().apply {
         put(dateRange.start)
         put(dateRange.end)
            })
      }
   }


   /**
    * Stores one pending preference under key, and an empty key is ignored. For Custom_List_Fields
    * the value is replaced by one array: the default fields, then the currently selected field
    * keys, then each api_name in value. For example, defaults [A], selected {B} and value
    * [{"api_name":"C"}] give [A, B, C].
    */
   fun putPreferenceField(key: String = "", value: Any? = "") {
   try{
      if (key.isEmpty()) return
      var updatedValue = value

      if (key == "Custom_List_Fields") {
         val finalFields = JSONArray()
         CustomListView.getDefaultFields("Service_Appointments").forEach { finalFields.put(it) }
         val currentFields = CustomListView.getSelectedFields("Service_Appointments").keys()
         while (currentFields.hasNext()) finalFields.put(currentFields.next())
         // A value that is not an array, or is an empty array, adds nothing. An element that is
         // not an object makes getJSONObject throw, the catch logs it, and the key is not stored.
         if (value is JSONArray && value.length() > 0) {
            for (i in 0 until value.length()) {
               finalFields.put(value.getJSONObject(i).optString("api_name"))
            }
         }
      updatedValue = finalFields
      }

      // Creates preferenceJson when it is first needed. Later calls with the same key overwrite
      // earlier ones until a fetch sends them.
      val currentFilter = preferenceJson ?: JSONObject().also { preferenceJson = it }
      currentFilter.put(key, updatedValue)
      }catch (e: Exception) {
         ZennonixTracker.logError(e)
      }
   }

   /**
    * Loads one page for a custom view using the caller's filter body. The route-planner view is
    * handed to fetchWorkSequenceAppointments. A first call raises all four progress signals.
    */
   fun fetchJalbeVanByCvid(
      cvid: String, isFirstCall: Boolean, filter: RequestBody, perPage: Int, page: Int,
      cvName: String, advancedFilterApplied: Boolean
   ) {
      try {
         if(isRoutePlannerEnabled() && isWorkSequenceSelected(cvid, cvName)) {
            fetchWorkSequenceAppointments(isFirstCall, advancedFilterApplied)
            return
         }
         if (isFirstCall) {
            loading.value = true
            progressVisible.value = true
            refreshing.value = true
            loadingMore.value = true
         }

        val sortByJson = getSortJson()

         var sortKey = "Scheduled_Start_Date_Time"
         var sortOrder = "desc"

         if (sortByJson.length() > 0) {
            sortKey = sortByJson.getString("Sort")
            sortOrder = sortByJson.getString("Sort_By")
         }
         // The range is read before the coroutine starts, so changing selectedDate afterwards does
         // not affect this request.
         val dateRange = getSelectedDateRange()
         // The Main dispatcher is used because LiveData.value may only be assigned on the main
         // thread.
         viewModelScope.launch(Dispatchers.Main + FSM.exceptionHandler) {
            // Clears any route left by an earlier work-sequence load, so it is not shown next to a
            // list that has no route.
            workSequenceRoute.value = null
            val response = AppointmentRepository.safeFetchBulkSARecords(cvid, filter, perPage, page, sortKey, sortOrder, cvName,advancedFilterApplied, dateRange)
            if (response.saList != null) {
               pagedAppointments.value = response.saList!!
               updateAppointments(response.saList)
            } else {
               pagedAppointments.value = ArrayList()
               updateAppointments(ArrayList())
            }
            loaded.value = advancedFilterApplied
            info.value = response.info

         }
         // Sends pending preferences: each key is merged into the cached Service_Appointments
         // preferences (created if missing), and only the pending keys are sent to the server
         // under "preference".
         if (!preferenceJson?.toString().isNullOrEmpty()) {
            // Merge the pending preferences into the stored ones and sync them to the server
            viewModelScope.launch(Dispatchers.Main) {
               try {
                  // A cached value that is not a JSONObject makes this cast throw, and the catch
                  // below skips the whole sync.
                  val jsonObject : JSONObject = FSM.getInstance().getUserPreferences().get("Service_Appointments") as JSONObject? ?:
                  JSONObject()
                   val preferenceObject = preferenceJson
                  preferenceObject!!.keys().forEach {
                  jsonObject.put(it, preferenceObject[it])
                     }
                  FSM.getInstance().getUserPreferences().put("Service_Appointments", jsonObject)
                  val payload = JSONObject().put("preference", preferenceObject)
               val requestBody = payload.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
               // Cleared before the save call, so any putPreferenceField calls made after this
               // start a new pending object.
               preferenceJson = null
               AppointmentRepository.saveUserPreference("Service_Appointments", requestBody)
               } catch (ex: Exception) {
               ZennonixTracker.logError(ex)
               }
            }
         }
      } catch (ex: Exception) {
         ZennonixTracker.logError(ex)
      }
   }

   /**
    * Inactive users read custom views from offline data only. Everyone else reads offline data
    * first. Offline sync is off in both cases.
    */
   fun fetchCustomViews() {
         val handler = UseCaseHandler.getInstance(FSM.getAppContext())
         val request: FlagRequest = FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false)
         .setSortOrder(0).setDisplayText(if (ApplicationUtil.isUserInactive) "OFFLINE_ONLY" else "OFFLINE_FIRST").build()

         handler.execute(CustomViewUseCase(), request, CustomViewUseCase.CustomViewRequest("Service_Appointments"), object : UseCase.UseCaseCallback<CustomViewUseCase.CustomViewResponse?> {
      override fun onError(errorResponse: ZennonixTracker) {
      customViews.value = null
         }

      override fun onSuccess(response: CustomViewUseCase.CustomViewResponse?) {
      val customViews = response?.getCustomViews()
         // Null is posted both when the response has no views and when the call fails, so
         // observers must handle a null list.
         this@SaListViewModel.customViews.value = customViews ?: null
         }
      })
   }

   /**
    * Unlike fetchJalbeVanByCvid, this does not set refreshing. The same sort rules apply.
    */
   fun fetchSaRecordsByDate(date: Date, perPage: Int, page: Int, isFirstCall: Boolean, advancedFilterApplied: Boolean){
      val logger = this.logger.trace("fetchSaRecordsByDate")
      logger.begin()
      logger.info("date: $date, perPage: $perPage, page: $page")
      try {
      if (isFirstCall) {
      loading.value = true
         progressVisible.value = true
         loadingMore.value = true
         }

      val sortByJson = getSortJson()
         var sortKey = "Scheduled_Start_Date_Time"
         var sortOrder = "desc"

         if (sortByJson.length() > 0) {
      sortKey = sortByJson.getString("Sort")
         sortOrder = sortByJson.getString("Sort_By")
         }

      // Only this method records the date it was last asked for.
      fetchedDate = date
         val userTimeZone = DateUtils.getUserCalendar().timeZone
         val dateRange = AppointmentDateRange.forDate(date, userTimeZone)
         val isNewFlow = FeatureFlags.isEnabled("AGENT_QUEUE")
         logger.info("isNewFlow: $isNewFlow")
         // With AGENT_QUEUE off, the repository is queried by the day's start and end alone, with
         // no custom view or user filter.
         if(!isNewFlow){
            viewModelScope.launch(Dispatchers.Main + FSM.exceptionHandler) {
               try {
                  val startDate = dateRange.start
                  val endDate = dateRange.end
                  val response = AppointmentRepository.safeFetchBulkSARecordsByDate(startDate, endDate, perPage, page, sortKey, sortOrder, advancedFilterApplied)
                  if (response.saList != null) {
                     pagedAppointments.value = response.saList!!
                     updateAppointments(response.saList)
                  } else {
                     pagedAppointments.value = ArrayList()
                     updateAppointments(ArrayList())
                  }
                  info.value = response.info
                  loaded.value = advancedFilterApplied

               } catch (e: Exception) {
                  ZennonixTracker.logError(e)
                  logger.logException("inside !isNewFlow viewModelScope", e)
               }
            }
         } else{
            // With AGENT_QUEUE on, the All_Service_Appointments view is queried with a date-only
            // filter body. If custom views are not loaded yet, empty id and name strings are sent.
            viewModelScope.launch(Dispatchers.Main + FSM.exceptionHandler) {
               try {
                  val view = customViews.value?.find { it?.getApiName() == "All_Service_Appointments" }
                  val cvid = view?.getId() ?: ""
                  val cvName = view?.getApiName() ?: ""

                  val bodyContent = buildDateFilterBody(date)
                  val response = AppointmentRepository.safeFetchBulkSARecords(cvid, bodyContent, perPage, page, sortKey, sortOrder, cvName, advancedFilterApplied, dateRange)
                  if (response.saList != null) {
                     pagedAppointments.value = response.saList!!
                     updateAppointments(response.saList)
                  } else {
                     pagedAppointments.value = ArrayList()
                     updateAppointments(ArrayList())
                  }
                  info.value = response.info
                  loaded.value = advancedFilterApplied
               } catch (e: Exception) {
                  ZennonixTracker.logError(e)
                  logger.logException("inside isNewFlow viewModelScope", e)
               }
            }
         }


         // Sends pending preferences the same way as fetchJalbeVanByCvid.
         if (!preferenceJson?.toString().isNullOrEmpty()) {
            viewModelScope.launch(Dispatchers.Main) {
               try {
                  val jsonObject : JSONObject = FSM.getInstance().getUserPreferences().get("Service_Appointments") as JSONObject? ?:
                  JSONObject()
                  val preferenceObject = preferenceJson
                  preferenceObject!!.keys().forEach {
                     jsonObject.put(it, preferenceObject[it])
                  }
                  FSM.getInstance().getUserPreferences().put("Service_Appointments", jsonObject)

                  val payload = JSONObject().put("preference", preferenceObject)
               val requestBody = payload.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
               preferenceJson = null
               AppointmentRepository.saveUserPreference("Service_Appointments", requestBody)
               } catch (ex: Exception) {
               ZennonixTracker.logError(ex)
               }
            }
         }
      } catch (ex: Exception) {
      ZennonixTracker.logError(ex)
      logger.recordException(ex)
   }

   // Reached as soon as the coroutines are launched, so the trace does not cover the network
   // calls.
   logger.end()
   }

   /**
    * Loads the route and the appointments of the route-planner day. A first call raises only
    * loading and progressVisible.
    */
   fun fetchWorkSequenceAppointments(isFirstCall: Boolean, advancedFilterApplied: Boolean) {
      try {
         if (isFirstCall) {
            loading.value = true
            progressVisible.value = true
         }
         val date = selectedDate ?: DateUtils.getCurrentDate()
         // Storing the default date means later filters and fetches use the same day that this
         // load shows.
         selectedDate = date
         // The repository receives a day-level date string, not a time range.
         val dateString = DateUtils.formatDate("yyyy-MM-dd", date)

         viewModelScope.launch(Dispatchers.Main + FSM.exceptionHandler) {
            try {
               // A null date string throws here, and the catch below treats it as a failed load.
               val response = AppointmentRepository.safeFetchWorkSequenceAppointments(dateString!!)

               // Update work sequence route
               workSequenceRoute.value = response.route

               // Update appointments
               if (response.saList != null) {
                  pagedAppointments.value = response.saList!!
                  updateAppointments(response.saList)
               } else {
                  pagedAppointments.value = ArrayList()
                  updateAppointments(ArrayList())
               }
               loaded.value = advancedFilterApplied
               info.value = response.info


            } catch (e: Exception) {
               // On failure the route is cleared and an empty page is posted. loaded and info keep
               // their previous values.
               ZennonixTracker.logError(e)
               workSequenceRoute.value = null
               pagedAppointments.value = ArrayList()
               updateAppointments(ArrayList())
            }
         }

         // Sends pending preferences the same way as the other fetch methods.
         if (!preferenceJson?.toString().isNullOrEmpty()) {
            viewModelScope.launch(Dispatchers.Main) {
               try {
                  val jsonObject : JSONObject = FSM.getInstance().getUserPreferences().get("Service_Appointments") as JSONObject? ?:
                  JSONObject()
                  val preferenceObject = preferenceJson
                  preferenceObject!!.keys().forEach {
                     jsonObject.put(it, preferenceObject[it])
                  }
                  FSM.getInstance().getUserPreferences().put("Service_Appointments", jsonObject)

                  val payload = JSONObject().put("preference", preferenceObject)
                  val requestBody = payload.toString()
                     .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                  preferenceJson = null
                  AppointmentRepository.saveUserPreference("Service_Appointments", requestBody)
               } catch (ex: Exception) {
                  ZennonixTracker.logError(ex)
               }
            }
         }

      } catch (ex: Exception) {
         ZennonixTracker.logError(ex)
      }
   }

}
