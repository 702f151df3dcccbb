/*
 * Drives a record detail screen: it loads module metadata, then the read layout, then the record
 * itself. It also builds the tab fragments, tracks which tab is selected, pages related lists into
 * LiveData, and runs delete and status-transition actions. The normal sequence is fetchGarroTor,
 * then fetchLayoutWithToken, then reloadRecord, which starts fetchAssociatedRecord and
 * loadLayoutInBackground, which finally raises layoutReady. Every record and associated-record
 * callback first compares the loadVersion, module and recordId it captured with the current ones,
 * so replies to superseded requests change nothing. Results reach the screen only through the
 * LiveData and SingleLiveEvent fields.
 */
package app.garrotor

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics3.ZennonixTracker
import app.attachments3.AttachmentsListFragment
import app.fetch.FetchRecordUseCase
import app.fetch.RelatedListUseCase
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.SingleLiveEvent
import app.notes.StatusTransitionUtil
import app.notes.ZgidProvider
import app.permissions.PermissionUtils
import app.relatedlist.RelatedListFragment
import app.remote.ApiClient
import app.ui.RecordDetailFragment
import app.callback.ResultCallback
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment
import com.zoho.platform.fsm.usecase.DeleteRecordUseCase
import com.zoho.platform.fsm.usecase.FetchRelatedList
import com.zoho.platform.fsm.usecase.LayoutUseCase
import com.zoho.platform.fsm.usecase.LoadLayoutsUseCase
import com.zoho.platform.fsm.usecase.ModuleActionUpdateUseCase
import com.zoho.platform.fsm.usecase.RecordFetchUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import feed.list.RecordAdapters
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject
import request.FlagRequest
import request.PayloadRequest

class GarroTorViewModel : ViewModel() {
  /**
   * Tab fragments, in tab order, so a tab position is an index into this list.
   * loadLayoutInBackground fills it on the executor thread and only while it is empty, so the
   * first completed build fixes the tabs for the life of this ViewModel.
   */
  var fragments: ArrayList<Fragment> = ArrayList()
  var recordId: String = ""
  var module: String = ""
  /**
   * Index into fragments that getCurrentFragment reads; an out-of-range value makes that method
   * return null.
   */
  var selectedIndex = 0
  var recordName: String = ""
  /**
   * permissionDenied, loadFailed and layoutReady carry no payload; they are raised by calling
   * clearValue, and observers treat the call itself as the signal.
   */
  val permissionDenied = SingleLiveEvent<Boolean>()
  val loadFailed = SingleLiveEvent<Boolean>()
  val layoutReady = SingleLiveEvent<Boolean>()
  /**
   * Holds the loaded record; the fetch* methods read its Service_Resources object or its id as the
   * parent for their related-list queries. For Tasks and Reminders it is set to null at the start
   * of each reload.
   */
  val recordData = MutableLiveData<JSONObject?>()
  val associatedRecord = MutableLiveData<JSONObject?>()
  /**
   * associatedRecord, associatedLoading and associatedError describe the record linked to a task
   * or reminder; reloadRecord resets all three before each load.
   */
  val associatedLoading = MutableLiveData(false)
  val associatedError = MutableLiveData<ZennonixTracker?>()

  // Incremented on every reload and on clear, so late callbacks of older requests are ignored
  private var loadVersion = 0

  // One worker for all layout builds, so builds run one after another
  private val layoutExecutor = Executors.newSingleThreadExecutor()

  /**
   * Gets an access token, then builds the layout call with it and hands the call to LayoutUseCase
   * with an OFFLINE_FIRST flag. A failure at either stage, token or layout, raises loadFailed, so
   * the record is fetched only after a layout has been obtained.
   */
  private fun fetchLayoutWithToken() {
    ApplicationUtil.fetchAccessToken(object : ResultCallback<String> {
      override fun onSuccess(t: String?) {
        // The token is sent as a Bearer header, and the layout is requested under the fixed
        // "Fsm_Read" argument for the current module.
        val layoutCall = ApiClient.getBaseService().getLayouts(
          "Bearer " + t,
          ZgidProvider.getZgid(),
          module,
          "",
          "Fsm_Read",
          true
        )
        val usecaseHandler = UseCaseHandler.getInstance(FSM.instance)
        usecaseHandler.execute(
          LayoutUseCase(),
          FlagRequest.FlagBuilder().setEntityName("FETCH").setFlag(false)
            .setSortOrder(0).setDisplayText("OFFLINE_FIRST").build(),
          LayoutUseCase.LayoutRequest(module + " Read layout pattern", layoutCall),
          object : UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse> {

            override fun onSuccess(response: LayoutUseCase.LayoutResponse?) {
              // Fetching the record only after the layout succeeds keeps the order fixed: layout,
              // then record, then tabs.
              reloadRecord()
            }

            override fun onError(errorResponse: ZennonixTracker) {
              loadFailed.clearValue()
            }
          })
      }

      override fun onError(error: ZennonixTracker) {
        loadFailed.clearValue()
      }
    })

  }

