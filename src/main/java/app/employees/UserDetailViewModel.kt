/*
 * Drives a user detail screen: it checks access to the users module, fetches the user record,
 * builds the tab fragments from a cached related-list layout, and pages in related records for
 * shifts, crews, skills, territories and appointments. The expected order is checkPermissions,
 * which on a non-empty layout calls fetchUserRecord, which stores userRecord and then starts
 * loadGarroTorAsync. Every paged loader reads the Service_Resources object from userRecord.value,
 * so before that record is set each loader just publishes an empty result. Results reach observers
 * through MutableLiveData fields and SingleLiveEvent signals, and most loaders append each new
 * page to the list they already hold. onTabSelected turns the fragment at a tab position into a
 * set of boolean tab flags.
 */
package app.employees

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonObject
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment
import com.zoho.platform.fsm.usecase.DeleteRecordUseCase
import com.zoho.platform.fsm.usecase.FetchRelatedList
import com.zoho.platform.fsm.usecase.LoadLayoutsUseCase
import com.zoho.platform.fsm.usecase.ModuleDataUseCase
import com.zoho.platform.fsm.usecase.RecordFetchUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import request.FlagRequest
import request.PayloadRequest
import feed.list.RecordAdapters
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.SingleLiveEvent
import app.notes.ZgidProvider
import app.permissions.PermissionUtils
import app.relatedlist.RelatedListFragment
import app.fetch.RelatedListUseCase
import org.json.JSONArray
import org.json.JSONObject
import app.callback.ResultCallback
import app.remote.ApiClient
import app.analytics3.ZennonixTracker
import app.attachments3.AttachmentsListFragment
import java.util.concurrent.Executors

/**
 * A ViewModel, so its fields outlive configuration changes of the screen that observes them; the
 * companion helpers take the instance as an explicit argument instead of using this.
 */
class UserDetailViewModel : ViewModel() {

    /**
     * userId must be set before fetchUserRecord or loadGarroTor, because both read it
     * directly.
     */
    var userId: String = ""
    /**
     * Copied into the "name" entry of the Bundle given to the main tab fragment.
     */
    var userName: String = ""
    /**
     * Read only by currentFragment; onTabSelected does not update it.
     */
    var currentTabIndex: Int = 0
    /**
     * Filled once by loadGarroTor under a lock on this view model, and indexed by onTabSelected
     * and currentFragment, so tab positions equal positions in this list.
     */
    var fragments: ArrayList<Fragment> = ArrayList()

    /**
     * Raised by checkPermissions when the layout response or its error detail reports missing
     * permission.
     */
    val permissionDeniedEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    /**
     * Raised by checkPermissions and fetchUserRecord on any failure that is not a permission
     * denial.
     */
    val loadErrorEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    /**
     * Holds the first entry of the "users" array returned for userId; its nested Service_Resources
     * object supplies the id used by every related-list request.
     */
    val userRecord: MutableLiveData<JSONObject> = MutableLiveData()
    var pageCount: SingleLiveEvent<Int> = SingleLiveEvent()
    val refreshEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val intentEvent: SingleLiveEvent<Intent> = SingleLiveEvent()