  /**
   * Builds the tab list on the single layout thread and then raises layoutReady on the main
   * thread. reloadRecord calls this after every successful fetch; the isEmpty check means only the
   * first call adds tabs and later calls only raise layoutReady again. Example: sorted related
   * lists [Notes, fsm_skills] give three tabs: detail, notes, skills.
   */
  fun loadLayoutInBackground() {
    val executor = layoutExecutor
    executor.submit {
      try {
        if (fragments.isEmpty()) {
          // The same Bundle instance becomes the arguments of the detail, notes, attachments and
          // related-list fragments.
          val bundle = Bundle()
          bundle.putString("module", module)
          bundle.putString("layout", module + " Read layout pattern")
          bundle.putString("id", recordId)
          bundle.putString("name", recordName)

          // This key matches the one passed to ModuleMetaRequest in fetchGarroTor. An empty
          // result leaves only the detail tab.
          val s = PermissionUtils.getSyncData(module + "_related_lists")
          if (s.isNotEmpty()) {
            // The detail tab is added before the loop, so it is always at position 0 and related
            // lists follow in sequence order.
            val brr = DataFormatter.sortSectionsBySequence(JSONArray(s))
            val detail = RecordDetailFragment()
            detail.arguments = bundle
            fragments.add(detail)

            for (j in 0 until brr.length()) {
              val jo = brr.getJSONObject(j)
              val apiName = jo.getString("api_name")

              // Api names that match no branch add no tab, so the tab count can be smaller than
              // the number of related lists.
              when (apiName) {
                "Notes" -> {
                  val childFragment = NotesListFragment()
                  childFragment.arguments = bundle
                  fragments.add(childFragment)
                }

                "Attachments" -> {
                  val childFragment = AttachmentsListFragment()
                  childFragment.arguments = bundle
                  fragments.add(childFragment)
                }

                // The generic related-list fragment is prepared but not added as a tab
                "fsm_relatedlist" -> {
                  val relatedListFragment = RelatedListFragment()
                  relatedListFragment.arguments = bundle
                }

                "fsm_skills" -> {
                  fragments.add(
                    RecordAdapters.RecordMenus.createFragment(
                      module,
                      "Service_Resource_X_Skills"
                    )
                  )
                }

                "fsm_sr_appointments" -> {
                  fragments.add(
                    RecordAdapters.RecordMenus.createFragment(
                      module,
                      "Service_Appointments_X_SR"
                    )
                  )
                }

                "fsm_crews" -> {
                  // Crew tabs are created for the "Crews" module rather than the current module.
                  fragments.add(RecordAdapters.RecordMenus.createFragment("Crews", apiName))
                }

                "Attendance_Logs" -> {
                  fragments.add(RecordAdapters.RecordMenus.createFragment(module, "Attendance_Logs"))
                }

                "fsm_time_off" -> {
                  fragments.add(RecordAdapters.RecordMenus.createFragment(module, "fsm_time_off"))
                }

                "fsm_territories" -> {
                  fragments.add(
                    RecordAdapters.RecordMenus.createFragment(
                      module,
                      "Service_Resource_X_Territory"
                    )
                  )
                }

                "fsm_crew_members" -> {
                  // One related-list entry adds two tabs here, which shifts every later tab
                  // position by two.
                  fragments.add(RecordAdapters.RecordMenus.createFragment("Crews", apiName))
                  fragments.add(
                    RecordAdapters.RecordMenus.createFragment(
                      module,
                      "Service_Appointments_X_SR"
                    )
                  )
                }
              }
            }
          } else {
            val detail = RecordDetailFragment()
            detail.arguments = bundle
            fragments.add(detail)
          }
        }

        // Posted only after the list is complete, so observers on the main thread see the full tab
        // set. Observers of layoutReady expect main-thread delivery, which is why the signal is
        // posted to the main looper.
        Handler(Looper.getMainLooper()).post {
          layoutReady.clearValue()
        }
      } catch (e: Exception) {
        // A JSON error while reading the related lists is logged here, and layoutReady is not
        // raised for that build.
        ZennonixTracker.logException(e)
      }
    }
  }

  val crewMembersSelected = MutableLiveData<Boolean>()
  val territorySelected = MutableLiveData<Boolean>()
  val skillsSelected = MutableLiveData<Boolean>()
  val appointmentsSelected = MutableLiveData<Boolean>()
  val attendanceSelected = MutableLiveData<Boolean>()
  val crewSelected = MutableLiveData<Boolean>()
  val notesSelected = MutableLiveData<Boolean>()
  /** Cleared by the note form once a note is saved. */
  val noteLoader = MutableLiveData<Boolean>()
  val attachmentsSelected = MutableLiveData<Boolean>()

  /**
   * Posts one flag per tab kind and sets only the flag matching the tab at position to true.
   * Example: a RecordAdapters tab whose apiName is "Service_Resource_X_Skills" posts
   * skillsSelected true and every other flag false. Negative or out-of-range positions post
   * nothing.
   */
  fun updateTabSelection(position: Int) {
    try {
      if (position < 0) {
        return
      }

      if (position < fragments.size) {
        val fragment = fragments[position]
        // For RecordAdapters tabs the kind is decided by comparing apiName; any other fragment
        // type first resets every flag in the else branch.
        if (fragment is RecordAdapters) {
          if (fragment.apiName == "fsm_crew_members") {
            crewMembersSelected.postValue(true)
          } else {
            crewMembersSelected.postValue(false)
          }

          if (fragment.apiName == "Service_Resource_X_Territory") {
            territorySelected.postValue(true)
          } else {
            territorySelected.postValue(false)
          }

          if (fragment.apiName == "Service_Resource_X_Skills") {
            skillsSelected.postValue(true)
          } else {
            skillsSelected.postValue(false)
          }

          if (fragment.apiName == "Service_Appointments_X_SR") {
            appointmentsSelected.postValue(true)
          } else {
            appointmentsSelected.postValue(false)
          }

          if (fragment.apiName == "Attendance_Logs") {
            attendanceSelected.postValue(true)
          } else {
            attendanceSelected.postValue(false)
          }

          if (fragment.apiName == "fsm_crews") {
            crewSelected.postValue(true)
          } else {
            crewSelected.postValue(false)
          }

          if (fragment.apiName == "fsm_time_off") {
            timeOffSelected.postValue(true)
          } else {
            timeOffSelected.postValue(false)
          }

          // Notes and attachments tabs are never RecordAdapters, so both flags are cleared here
          // and only the type checks below can set them.
          notesSelected.postValue(false)
          attachmentsSelected.postValue(false)
        } else {
          territorySelected.postValue(false)
          skillsSelected.postValue(false)
          crewMembersSelected.postValue(false)
          attendanceSelected.postValue(false)
          appointmentsSelected.postValue(false)
          crewSelected.postValue(false)
          notesSelected.postValue(false)
          attachmentsSelected.postValue(false)
          timeOffSelected.postValue(false)
        }

        // These checks run after the reset, so their later postValue(true) replaces the false
        // posted just above for the same LiveData.
        if (fragment is NotesListFragment) {
          notesSelected.postValue(true)
        }

        if (fragment is AttachmentsListFragment) {
          attachmentsSelected.postValue(true)
        }
      }
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
    }
  }

  /**
   * An out-of-range selectedIndex, for example before the tabs are built, throws
   * IndexOutOfBoundsException; it is caught and logged, and null is returned.
   */
  fun getCurrentFragment(): Fragment? {
    try {
      val currentPosition = selectedIndex
      return fragments[currentPosition]
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
      return null
    }
  }


  val actionSuccess = SingleLiveEvent<Boolean>()

  /**
   * Deletes the current record through DeleteRecordUseCase in online-only mode and posts the
   * outcome to actionSuccess as true or false.
   */
  fun runAction() {
    val useCaseHandler = UseCaseHandler.getInstance(FSM.instance)
    useCaseHandler.execute(
      DeleteRecordUseCase(),
      PayloadRequest.Builder().setEntityName("ACTION")
        .setSortOrder(0)
        .setDisplayText("ONLINE_ONLY")
        .build(),
      DeleteRecordUseCase.DeleteRequestValues(
        recordId,
        module
      ),
      object : UseCase.UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues> {
        override fun onSuccess(response: DeleteRecordUseCase.DeleteResponseValues?) {
          actionSuccess.postValue(true)
        }

        override fun onError(errorResponse: ZennonixTracker) {
          actionSuccess.postValue(false)
        }
      })
  }

  /**
   * The parameters shadow the recordId and module properties, so this deletes any given record.
   * recordLoaded is posted true on both success and error, so it reports only that the call
   * finished.
   */
  fun runRecordAction(recordId: String, module: String) {
    val useCaseHandler = UseCaseHandler.getInstance(FSM.instance)
    useCaseHandler.execute(
      DeleteRecordUseCase(),
      PayloadRequest.Builder().setEntityName("ACTION")
        .setSortOrder(0)
        .setDisplayText("ONLINE_ONLY")
        .build(),
      DeleteRecordUseCase.DeleteRequestValues(
        recordId,
        module
      ),
      object : UseCase.UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues> {
        override fun onSuccess(response: DeleteRecordUseCase.DeleteResponseValues?) {
          recordLoaded.postValue(true)

        }

        override fun onError(errorResponse: ZennonixTracker) {
          recordLoaded.postValue(true)
        }
      })
  }

  val attendanceEmpty = SingleLiveEvent<Boolean>()
  val intentEvent = SingleLiveEvent<Intent>()
  val crewRecords = SingleLiveEvent<ArrayList<JSONObject>>()
  val crewEmpty2 = SingleLiveEvent<Boolean>()
  val noGarroTor = SingleLiveEvent<Boolean>()
  val territories = SingleLiveEvent<ArrayList<JSONObject>>()
  val territoriesEmpty = SingleLiveEvent<Boolean>()
  val garroTorLoaded = SingleLiveEvent<Boolean>()
  val skills = SingleLiveEvent<ArrayList<JSONObject>>()
  val skillsEmpty = SingleLiveEvent<Boolean>()
  val skillsLoaded = SingleLiveEvent<Boolean>()
  val recordLoaded = SingleLiveEvent<Boolean>()
  val appointments = SingleLiveEvent<ArrayList<JSONObject>>()
  val noAppointments = SingleLiveEvent<Boolean>()
  val timeOffSelected = MutableLiveData<Boolean>()
  val timeOffs = SingleLiveEvent<ArrayList<JSONObject>>()
  val timeOffsEmpty = SingleLiveEvent<Boolean>()
  val notesEmpty = SingleLiveEvent<Boolean>()
  val attendanceLogs = SingleLiveEvent<ArrayList<JSONObject>>()
  val attendanceState = SingleLiveEvent<Boolean>()
  val detailsLoaded = SingleLiveEvent<Boolean>()
  val crewResources = SingleLiveEvent<ArrayList<JSONObject>>()
  val crewEmpty = SingleLiveEvent<Boolean>()
  val reloadRequested = SingleLiveEvent<Boolean>()