    /**
     * Grows page by page in loadTerritories.
     */
    val territoryRecords: MutableLiveData<ArrayList<JSONObject>> = MutableLiveData()
    /**
     * Set to true only when a territory load fails while no territories are held.
     */
    val hasTerritories: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Set by onTabSelected when the selected related list is Service_Resource_X_Territory.
     */
    val territoryTab: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Signalled through signalRefresh after each loadGarroTor run that gets past the fragment
     * build.
     */
    val sectionRefresh: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * Grows page by page in loadCrews.
     */
    val crewRecords: MutableLiveData<ArrayList<JSONObject>> = MutableLiveData()
    /**
     * Set to true only when a crew load fails while no crews are held.
     */
    val crewFlag: MutableLiveData<Boolean> = MutableLiveData()
    val crewTab: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * This signal and skillsEvent are raised together once the user record has been stored.
     */
    val skillsRefresh: SingleLiveEvent<Boolean> = SingleLiveEvent()
    /**
     * Grows page by page in loadSkills.
     */
    val skillRecords: MutableLiveData<ArrayList<JSONObject>> = MutableLiveData()
    /**
     * Set to true only when a skills load fails while no skills are held.
     */
    val hasSkills: MutableLiveData<Boolean> = MutableLiveData()
    val skillsTab: MutableLiveData<Boolean> = MutableLiveData()
    val skillsEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * Set to true by linkRecord whether its request succeeds or fails.
     */
    val actionCompleted: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * Unlike the list fields, each non-empty page replaces this array instead of being appended to
     * it.
     */
    val shiftRecords: MutableLiveData<JSONArray> = MutableLiveData()
    var serviceAppointmentsListName: String = "Service_Appointments_X_SR"
    val serviceAppointmentsTab: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Grows through mergeAppointments, which builds a new list from the held records plus the new
     * page.
     */
    val appointmentRecords: SingleLiveEvent<ArrayList<JSONObject>> = SingleLiveEvent()
    /**
     * Set to true only when an appointment request fails while no appointments are held.
     */
    val appointmentsEmpty: SingleLiveEvent<Boolean> = SingleLiveEvent()

    val notesTab: MutableLiveData<Boolean> = MutableLiveData()
    val attachmentsTab: MutableLiveData<Boolean> = MutableLiveData()
    val notesRefresh: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val attachmentsRefresh: SingleLiveEvent<Boolean> = SingleLiveEvent()