  /**
   * Appends one page of crews linked to the record's Service_Resources entry, 15 rows per page.
   * Without that entry an empty list is posted and no request is made. Example: page 1 returns 15
   * rows and page 2 returns 7, so crewResources then holds 22.
   */
  fun fetchCrewResources(page: Int) {
    val data = recordData.value
    val resource = data?.optJSONObject("Service_Resources")
    if (resource == null) {
      crewResources.postValue(ArrayList())
      return
    }

    val useCaseHandler = UseCaseHandler.getInstance(FSM.instance)
    useCaseHandler.execute(
      RelatedListUseCase(),
      FlagRequest.FlagBuilder().setEntityName("FETCH")
        .setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
      RelatedListUseCase.RelatedListRequest(
        resource.getString("id"),
        "Service_Resources",
        "Crew_X_Service_Resources",
        false
      ).apply {
        this.perPage = 15
        this.page = page
      },
      object : UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult> {
        override fun onSuccess(response: RelatedListUseCase.RelatedListResult?) {
          val result = response?.jsonArray
          val currentList = crewResources.value
          // When the list already has items, new rows are added to that same ArrayList instance
          // before it is set again.
          val allItems: ArrayList<JSONObject> =
            if (currentList.isNullOrEmpty()) ArrayList() else currentList
          if (result != null && result.length() > 0) {
            for (g in 0 until result.length()) {
              allItems.add(result.getJSONObject(g))
            }
          }
          // setValue is used here, so this callback has to run on the main thread.
          crewResources.value = allItems
        }

        // On error an existing list is emitted again unchanged; crewEmpty is raised only when
        // nothing has been loaded yet.
        override fun onError(errorResponse: ZennonixTracker) {
          val existing = crewResources.value
          if (!existing.isNullOrEmpty()) {
            crewResources.value = existing
          } else {
            crewEmpty.postValue(true)
          }
        }
      })
  }

  /**
   * Pages crew members with recordId as the parent in the "Crews" module; unlike the
   * resource-based fetches, it does not depend on recordData.
   */
  fun fetchCrewMembers(page: Int) {
    val useCaseHandler = UseCaseHandler.getInstance(FSM.instance)
    useCaseHandler.execute(
      RelatedListUseCase(),
      FlagRequest.FlagBuilder().setEntityName("FETCH")
        .setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
      RelatedListUseCase.RelatedListRequest(
        recordId,
        "Crews",
        "Crew_X_Service_Resources",
        false
      ).apply {
        this.perPage = 15
        this.page = page
      },
      object : UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult> {
        override fun onSuccess(response: RelatedListUseCase.RelatedListResult?) {
          val result = response?.jsonArray
          val currentListSnapshot = crewRecords.value
          var currentList: ArrayList<JSONObject> =
            if (currentListSnapshot.isNullOrEmpty()) ArrayList() else currentListSnapshot

          // Each successful page builds a new list from the old rows plus the new ones; an empty
          // page emits the current list again.
          if (result != null && result.length() != 0) {
            val allItems = ArrayList<JSONObject>()
            allItems.addAll(currentList)
            for (g in 0 until result.length()) {
              allItems.add(result.getJSONObject(g))
            }
            crewRecords.value = allItems
          } else {
            crewRecords.value = currentList
          }
        }

        override fun onError(errorResponse: ZennonixTracker) {
          val existing = crewRecords.value
          if (!existing.isNullOrEmpty()) {
            crewRecords.value = existing
          } else {
            crewEmpty2.postValue(true)
          }
        }
      })
  }

  /**
   * The parent id is read from recordData's "id"; if recordData is null, null is passed as the
   * parent id.
   */
  fun fetchAttendanceLogs(page: Int) {
    val useCaseHandler = UseCaseHandler.getInstance(FSM.instance)
    useCaseHandler.execute(
      RelatedListUseCase(),
      FlagRequest.FlagBuilder().setEntityName("FETCH")
        .setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
      RelatedListUseCase.RelatedListRequest(
        recordData.value?.getString("id"),
        "Attendance",
        "Attendance_Logs",
        false
      ).apply {
        this.perPage = 15
        this.page = page
      },
      object : UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult> {
        override fun onSuccess(response: RelatedListUseCase.RelatedListResult?) {
          val result = response?.jsonArray
          val currentList = attendanceLogs.value
          // An empty page raises attendanceEmpty even when earlier pages are already shown,
          // instead of emitting the list again.
          if (result != null && result.length() != 0) {
            val allAttendance = ArrayList<JSONObject>()
            if (!currentList.isNullOrEmpty()) {
              allAttendance.addAll(currentList)
            }
            for (g in 0 until result.length()) {
              allAttendance.add(result.getJSONObject(g))
            }
            attendanceLogs.value = allAttendance
          } else {
            attendanceEmpty.value = true
          }
        }

        override fun onError(errorResponse: ZennonixTracker) {
          val existing = attendanceLogs.value
          if (!existing.isNullOrEmpty()) {
            attendanceLogs.value = existing
          } else {
            attendanceEmpty.value = true
          }
        }
      })
  }

  /**
   * Pages Time_Off rows under the record's Service_Resources entry, 15 per page; without that
   * entry an empty list is posted.
   */
  fun fetchTimeOffs(page: Int) {
    val data = recordData.value
    val resource = data?.optJSONObject("Service_Resources")
    if (resource == null) {
      timeOffs.postValue(ArrayList())
      return
    }
    val useCaseHandler = UseCaseHandler.getInstance(FSM.instance)
    useCaseHandler.execute(
      RelatedListUseCase(),
      FlagRequest.FlagBuilder().setEntityName("FETCH")
        .setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
      RelatedListUseCase.RelatedListRequest(
        resource.getString("id"),
        "Service_Resources",
        "Time_Off",
        false
      ).apply {
        this.page = page
        this.perPage = 15
      },
      object : UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult> {
        override fun onSuccess(response: RelatedListUseCase.RelatedListResult?) {
          val result = response!!.jsonArray
          val currentListSnapshot = timeOffs.value
          var currentList: ArrayList<JSONObject> =
            if (currentListSnapshot.isNullOrEmpty()) ArrayList() else currentListSnapshot

          // Appends into a new list. An empty page emits the previous rows again, or an empty list
          // if none were loaded.
          if (result != null && result.length() != 0) {
            val allOffs = ArrayList<JSONObject>()
            allOffs.addAll(currentList)
            for (g in 0 until result.length()) {
              allOffs.add(result.getJSONObject(g))
            }
            timeOffs.value = allOffs
          } else {
            timeOffs.value = currentList
          }
        }

        override fun onError(errorResponse: ZennonixTracker?) {
          val existing = timeOffs.value
          if (!existing.isNullOrEmpty()) {
            timeOffs.value = existing
          } else {
            timeOffsEmpty.postValue(true)
          }
        }
      })
  }

  /**
   * Pages territories linked to the record's Service_Resources entry; with no entry an empty list
   * is posted and no request is made.
   */
  fun fetchTerritories(page: Int) {
    val data = recordData.value
    val resource = data?.optJSONObject("Service_Resources")
    if (resource == null) {
      territories.postValue(ArrayList())
      return
    }

    val useCaseHandler = UseCaseHandler.getInstance(FSM.instance)
    useCaseHandler.execute(
      RelatedListUseCase(),
      FlagRequest.FlagBuilder().setEntityName("FETCH")
        .setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
      RelatedListUseCase.RelatedListRequest(
        resource.getString("id"),
        "Service_Resources",
        "Service_Resource_X_Territory",
        false
      ).apply {
        this.perPage = 15
        this.page = page
      },
      object : UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult> {
        override fun onSuccess(response: RelatedListUseCase.RelatedListResult?) {
          val result = response?.jsonArray
          val currentList = territories.value
          if (result != null && result.length() != 0) {
            val allTerritories = ArrayList<JSONObject>()
            allTerritories.addAll(currentList ?: ArrayList())
            for (g in 0 until result.length()) {
              allTerritories.add(result.getJSONObject(g))
            }
            territories.value = allTerritories

          } else {
            // An empty page with nothing loaded before emits a fresh empty list rather than
            // raising territoriesEmpty.
            territories.value = if (currentList.isNullOrEmpty()) ArrayList() else currentList
          }
        }

        override fun onError(errorResponse: ZennonixTracker) {
          val existing = territories.value
          if (!existing.isNullOrEmpty()) {
            territories.value = existing
          } else {
            territoriesEmpty.postValue(true)
          }
        }
      })
  }

  /**
   * Pages skills linked to the record's Service_Resources entry, using the same append-and-emit
   * rules as the other related lists.
   */
  fun fetchSkills(page: Int) {
    val data = recordData.value
    val resource = data?.optJSONObject("Service_Resources")
    if (resource == null) {
      skills.postValue(ArrayList())
      return
    }
    val useCaseHandler = UseCaseHandler.getInstance(FSM.instance)
    useCaseHandler.execute(
      RelatedListUseCase(),
      FlagRequest.FlagBuilder().setEntityName("FETCH")
        .setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
      RelatedListUseCase.RelatedListRequest(
        resource.getString("id"),
        "Service_Resources",
        "Service_Resource_X_Skills",
        false
      ).apply {
        this.perPage = 15
        this.page = page
      }, object : UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult> {
        override fun onSuccess(response: RelatedListUseCase.RelatedListResult?) {
          val result = response?.jsonArray
          val currentListSnapshot = skills.value
          var currentList: ArrayList<JSONObject> =
            if (currentListSnapshot.isNullOrEmpty()) ArrayList() else currentListSnapshot

          if (result != null && result.length() != 0) {
            val allSkills = ArrayList<JSONObject>()
            allSkills.addAll(currentList)
            for (g in 0 until result.length()) {
              allSkills.add(result.getJSONObject(g))
            }
            skills.value = allSkills
          } else {
            skills.value = currentList
          }
        }

        override fun onError(errorResponse: ZennonixTracker) {
          val existing = skills.value
          if (!existing.isNullOrEmpty()) {
            skills.value = existing
          } else {
            skillsEmpty.postValue(true)
          }
        }
      })
  }