    companion object {
        // Raises sectionRefresh; loadGarroTor posts this call to the main looper.
        fun signalRefresh(viewModel: UserDetailViewModel) {
            viewModel.sectionRefresh.clearValue()
        }

        // Lets the fetch callbacks reach the private mergeAppointments through the companion.
        fun appendAppointments(viewModel: UserDetailViewModel, array: JSONArray?) {
            viewModel.mergeAppointments(array)
        }


        // Second step of the appointment load: turns a comma-joined id list into full records.
        fun requestAppointmentsByIds(viewModel: UserDetailViewModel, ids: String) {
            viewModel.fetchAppointmentsByIds(ids)
        }

        // Builds the tab fragments from the cached related-list layout of the users module
        fun loadGarroTor(viewModel: UserDetailViewModel) {
            // The try also covers the !! below, so a null cache value throws, is logged, and skips
            // the refresh signal.
            try {
                // Each loadGarroTorAsync call uses its own thread, so two builds can overlap; the
                // lock lets only one build run, and the later one finds a filled list and skips
                // the build.
                synchronized(viewModel) {
                // When the list is already filled, nothing is rebuilt, but the refresh signal is
                // still posted.
                if (viewModel.fragments.isEmpty()) {
                    // The main fragment gets its own copy of the Bundle; the notes and attachments
                    // fragments share one object, on which their branches rewrite "module" and "id".
                    val built = ArrayList<Fragment>()
                    val bundle = Bundle()
                    bundle.putString("module", "users")
                    bundle.putString("id", viewModel.userId)
                    bundle.putString("name", viewModel.userName)

                    // An empty cached string leads to the else branch, which gives a single main
                    // tab.
                    val cachedGarroTor = PermissionUtils.getSyncData("users_related_lists")!!
                    if (cachedGarroTor.isNotEmpty()) {
                        // Tabs are added in the order this call returns the sections.
                        val sections = DataFormatter.sortSectionsBySequence(JSONArray(cachedGarroTor))
                        val mainFragment = EmployeeDetailFragment()
                        mainFragment.arguments = Bundle(bundle)
                        // The main detail fragment is the first tab in both branches.
                        built.add(mainFragment)
                        for (index in 0 until sections.length()) {
                            val section = sections.getJSONObject(index)
                            // Sections with any other api_name get no tab, so for sections Notes,
                            // Other and work_history the tabs are main, notes and related list at
                            // positions 0, 1 and 2.
                            when (val apiName = section.getString("api_name")) {
                                "Notes" -> {
                                    val notesFragment = NotesListFragment()
                                    bundle.putString("module", "Service_Resources")
                                    val resourceObj = viewModel.userRecord.value?.optJSONObject("Service_Resources")
                                    // Falls back to userId when the user record or its
                                    // Service_Resources object is absent.
                                    val resourceId = resourceObj?.optString("id") ?: viewModel.userId
                                    bundle.putString("id", resourceId)
                                    notesFragment.arguments = bundle
                                    built.add(notesFragment)
                                }
                                "Attachments" -> {
                                    val attachFragment = AttachmentsListFragment()
                                    bundle.putString("module", "Service_Resources")
                                    val resourceObj = viewModel.userRecord.value?.optJSONObject("Service_Resources")
                                    val resourceId = resourceObj?.optString("id") ?: viewModel.userId
                                    bundle.putString("id", resourceId)
                                    attachFragment.arguments = bundle
                                    built.add(attachFragment)
                                }
                                "work_history", "fsm_relatedlist", "work_profile", "availability" -> {
                                    val resourceObj = viewModel.userRecord.value?.optJSONObject("Service_Resources")
                                    // Unlike the notes branch there is no userId fallback; a
                                    // resource object without "id" makes getString throw, which
                                    // leaves fragments empty and skips the refresh signal.
                                    val resourceId = resourceObj?.getString("id") ?: ""
                                    val relatedListFragment = RelatedListFragment.newInstance(
                                        "Service_Resources", resourceId, apiName, section.optString("name")
                                    )
                                    built.add(relatedListFragment)
                                }
                            }
                        }
                    } else {
                        val mainFragment = EmployeeDetailFragment()
                        mainFragment.arguments = bundle
                        built.add(mainFragment)
                    }
                    // Assigned only after the loop, so readers never see a half-built list.
                    viewModel.fragments = built
                }
                }

                // loadGarroTor normally runs on the executor started by loadGarroTorAsync,
                // so the refresh signal is posted to the main looper rather than raised from the
                // worker thread.
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.post { signalRefresh(viewModel) }
            } catch (e: Exception) {
                // Any failure leaves fragments as it was and posts no refresh.
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
        }


    }

    /**
     * Loads one page of 15 active shifts of the user's service resource, sorted ascending.
     */
    fun loadShifts(page: Int) {
        val resource = userRecord.value?.optJSONObject("Service_Resources") ?: run {
            // setValue is a LiveData call that must come from the main thread, unlike the
            // postValue calls in the callbacks.
            shiftRecords.setValue(JSONArray())
            return
        }
        val handler = UseCaseHandler.getInstance(FSM.instance)
        val flags = FlagRequest.FlagBuilder()
            .setEntityName("FETCH")
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build()

        val params = RelatedListUseCase.RelatedListRequest(
            resource.getString("id"),
            "Service_Resources",
            "shifts",
            false
        )
        params.type = "shifts"
        params.status = "active"
        params.perPage = 15
        params.page = page
        params.sortOrder = "asc"

        handler.execute(RelatedListUseCase(), flags, params, object : UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult> {
            override fun onSuccess(response: RelatedListUseCase.RelatedListResult?) {
                var array = response?.getJsonArray()
                val existing = shiftRecords.value ?: JSONArray()
                // An empty or missing page reposts the held array, so observers get the previous
                // data again instead of losing it.
                if (array == null || array.length() <= 0) array = existing
                shiftRecords.postValue(array)
            }

            override fun onError(errorResponse: ZennonixTracker) {
                val current = shiftRecords.value
                // On failure with nothing loaded, null is posted, which observers can tell apart
                // from an empty array; held data stays unchanged otherwise.
                if (current == null || current.length() == 0) {
                    shiftRecords.postValue(null)
                }
            }
        })
    }

    /**
     * Loads one page of appointment links, then fetches the linked appointments by id and appends
     * them to appointmentRecords.
     */
    fun loadAppointmentsPage(page: Int, perPage: Int = 15, isResourceQuery: Boolean) {
        val resource = userRecord.value?.optJSONObject("Service_Resources")
        if (resource == null) {
            appointmentRecords.setValue(ArrayList<JSONObject>())
            return
        }

        // Pages start at 1: page 3 with 15 per page gives offset 30 and the clause "limit 30,15".
        val offset = (page - 1) * perPage

        // The flag picks the link table and the field that holds the appointment:
        // Service_Appointment for a service resource, field0 for a user participant.
        val query: String? = if (isResourceQuery) {
            val resourceId = resource.getString("id")
            "select Service_Appointment, Service_Appointment.Name from Service_Appointment_X_Service_Resources where (Service_Resource =  '${resourceId}')  order by Created_Time desc limit ${offset},${perPage}"
        } else {
            val user = userRecord.value
            // The user record is non-null here because the resource was found in it; getString
            // throws if it has no "id".
            val userId = user?.getString("id")
            "select field0 from Appointments_X_Users where (Participants =  '${userId}')  order by Created_Time desc limit ${offset},${perPage}"
        }

        val handler = UseCaseHandler.getInstance(FSM.instance)
        val flags = FlagRequest.FlagBuilder()
            .setEntityName("FETCH")
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build()

        // Must name the same table as the FROM clause of the query above.
        val dataParam: String = if (isResourceQuery) "Service_Appointment_X_Service_Resources" else "Appointments_X_Users"
        handler.execute(FetchRelatedList(), flags, FetchRelatedList.FetchRelatedListRequest(query, dataParam), object : UseCase.UseCaseCallback<FetchRelatedList.FetchRelatedListResponse> {
            override fun onSuccess(response: FetchRelatedList.FetchRelatedListResponse?) {
                try {
                    val events = response?.events ?: JSONArray()
                    if (events.length() > 0) {
                        // Builds a comma-joined id list, for example "a1,b2", skipping entries
                        // whose linked object is missing or has an empty id.
                        var ids = StringBuilder()
                        for (i in 0 until events.length()) {
                            val obj = events.getJSONObject(i)
                            val curId: String? = if (isResourceQuery) {
                                obj.optJSONObject("Service_Appointment")?.getString("id")
                            } else {
                                obj.optJSONObject("field0")?.getString("id")
                            }
                            if (curId != null && curId.length != 0) {
                                if (ids.isNotEmpty()) ids.append(",")
                                ids.append(curId)
                            }
                        }
                        if (ids.isNotEmpty()) {
                            // Starts the second request; appointmentRecords changes only when it
                            // answers.
                            requestAppointmentsByIds(this@UserDetailViewModel, ids.toString())
                        } else {
                            // Appending an empty array reposts the held list, so observers still
                            // get an update when the page had no usable ids.
                            appendAppointments(this@UserDetailViewModel, JSONArray())
                        }
                    } else {
                        appendAppointments(this@UserDetailViewModel, JSONArray())
                    }
                } catch (e: Exception) {
                    // After an exception nothing is posted for this page.
                    ZennonixTracker.ERROR_LOGGER.e(e)
                }
            }

            override fun onError(errorResponse: ZennonixTracker) {
                // A failure with nothing loaded raises appointmentsEmpty; otherwise the held list
                // is reposted unchanged.
                val current = appointmentRecords.value
                if (current == null || current.size == 0) {
                    appointmentsEmpty.setValue(true)
                } else {
                    appointmentRecords.postValue(current)
                }
            }
        })
    }

    /**
     * Loads one page of 15 crews linked to the user's service resource.
     */
    fun loadCrews(page: Int) {
        val resource = userRecord.value?.optJSONObject("Service_Resources") ?: run {
            crewRecords.setValue(ArrayList())
            return
        }
        val handler = UseCaseHandler.getInstance(FSM.instance)
        val flags = FlagRequest.FlagBuilder()
            .setEntityName("FETCH")
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build()

        val params = RelatedListUseCase.RelatedListRequest(
            resource.getString("id"),
            "Service_Resources",
            "Crew_X_Service_Resources",
            false
        )
        params.perPage = 15
        params.page = page

        handler.execute(RelatedListUseCase(), flags, params, object : UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult> {
            override fun onSuccess(response: RelatedListUseCase.RelatedListResult?) {
                val array = response?.getJsonArray()
                val existingCrews = crewRecords.value
                if (array == null || array.length() == 0) {
                    // An empty or missing page reposts the held crews, or a new empty list if none
                    // are held.
                    val fallback = if (existingCrews == null || existingCrews.isEmpty()) ArrayList<JSONObject>() else existingCrews
                    crewRecords.postValue(fallback)
                } else {
                    val merged = if (existingCrews == null || existingCrews.isEmpty()) ArrayList<JSONObject>() else existingCrews
                    // A new list is built each time, so the value posted is not the list object
                    // observers already hold; 15 held crews plus a page of 15 give 30.
                    val combined = ArrayList<JSONObject>()
                    combined.addAll(merged)
                    for (i in 0 until array.length()) {
                        combined.add(array.getJSONObject(i))
                    }
                    crewRecords.postValue(combined)
                }
            }

            override fun onError(errorResponse: ZennonixTracker) {
                val existing = crewRecords.value
                // A failure with nothing loaded raises crewFlag; otherwise the held crews are
                // reposted.
                if (existing == null || existing.isEmpty()) {
                    crewFlag.setValue(true)
                } else {
                    crewRecords.postValue(existing)
                }
            }
        })
    }

    /**
     * Gets an access token, then fetches the user for userId and stores the first returned user in
     * userRecord.
     */
    fun fetchUserRecord() {
        try {
            ApplicationUtil.fetchAccessToken(object : ResultCallback<String> {
                override fun onSuccess(token: String) {
                    // The request is built here but only sent when ModuleDataUseCase runs it.
                    val contactReq = ApiClient.getBaseService().getUser(userId, "Bearer $token", ZgidProvider.getZgid())
                    val handler = UseCaseHandler.getInstance(FSM.instance)
                    val flags = FlagRequest.FlagBuilder()
                        .setEntityName("ACTION")
                        .setDisplayText("ONLINE_ONLY")
                        .build()

                    handler.execute(ModuleDataUseCase(), flags, ModuleDataUseCase.ModuleDataRequest(contactReq), object : UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse> {
                        override fun onSuccess(response: ModuleDataUseCase.ModuleDataResponse) {
                            try {
                                val contact = response.getContact()
                                if (contact != null) {
                                    val users = contact.getAsJsonArray("users")
                                    // A missing "users" array or an empty one throws here, which
                                    // the catch turns into a load error.
                                    val firstUser = users.get(0) as JsonObject
                                    // Converts the Gson object to an org.json object through its
                                    // text form, since the other methods read userRecord with
                                    // org.json.
                                    val json = JSONObject(firstUser.toString())
                                    userRecord.setValue(json)
                                    // The tabs are built only after userRecord is set, because
                                    // loadGarroTor reads the Service_Resources id from
                                    // userRecord.value; swapping these two lines would give the
                                    // notes, attachments and related-list tabs no resource id.
                                    loadGarroTorAsync()
                                    skillsRefresh.clearValue()
                                    skillsEvent.clearValue()
                                    // Returning here skips the load error below; any other path
                                    // through this callback raises it.
                                    return
                                }
                            } catch (e: Exception) {
                                ZennonixTracker.ERROR_LOGGER.e(e)
                            }
                            // Reached when the response has no contact or when reading it threw.
                            loadErrorEvent.clearValue()
                        }

                        override fun onError(errorResponse: ZennonixTracker) {
                            loadErrorEvent.clearValue()
                        }
                    })
                }

                // Token failure is reported as an ordinary load error.
                override fun onError(errorResponse: ZennonixTracker) {
                    loadErrorEvent.clearValue()
                }
            })

        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            loadErrorEvent.clearValue()
        }
    }

    /**
     * Entry point of the screen: loads the users layout metadata for "users_related_lists" and,
     * when it has content, goes on to fetchUserRecord.
     */
    fun checkPermissions() {
        val handler = UseCaseHandler.getInstance(FSM.instance)
        val flags = FlagRequest.FlagBuilder()
            .setEntityName("FETCH")
            .setOfflineSync(false)
            .setSortOrder(0)
            .setDisplayText("OFFLINE_FIRST")
            .build()

        handler.execute(LoadLayoutsUseCase(), flags, LoadLayoutsUseCase.ModuleMetaRequest("users", "users_related_lists"), object : UseCase.UseCaseCallback<LoadLayoutsUseCase.ModuleMetaResponse> {
            override fun onSuccess(response: LoadLayoutsUseCase.ModuleMetaResponse?) {
                // A non-empty layout wins over the permission flag; a response with neither counts
                // as a load error.
                if (response?.getGarroTor() != null && response.getGarroTor().length() > 0) {
                    fetchUserRecord()
                } else if (response?.getNoPermission() == true) {
                    permissionDeniedEvent.clearValue()
                } else {
                    loadErrorEvent.clearValue()
                }
            }

            override fun onError(errorResponse: ZennonixTracker) {
                val detail = errorResponse.detail
                // The detail is compared ignoring case, and any of three codes counts as a
                // permission denial; a null detail becomes a load error.
                if (detail != null && (detail.equals("NO_PERMISSION", true) ||
                    errorResponse.detail.equals("PERMISSION_DENIED", true) ||
                    errorResponse.detail.equals("INACTIVE_MODULE", true))) {
                    permissionDeniedEvent.clearValue()
                } else {
                    loadErrorEvent.clearValue()
                }
            }
        })
    }

    /**
     * Loads one page of 15 skills, following the same merge and fallback rules as loadCrews.
     */
    fun loadSkills(page: Int) {
        val resource = userRecord.value?.optJSONObject("Service_Resources") ?: run {
            skillRecords.setValue(ArrayList())
            return
        }
        val handler = UseCaseHandler.getInstance(FSM.instance)
        val flags = FlagRequest.FlagBuilder()
            .setEntityName("FETCH")
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build()

        val params = RelatedListUseCase.RelatedListRequest(
            resource.getString("id"),
            "Service_Resources",
            "Service_Resource_X_Skills",
            false
        )
        params.perPage = 15
        params.page = page

        handler.execute(RelatedListUseCase(), flags, params, object : UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult> {
            override fun onSuccess(response: RelatedListUseCase.RelatedListResult?) {
                val array = response?.getJsonArray()
                val existingSkills = skillRecords.value
                if (array == null || array.length() == 0) {
                    // An empty or missing page reposts the held skills, or a new empty list if
                    // none are held.
                    val fallback = if (existingSkills == null || existingSkills.isEmpty()) ArrayList<JSONObject>() else existingSkills
                    skillRecords.postValue(fallback)
                } else {
                    val merged = if (existingSkills == null || existingSkills.isEmpty()) ArrayList<JSONObject>() else existingSkills
                    // Held skills come first, then the new page in response order.
                    val combined = ArrayList<JSONObject>()
                    combined.addAll(merged)
                    for (i in 0 until array.length()) {
                        combined.add(array.getJSONObject(i))
                    }
                    skillRecords.postValue(combined)
                }
            }

            override fun onError(errorResponse: ZennonixTracker) {
                val existing = skillRecords.value
                // A failure with nothing loaded raises hasSkills; otherwise the held skills are
                // reposted.
                if (existing == null || existing.isEmpty()) {
                    hasSkills.setValue(true)
                } else {
                    skillRecords.postValue(existing)
                }
            }
        })
    }

    /**
     * Loads one page of 15 territories, following the same merge and fallback rules as loadCrews.
     */
    fun loadTerritories(page: Int) {
        val resource = userRecord.value?.optJSONObject("Service_Resources") ?: run {
            territoryRecords.setValue(ArrayList())
            return
        }
        val handler = UseCaseHandler.getInstance(FSM.instance)
        val flags = FlagRequest.FlagBuilder()
            .setEntityName("FETCH")
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build()

        val params = RelatedListUseCase.RelatedListRequest(
            resource.getString("id"),
            "Service_Resources",
            "Service_Resource_X_Territory",
            false
        )
        params.perPage = 15
        params.page = page

        handler.execute(RelatedListUseCase(), flags, params, object : UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult> {
            override fun onSuccess(response: RelatedListUseCase.RelatedListResult?) {
                val array = response?.getJsonArray()
                val existingTerritories = territoryRecords.value
                if (array == null || array.length() == 0) {
                    // An empty or missing page reposts the held territories, or a new empty list
                    // if none are held.
                    val fallback = if (existingTerritories == null || existingTerritories.isEmpty()) ArrayList<JSONObject>() else existingTerritories
                    territoryRecords.postValue(fallback)
                } else {
                    val merged = if (existingTerritories == null || existingTerritories.isEmpty()) ArrayList<JSONObject>() else existingTerritories
                    // Held territories come first, then the new page in response order.
                    val combined = ArrayList<JSONObject>()
                    combined.addAll(merged)
                    for (i in 0 until array.length()) {
                        combined.add(array.getJSONObject(i))
                    }
                    territoryRecords.postValue(combined)
                }
            }

            override fun onError(errorResponse: ZennonixTracker) {
                val existing = territoryRecords.value
                // A failure with nothing loaded raises hasTerritories; otherwise the held
                // territories are reposted.
                if (existing == null || existing.isEmpty()) {
                    hasTerritories.setValue(true)
                } else {
                    territoryRecords.postValue(existing)
                }
            }
        })
    }

    /**
     * Only raises attachmentsRefresh; observers of that event do the reload.
     */
    fun refreshAttachments() {
        attachmentsRefresh.clearValue()
    }

    /**
     * Only raises notesRefresh; observers of that event do the reload.
     */
    fun refreshNotes() {
        notesRefresh.clearValue()
    }

    /**
     * Appends fetched appointments to the held list; with 15 held and 5 new, a new list of 20 is
     * posted, and an empty or null array reposts what is held.
     */
    private fun mergeAppointments(array: JSONArray?) {
        val existing = appointmentRecords.value

        if (array == null || array.length() == 0) {
            val fallback = if (existing == null || existing.isEmpty()) ArrayList<JSONObject>() else existing
            appointmentRecords.postValue(fallback)
        } else {
            val merged = if (existing == null || existing.isEmpty()) ArrayList<JSONObject>() else existing
            val combined = ArrayList<JSONObject>()
            combined.addAll(merged)
            for (i in 0 until array.length()) {
                combined.add(array.getJSONObject(i))
            }
            appointmentRecords.postValue(combined)
        }
    }

    /**
     * Fetches full Service_Appointments records for a comma-joined id list and passes them to
     * mergeAppointments.
     */
    private fun fetchAppointmentsByIds(ids: String) {
        val handler = UseCaseHandler.getInstance(FSM.instance)
        val flags = FlagRequest.FlagBuilder()
            .setEntityName("FETCH")
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build()

        val request = RecordFetchUseCase.RecordFetchRequestValues(ids, "Service_Appointments")
        handler.execute(RecordFetchUseCase(), flags, request, object : UseCase.UseCaseCallback<RecordFetchUseCase.RecordFetchResponseValues?> {
            override fun onSuccess(response: RecordFetchUseCase.RecordFetchResponseValues?) {
                try {
                    val array = response?.getDataArray()
                    // Only a non-empty array is appended; a null, empty or unreadable response
                    // falls through to the empty append below.
                    if (array != null && array.length() > 0) {
                        appendAppointments(this@UserDetailViewModel, array)
                        return
                    }
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.e(e)
                }
                appendAppointments(this@UserDetailViewModel, JSONArray())
            }

            override fun onError(errorResponse: ZennonixTracker) {
                val existing = appointmentRecords.value
                // A failure with nothing loaded raises appointmentsEmpty; otherwise the held list
                // is reposted.
                if (existing == null || existing.isEmpty()) {
                    appointmentsEmpty.setValue(true)
                } else {
                    appointmentRecords.postValue(existing)
                }
            }
        })
    }

    /**
     * A new single-thread executor is created on every call, so loadGarroTor runs off the main
     * thread each time.
     */
    fun loadGarroTorAsync() {
        val viewModel = this
        val executor = Executors.newSingleThreadExecutor()
        executor.submit {
            loadGarroTor(viewModel)
        }
        // shutdown does not cancel the submitted task; it lets the task finish and then ends the
        // thread.
        executor.shutdown()
    }

    /**
     * Runs DeleteRecordUseCase for recordId in module and raises actionCompleted on either
     * outcome, so observers get no result of success or failure.
     */
    fun linkRecord(recordId: String, module: String) {
        val handler = UseCaseHandler.getInstance(FSM.instance)
        val request = PayloadRequest.Builder()
            .setPayload("ACTION")
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build()

        handler.execute(
            DeleteRecordUseCase(),
            request,
            DeleteRecordUseCase.DeleteRequestValues(recordId, module),
            object : UseCase.UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues?> {
                override fun onSuccess(response: DeleteRecordUseCase.DeleteResponseValues?) {
                    actionCompleted.setValue(true)
                }

                override fun onError(errorResponse: ZennonixTracker) {
                    actionCompleted.setValue(true)
                }
            }
        )
    }

    /**
     * Changes the given layout in place: the first field whose api_name matches Start_Date_Time,
     * ignoring case, gets "edit" set to true in its fsm_read_only object, and the search stops
     * there.
     */
    fun markStartDateEditable(pattern: JSONObject) {
        try {
            val sections = pattern.getJSONObject("layout").getJSONArray("sections")
            for (i in 0 until sections.length()) {
                // A section that is not a JSON object throws here; like a missing key, it is
                // logged and ends the search.
                val section = sections.get(i) as JSONObject
                val fields = section.getJSONArray("fields")
                for (j in 0 until fields.length()) {
                    val field = fields.getJSONObject(j)
                    if ("Start_Date_Time".equals(field.getString("api_name"), true)) {
                        val fsmReadOnly = field.getJSONObject("fsm_read_only")
                        fsmReadOnly.put("edit", true)
                        return
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Sets the tab flags for the fragment at position; negative or out-of-range positions leave
     * every flag as it was.
     */
    fun onTabSelected(position: Int) {
        if (position < 0) return
        try {
            if (position >= fragments.size) return
            val fragment = fragments.get(position)
            if (fragment is RecordAdapters) {
                val moduleName = (fragment as RecordAdapters).getModuleName()
                // Each related-list flag depends on the module name, so a crew list sets crewTab
                // true and the other related-list flags false.
                territoryTab.setValue("Service_Resource_X_Territory" == moduleName)
                crewTab.setValue("Crew_X_Service_Resources" == moduleName)
                skillsTab.setValue("Service_Resource_X_Skills" == moduleName)
                // Appointment lists of both service resources and crews share one flag.
                serviceAppointmentsTab.setValue(
                    "Service_Appointments_X_SR" == moduleName ||
                            "Service_Appointments_X_Crew" == moduleName
                )
                notesTab.setValue(false)
                attachmentsTab.setValue(false)
            } else if (fragment is NotesListFragment) {
                notesTab.setValue(true)
                attachmentsTab.setValue(false)
                territoryTab.setValue(false)
                skillsTab.setValue(false)
                serviceAppointmentsTab.setValue(false)
                crewTab.setValue(false)
            } else if (fragment is AttachmentsListFragment) {
                attachmentsTab.setValue(true)
                notesTab.setValue(false)
                territoryTab.setValue(false)
                skillsTab.setValue(false)
                serviceAppointmentsTab.setValue(false)
                crewTab.setValue(false)
            } else {
                territoryTab.setValue(false)
                skillsTab.setValue(false)
                serviceAppointmentsTab.setValue(false)
                crewTab.setValue(false)
                notesTab.setValue(false)
                attachmentsTab.setValue(false)
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    val currentFragment: Fragment?
        get() {
            try {
                // An out-of-range index throws, and the catch logs it and returns null, so callers
                // must handle a null fragment.
                return fragments[currentTabIndex]
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
                return null
            }
        }

}