  /**
   * Loads appointments in two steps. First a query reads one page of appointment links for the
   * resource; then the linked ids are passed to queryAppointmentsByIds, which fetches the full
   * appointment records.
   */
  fun fetchAppointmentsForResource(page: Int) {
    val data = recordData.value
    val resource = data?.optJSONObject("Service_Resources")
    if (resource == null) {
      appointments.postValue(ArrayList())
      return
    }

    // The page number is counted from 1. Example: page 3 gives endIndex 45 and startIndex 30, so
    // the query ends with "limit 30,15".
    val endIndex = page * 15
    val startIndex = endIndex - 15
    val query =
      "select Service_Appointment, Service_Appointment.Name from Service_Appointment_X_Service_Resources where (Service_Resource =  '" +
          resource.getString("id") + "')  order by Created_Time desc limit " + startIndex + ",15"

    val useCaseHandler = UseCaseHandler.getInstance(FSM.instance)
    useCaseHandler.execute(
      FetchRelatedList(),
      FlagRequest.FlagBuilder().setEntityName("FETCH")
        .setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
      FetchRelatedList.FetchRelatedListRequest(
        query,
        "Service_Appointment_X_Service_Resources"
      ),
      object : UseCase.UseCaseCallback<FetchRelatedList.FetchRelatedListResponse> {
        override fun onSuccess(response: FetchRelatedList.FetchRelatedListResponse?) {
          try {
            val events = response?.events
            if (events != null && events.length() > 0) {
              // Joins the appointment ids with commas and no trailing comma; events with ids 1, 2
              // and 3 give "1,2,3".
              val ids = StringBuilder()
              for (g in 0 until events.length()) {
                val ev = events.getJSONObject(g)
                val appointmentObj = ev.getJSONObject("Service_Appointment")
                ids.append(appointmentObj.getString("id"))
                if (g < events.length() - 1) {
                  ids.append(",")
                }
              }
              val finalId = ids.toString()
              queryAppointmentsByIds(finalId)
            } else {
              // An empty link page still goes through mergeAppointments, so observers get the
              // current list again.
              mergeAppointments(JSONArray())
            }
          } catch (e: Exception) {
            // A malformed event is logged here, and nothing is posted for this page.
            ZennonixTracker.logException(e)
          }
        }

        override fun onError(errorResponse: ZennonixTracker) {
          val existing = appointments.value
          if (!existing.isNullOrEmpty()) {
            appointments.value = existing
          } else {
            noAppointments.postValue(true)
          }
        }
      })
  }

  /**
   * Emits a new list made of the current appointments followed by the rows in result; a null or
   * empty result emits the current list again, or an empty list.
   */
  private fun mergeAppointments(result: JSONArray?) {
    val currentListSnapshot = appointments.value
    val currentList: ArrayList<JSONObject> =
      if (currentListSnapshot.isNullOrEmpty()) ArrayList() else currentListSnapshot

    if (result != null && result.length() != 0) {
      val allAppointments = ArrayList<JSONObject>()
      allAppointments.addAll(currentList)
      for (g in 0 until result.length()) {
        allAppointments.add(result.getJSONObject(g))
      }
      appointments.value = allAppointments
    } else {
      appointments.value = currentList
    }
  }

  /**
   * Fetches full Service_Appointments records for a comma-separated id list and merges them. If
   * reading the response throws, an empty merge still emits, so the page always ends with an
   * emission.
   */
  private fun queryAppointmentsByIds(ids: String) {
    val useCaseHandler = UseCaseHandler.getInstance(FSM.instance)
    useCaseHandler.execute(
      RecordFetchUseCase(),
      FlagRequest.FlagBuilder().setEntityName("FETCH")
        .setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
      RecordFetchUseCase.RecordFetchRequestValues(
        ids,
        "Service_Appointments"
      ),
      object : UseCase.UseCaseCallback<RecordFetchUseCase.RecordFetchResponseValues> {
        override fun onSuccess(response: RecordFetchUseCase.RecordFetchResponseValues?) {
          try {
            val result = response?.dataArray
            if (result != null && result.length() > 0) {
              mergeAppointments(result)
            } else {
              mergeAppointments(JSONArray())
            }
          } catch (e: Exception) {
            ZennonixTracker.logException(e)
            mergeAppointments(JSONArray())
          }
        }

        override fun onError(errorResponse: ZennonixTracker) {
          val existing = appointments.value
          if (!existing.isNullOrEmpty()) {
            appointments.value = existing
          } else {
            noAppointments.postValue(true)
          }
        }
      })
  }

  /**
   * Only raises reloadRequested; no fetch starts here.
   */
  fun requestReload() {
    reloadRequested.clearValue()
  }

  /**
   * Fetches the record for the current module and id. The incremented loadVersion, together with
   * the captured module and id, marks this request; a reply is ignored if any of the three has
   * changed. Example: two reloads take versions 3 and 4, and a late reply for version 3 returns
   * without posting anything.
   */
  fun reloadRecord() {
    val requestVersion = ++loadVersion
    val requestModule = module
    val requestRecordId = recordId

    // Tasks and Reminders drop the previous record first, because their associated record is tied
    // to it.
    if (requestModule == "Tasks" || requestModule == "Reminders") {
      recordData.postValue(null)
    }
    associatedRecord.postValue(null)
    associatedError.postValue(null)
    associatedLoading.postValue(false)

    try {
      val useCaseHandler = UseCaseHandler.getInstance(FSM.instance)
      useCaseHandler.execute(
        FetchRecordUseCase(),
        FlagRequest.FlagBuilder()
          .setEntityName("FETCH")
          .setSortOrder(0)
          .setDisplayText("ONLINE_ONLY")
          .build(),
        FetchRecordUseCase.RequestValues(requestRecordId, requestModule).apply {
          isSkipConvertRecord = true
        },
        object : UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues> {
          override fun onSuccess(response: FetchRecordUseCase.ResponseValues?) {
            // module and recordId are public vars that can change without a reload, so they are
            // compared as well as the version.
            if (requestVersion != loadVersion || module != requestModule || recordId != requestRecordId) {
              return
            }
            try {
              val obj = response?.data
              if (obj != null) {
                recordData.postValue(obj)
                // The version is passed on so the associated-record callbacks can apply the same
                // staleness check.
                fetchAssociatedRecord(obj, requestVersion)
                // Called on every successful reload, but tabs are built only once because the
                // builder checks fragments.isEmpty.
                loadLayoutInBackground()
              } else {
                loadFailed.clearValue()
              }
            } catch (e: Exception) {
              ZennonixTracker.logException(e)
              loadFailed.clearValue()
            }
          }

          override fun onError(errorResponse: ZennonixTracker) {
            if (requestVersion == loadVersion && module == requestModule && recordId == requestRecordId) {
              loadFailed.clearValue()
            }
          }
        })
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
      loadFailed.clearValue()
    }
  }

  /**
   * Entry point of the load chain. It loads module metadata under the key module +
   * "_related_lists", which loadLayoutInBackground later reads back. A non-empty garroTor
   * continues to the layout fetch, noPermission raises permissionDenied, and anything else raises
   * loadFailed.
   */
  fun fetchGarroTor() {
    val handler = UseCaseHandler.getInstance(FSM.instance)
    handler.execute(
      LoadLayoutsUseCase(),
      FlagRequest.FlagBuilder()
        .setEntityName("FETCH")
        .setFlag(false)
        .setSortOrder(0)
        .setDisplayText("OFFLINE_FIRST")
        .build(),
      LoadLayoutsUseCase.ModuleMetaRequest(module, module + "_related_lists"),
      object : UseCase.UseCaseCallback<LoadLayoutsUseCase.ModuleMetaResponse> {
        override fun onSuccess(response: LoadLayoutsUseCase.ModuleMetaResponse?) {
          if (response?.garroTor != null && response.garroTor.length() > 0) {
            fetchLayoutWithToken()
          } else if (response?.noPermission != null && response.noPermission) {
            permissionDenied.clearValue()
          } else {
            loadFailed.clearValue()
          }
        }

        override fun onError(errorResponse: ZennonixTracker) {
          val detail = errorResponse.detail
          // The three permission-style error details are matched case-insensitively; every other
          // error detail, or a null detail, is reported as loadFailed.
          if (detail != null && (
                detail.equals("NO_PERMISSION", true) ||
                    detail.equals("PERMISSION_DENIED", true) ||
                    detail.equals("INACTIVE_MODULE", true)
                )
          ) {
            permissionDenied.clearValue()
          } else {
            loadFailed.clearValue()
          }
        }
      })
  }

  // Loads the record a task or reminder is associated with
  private fun fetchAssociatedRecord(parentRecord: JSONObject, requestVersion: Int) {
    // Only Tasks and Reminders have an associated record; for any other module, or when
    // Associated_Record is missing or not an object, the method returns without posting anything.
    if (module != "Tasks" && module != "Reminders") {
      return
    }
    val requestModule = module
    val requestRecordId = recordId
    val associated = parentRecord.optJSONObject("Associated_Record") ?: return
    // The module name comes from "module" and falls back to "$se_module"; both reads, like the id
    // read, default to an empty string.
    val associatedModule = DataFormatter.getStringField(
      associated,
      "module",
      DataFormatter.getStringField(associated, "\$se_module", "")
    )
    val associatedId = DataFormatter.getStringField(associated, "id", "")

    // An empty Associated_Record object counts as no association and posts nothing, while a
    // non-empty object missing its module or id is reported as error 500.
    if (associated.length() == 0) {
      return
    }
    if (associatedModule.isEmpty() || associatedId.isEmpty()) {
      associatedError.postValue(ZennonixTracker(500))
      ZennonixTracker.logStringException("Associated record is missing its module or id")
      return
    }

    // Each of the two records must belong to a viewable module and must either have no
    // "$permissions" key or allow read according to that JSON; any failure posts NO_PERMISSION
    // without a request.
    if (!PermissionUtils.isModuleViewable(requestModule) ||
      !(!parentRecord.has("\$permissions") || PermissionUtils.isReadPermittedByJson(parentRecord)) ||
      !PermissionUtils.isModuleViewable(associatedModule) ||
      !(!associated.has("\$permissions") || PermissionUtils.isReadPermittedByJson(associated))
    ) {
      associatedError.postValue(ZennonixTracker("NO_PERMISSION", null))
      return
    }
    // Inactive users get error 101 before any request is made.
    if (ApplicationUtil.isUserInactive) {
      associatedError.postValue(ZennonixTracker(101))
      return
    }
    associatedLoading.postValue(true)

    val useCaseHandler = UseCaseHandler.getInstance(FSM.instance)
    useCaseHandler.execute(
      FetchRecordUseCase(),
      FlagRequest.FlagBuilder()
        .setEntityName("FETCH")
        .setSortOrder(0)
        .setDisplayText("ONLINE_ONLY")
        .build(),
      FetchRecordUseCase.RequestValues(associatedId, associatedModule).apply {
        isSkipConvertRecord = true
      },
      object : UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues> {
        override fun onSuccess(response: FetchRecordUseCase.ResponseValues?) {
          // Besides the version, module and id, the record in recordData must be this exact
          // parentRecord object, so a newer posted record, even one with the same id, causes the
          // result to be dropped.
          if (requestVersion != loadVersion || recordData.value !== parentRecord ||
            module != requestModule || recordId != requestRecordId
          ) {
            return
          }
          val obj = response?.data
          // The fetched record is checked against its own "$permissions"; a null record counts as
          // permitted here but is reported below as error 500.
          val responsePermitted = obj == null || !obj.has("\$permissions") ||
              PermissionUtils.isReadPermittedByJson(obj)
          if (!PermissionUtils.isModuleViewable(associatedModule) || !responsePermitted) {
            associatedError.postValue(ZennonixTracker("NO_PERMISSION", null))
          } else if (obj != null) {
            associatedRecord.postValue(obj)
          } else {
            // Routes a missing record through onError, which posts the error and clears loading;
            // the line below then posts loading false once more.
            onError(ZennonixTracker(500))
          }
          associatedLoading.postValue(false)
        }

        override fun onError(errorResponse: ZennonixTracker) {
          if (requestVersion != loadVersion || recordData.value !== parentRecord ||
            module != requestModule || recordId != requestRecordId
          ) {
            return
          }
          associatedError.postValue(errorResponse)
          associatedLoading.postValue(false)
          ZennonixTracker.logStringException(
            "Associated record load failed: " + (errorResponse.detail ?: errorResponse.errorCode)
          )
        }
      })
  }

  /**
   * Raising loadVersion makes every pending record callback return early, which keeps a late reply
   * from calling loadLayoutInBackground on the shut executor. shutdown lets a running layout build
   * finish but accepts no new one.
   */
  override fun onCleared() {
    loadVersion++
    layoutExecutor.shutdown()
    super.onCleared()
  }

  val saving = SingleLiveEvent<Boolean>()
  val saveError = SingleLiveEvent<String>()
  val saveSucceeded = SingleLiveEvent<Boolean>()

  @JvmOverloads
  fun performTransition(transition: JSONObject, presetPayload: JSONObject? = null) {
    try {
      // saving is set true first, and is set false again on every exit path: success, error, or an
      // exception thrown while the request is being built.
      saving.postValue(true)
      val actionType = StatusTransitionUtil.resolveActionType(module, transition)

      // A presetPayload is used only for snooze transitions; for any other transition it is
      // ignored and the payload is built from the transition.
      val record = if (presetPayload != null &&
        StatusTransitionUtil.isSnoozeTransition(module, transition)
      ) {
        presetPayload
      } else {
        StatusTransitionUtil.buildTransitionPayload(module, transition)
      }

      val handler = UseCaseHandler.getInstance(FSM.instance)
      handler.execute(
        ModuleActionUpdateUseCase(),
        PayloadRequest.Builder().setEntityName("ACTION")
          .setSortOrder(0)
          .setDisplayText("ONLINE_ONLY")
          .build(),
        ModuleActionUpdateUseCase.ModuleActionRequestValues(
          record,
          recordId,
          actionType,
          module
        ),
        object : UseCase.UseCaseCallback<ModuleActionUpdateUseCase.ModuleActionResponseValues> {
          // On success the record is reloaded, so the screen shows the new status; saveSucceeded
          // is raised before that reload.
          override fun onSuccess(response: ModuleActionUpdateUseCase.ModuleActionResponseValues?) {
            saving.postValue(false)
            saveSucceeded.clearValue()
            reloadRecord()
          }

          override fun onError(errorResponse: ZennonixTracker) {
            saving.postValue(false)
            // Falls back to "Internal error" when the error carries no message, the same text used
            // when building the request throws.
            saveError.postValue(errorResponse.message ?: "Internal error")
          }
        }
      )
    } catch (e: Exception) {
      ZennonixTracker.logException(e)
      saving.postValue(false)
      saveError.postValue("Internal error")
    }
  }
}
