/*
 * Drives one create-or-edit form for four record kinds, chosen by the module argument: resource
 * territories, resource skills, attendance logs and crew members. Arguments are read in onCreate.
 * Then onViewCreated sets the toolbar title and submits buildForm to a single worker thread, which
 * loads the stored layout pattern, picks the starting record and builds a FieldsForm whose view is
 * attached on the main looper. When no pattern is stored, it asks ServiceResourceViewModel to
 * fetch one and rebuilds once fetchResult turns true. Saving goes through the form's saveForm
 * callback, which checks dates and hands the data to the view model; saveResult then shows a toast
 * or an error dialog.
 */
package app.employees

import app.notes.KeyboardUtils.hideKeyboard
import android.content.Context
import app.notes.KeyboardUtils.hideKeyboardForFragment
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.analytics3.ZennonixTracker
import app.lookup.PickListBottomDialog2
import app.lookup3.SearchLookupFragment
import app.notes.DataFormatter
import app.notes.DateUtils
import app.notes.DialogUtil
import app.notes.EdgeToEdgeUtil
import app.notes.KeyboardUtils
import app.notes.Pref
import app.notes.ViewUtils
import app.permissions.PermissionUtils
import app.garrotor.GarroTorViewModel
import app.strings.ModulesSingleton
import app.ui.binding2.CreateTerritoryBinding
import com.example.dynamicfields.FieldsForm
import com.example.dynamicfields.callbacks.SearchCallback
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.responses.AttendanceList
import org.json.JSONException
import org.json.JSONObject
import java.util.Calendar
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Shared form fragment for creating and editing service resource territories, skills,
 * crew members and attendance log records.
 * Behavior is differentiated via the fragment arguments.
 */
class ServiceResourceFormFragment : Fragment() {

    /**
     * Holds the view binding. The binding getter throws while this is null, so code that runs from
     * posted or background work uses _binding?. instead.
     */
    private var _binding: CreateTerritoryBinding? = null
    private val binding get() = _binding!!
    /**
     * Scoped to the activity in onCreate, so its fieldsForm and result LiveData are shared with
     * other screens of that activity and outlive this fragment's view.
     */
    private var resourceViewModel: ServiceResourceViewModel? = null
    private var userViewModel: UserDetailViewModel? = null
    private var crewViewModel: GarroTorViewModel? = null
    private var isEdit = false
    /**
     * JSON text of the record being edited. buildForm parses it only when isEdit is true and no
     * form is kept in the view model.
     */
    private var recordData = ""
    private var module = ""
    private var parentModule = ""
    /**
     * Id of the parent record. On create it is sent as the resource id, or as the Crew field for
     * crew members created under Crews.
     */
    private var srId = ""

    // Reusable single-thread executor for form building off main thread
    private val backgroundExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Every view update and view model call made from the worker thread is posted through this
     * handler onto the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resourceViewModel = ViewModelProvider(requireActivity())[ServiceResourceViewModel::class.java]
        // readArguments must run before initViewModels, because initViewModels picks its view
        // model by parentModule.
        readArguments()
        initViewModels()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = CreateTerritoryBinding.inflate(inflater, container, false)

        // Runs here, once the binding exists, because it installs newTerrToolbar as the activity's
        // support action bar.
        setupToolbar()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Clear selected record data when returning to this fragment
        when (module) {
            "Service_Resource_X_Territory" -> {
                // Each branch sets a selection flag back to false, matched by module and parent. A
                // parent not named in a branch, such as Attendance for territories, leaves every
                // flag unchanged.
                if (parentModule == "users") {
                    userViewModel?.territoryTab?.value = false
                } else if (parentModule == "Crews" || parentModule == "Equipments") {
                    crewViewModel?.territorySelected?.value = false
                }
            }

            "Service_Resource_X_Skills" -> {
                if (parentModule == "users") {
                    userViewModel?.skillsTab?.value = false
                } else if (parentModule == "Crews" || parentModule == "Equipments") {
                    crewViewModel?.skillsSelected?.value = false
                }
            }

            // Attendance logs reset the crew view model flag for any parent, unlike the other
            // modules.
            AttendanceList.logName -> {
                crewViewModel?.attendanceSelected?.value = false
            }

            "Crew_X_Service_Resources" -> {
                // Crew members reset a flag only under the Crews parent.
                if (parentModule == "Crews") {
                    crewViewModel?.crewMembersSelected?.value = false
                }
            }
        }
    }

    override fun onDestroy() {
        // Stops new builds. A submit after this throws, which onLoadingChanged and
        // setupTitleAndLoad catch and log.
        backgroundExecutor.shutdown()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The edge-to-edge insets only affect layout, so any failure here is logged and the form
        // still loads.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this)
            EdgeToEdgeUtil.applyInsetPadding(
                binding.displayLayout,
                binding.viewStatusBarSpacer,
                null,
                listOf(binding.newTerrToolbar),
                listOf(binding.details),
                null
            )
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }

        observeViewModels()
        setupTitleAndLoad()
    }

    /**
     * Sets up the appropriate toolbar title and launches form building off the main thread.
     */
    private fun setupTitleAndLoad() {
        // The title joins a verb string with a module label: edit when isEdit is true; otherwise
        // create for territories and attendance, assign for skills and add for crew members. An
        // unknown module leaves the title empty and still submits a build with an empty pattern
        // key.
        try {
            // Determine title
            val title = when (module) {
                "Service_Resource_X_Territory" -> if (isEdit) {
                    StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_action_record_edit,
                        ModulesSingleton.getModuleName("Territories", true)
                    )
                } else {
                    StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_action_record_create,
                        ModulesSingleton.getModuleName("Territories", true)
                    )
                }

                "Service_Resource_X_Skills" -> if (isEdit) {
                    StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_action_record_edit,
                        ModulesSingleton.getModuleName("Skills", true)
                    )
                } else {
                    StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_action_record_assign,
                        ModulesSingleton.getModuleName("Skills", true)
                    )
                }

                AttendanceList.logName -> if (isEdit) {
                    StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_action_record_edit,
                        ModulesSingleton.getModuleName(AttendanceList.logName, true)
                    )
                } else {
                    StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_action_record_create,
                        ModulesSingleton.getModuleName(AttendanceList.logName, true)
                    )
                }

                "Crew_X_Service_Resources" -> if (isEdit) {
                    // Crew members have no module label, so the crew member title string fills the
                    // placeholder.
                    StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_action_record_edit,
                        StringUtils.getStringValue(
                            FSM.getApplicationInstance(),
                            R.string.title_text_crew_member
                        )
                    )
                } else {
                    StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_action_record_add,
                        StringUtils.getStringValue(
                            FSM.getApplicationInstance(),
                            R.string.title_text_crew_member
                        )
                    )
                }

                else -> ""
            }
            _binding?.newTerrToolbar?.title = title

            // Build the form off the main thread
            backgroundExecutor.submit {
                // The worker is single-threaded, so this build runs after any build already queued
                // and never alongside one.
                buildForm()
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Builds the dynamic form in a background thread, then posts results to the main thread.
     */
    private fun buildForm() {
        // Maps the module to its stored sync pattern key; any other module gives an empty key.
        try {
            // Determine sync pattern key
            val pattern = when (module) {
                "Service_Resource_X_Territory" -> "ResourceXterritory pattern"
                "Service_Resource_X_Skills" -> "Resource_X_skill pattern"
                AttendanceList.logName -> "Attendance log pattern"
                "Crew_X_Service_Resources" -> "Crew_X_Service_Resources Pattern"
                else -> ""
            }

            // A null result throws at the assertion and is caught below, which only logs and
            // builds nothing. An empty string instead asks the view model to fetch the pattern,
            // and a later fetchResult of true runs this method again.
            val patternStr = PermissionUtils.getSyncData(pattern)!!
            if (patternStr.isEmpty()) {
                mainHandler.post { reportFormError(pattern) }
                return
            }

            val layoutPattern = JSONObject(patternStr)

            // Build record data on worker thread
            val dataRecord = JSONObject()
            // Applies only to a new attendance log while the Attendance tab is not public. The
            // record then starts with a Service_Resource object holding the stored
            // SERVICE_RESOURCE_ID and SERVICE_RESOURCE_NAME, each empty when nothing is stored.
            if (module == AttendanceList.logName && !isEdit && !PermissionUtils.isTabPublic("Attendance")) {
                val srValue = JSONObject()
                srValue.put("id", Pref.getString("SERVICE_RESOURCE_ID", ""))
                srValue.put("name", Pref.getString("SERVICE_RESOURCE_NAME", ""))
                dataRecord.put("Service_Resource", srValue)
            }

            // The starting record, in order of precedence: first, the recordData of a form already
            // kept in the view model, so entered values survive a rebuild; next, the edit record
            // from the arguments; last, dataRecord, which is empty unless the attendance case
            // above filled it.
            var record: JSONObject? = dataRecord
            if (resourceViewModel?.fieldsForm != null) {
                record =
                    resourceViewModel?.fieldsForm?.recordData
            } else if (isEdit) {
                record = JSONObject(recordData)
                // When a crew member is edited, Service_Resource is always locked, and
                // Start_Date_Time is locked once that start lies before now. Both are marked
                // read-only in layoutPattern before the form is built from it.
                if (module == "Crew_X_Service_Resources") {
                    val fields =
                        ArrayList<String>()
                    fields.add("Service_Resource")
                    val dateTime = record.optString("Start_Date_Time", "")
                    if (!dateTime.isEmpty()) {
                        if (DateUtils.parseDateTime(dateTime, "yyyy-MM-dd'T'HH:mm:ssZ").before(Date())) {
                            fields.add("Start_Date_Time")
                        }
                    }
                    applyReadOnlyFields(layoutPattern, fields)
                }
            }

            // Create the FieldsForm (may be heavy)
            val formFields = FieldsForm(
                "form" + module, activity, record, layoutPattern,
                false, false
            )
            // showSave is false because saving starts from the fragment's own saveTerr button,
            // through onSaveClicked.
            formFields.layoutPattern = layoutPattern
            formFields.showSave = false
            formFields.edit = isEdit
            formFields.setShowParaSub(true)

            // Set up callbacks
            formFields.sendListener(object :
                SearchCallback {
                override fun saveForm(data: JSONObject) {
                    try {
                        // Parsing the data's text gives a separate JSONObject, so later changes to
                        // it leave the form's own object untouched.
                        val dataVal = JSONObject(data.toString())

                        requireActivity().hideKeyboard()
                        val requestObj = JSONObject()
                        val formData =
                            DataFormatter.copyRecordToFormData(dataVal, requestObj)
                        // Territories are checked by validateDateRange. Other modules are checked
                        // by normalizeDates only under the Crews parent and otherwise pass
                        // unchecked. A false result keeps the form on screen and sends no request.
                        val valid = if (module == "Service_Resource_X_Territory") {
                            validateDateRange(requireContext(), formData)
                        } else {
                            if (parentModule == "Crews") normalizeDates(formData) else true
                        }
                        if (valid) {
                            // The loading view replaces the form and save button until saveResult
                            // arrives; onSaveResult restores them on failure.
                            _binding?.loading?.visibility = View.VISIBLE
                            _binding?.details?.visibility = View.GONE
                            _binding?.saveTerr?.visibility = View.GONE
                            var resourceId = srId

                            // A crew member created under a crew is linked through the Crew field,
                            // set to srId, and resourceId is cleared so no resource id is passed.
                            // Every other case passes srId.
                            if (parentModule == "Crews" && module == "Crew_X_Service_Resources") {
                                formData.put("Crew", srId)
                                resourceId = ""
                            }
                            // On edit, the Service_Resource id is taken from the kept form's
                            // record, when that record holds it as an object, and is written as a
                            // plain id string. Crew members keep their own value, which
                            // normalizeDates may already have wrapped.
                            if (isEdit) {
                                var resourceData: JSONObject? = null
                                val formRecord = resourceViewModel?.fieldsForm?.recordData
                                if (formRecord != null) resourceData =
                                    formRecord.optJSONObject(
                                        "Service_Resource"
                                    )
                                if (resourceData != null && module != "Crew_X_Service_Resources") formData.put(
                                    "Service_Resource",
                                    resourceData.optString("id")
                                )
                                // Both view model calls are posted to the main looper rather than
                                // made inline from this callback.
                                mainHandler.post {
                                    resourceViewModel?.sendData(
                                        formData,
                                        module
                                    )
                                }
                            } else {
                                mainHandler.post {
                                    resourceViewModel?.submitServiceResource(
                                        formData,
                                        resourceId,
                                        module
                                    )
                                }
                            }
                        }
                    } catch (jsonException: JSONException) {
                        // Only JSON errors are caught here; after logging, the save is dropped.
                        ZennonixTracker.ERROR_LOGGER.e(jsonException)
                    }
                }

                // Stubs: no special field value is computed, and the customer lookup returns an
                // empty object.
                override fun calculateSpecialFields(name: String): String? {
                    return null
                }

                override fun getCustomer(country: String): JSONObject {
                    return JSONObject()
                }
            })

            // Only attendance logs get the form callback. It recomputes the check-in to check-out
            // duration from the current data.
            if (module == AttendanceList.logName) {
                formFields.sendFormCallback { updateDuration(it) }
            }

            // Lookup taps open SearchLookupFragment with the Profile_Terr type, and picklist taps
            // open PickListBottomDialog2.
            formFields.setLookupSearchCallback { json, v, title ->
                onLookupSearch(
                    json,
                    v,
                    title
                )
            }
            formFields.setPickListCallback { k, v1, v ->
                onPickList(
                    k,
                    v1,
                    v
                )
            }
            // FieldsForm builds the layout, and its completion only posts the attach step,
            // whatever isCreated reports.
            formFields.createLayout { isCreated -> onLayoutCreated(formFields, isCreated) }
        } catch (e: Exception) {
            // Any failure while building is only logged, and the loading view stays as it was.
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Opens the search lookup fragment for the tapped lookup field.
     */
    private fun onLookupSearch(j: JSONObject?, v: JSONObject?, title: Boolean?) {
        // The title flag is not used; every lookup goes out with type Profile_Terr.
        openSearchFragment(
            j, v,
            "Profile_Terr"
        )
    }

    /**
     * Shows the picklist dialog for the tapped picklist field.
     */
    private fun onPickList(k: JSONObject?, v1: TextView?, v: LinkedHashMap<String, String>?) {
        showPickList(v, k, v1)
    }

    /**
     * Posting keeps the view changes on the main looper, whichever thread FieldsForm completes on.
     */
    private fun onLayoutCreated(formFields: FieldsForm, isCreated: Boolean) {
        // Post form view attachment to main thread
        mainHandler.post { attachFormView(formFields) }
    }

    /**
     * Attaches the built form view to the container on the main thread.
     */
    private fun attachFormView(formFields: FieldsForm) {
        try {
            _binding?.terrForm?.removeAllViews()
            // A View can have only one parent, so the form is detached from any earlier container
            // before it is added. Adding it while it is still attached elsewhere would throw.
            if (formFields.parent != null) {
                val parent = formFields.parent as ViewGroup
                parent.removeView(formFields)
            }
            _binding?.terrForm?.addView(formFields)

            // Keeping the form in the activity-scoped view model lets the next build reuse its
            // recordData and lets onSaveClicked reach it; clearForm drops it.
            resourceViewModel?.fieldsForm = formFields
            _binding?.saveTerr?.visibility = View.VISIBLE
            _binding?.details?.visibility = View.VISIBLE
            _binding?.error?.visibility = View.GONE
            _binding?.loading?.visibility = View.GONE
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun observeViewModels() {
        // fetchResult reports the outcome of fetchPattern: true rebuilds the form, false shows the
        // error view, and null is ignored.
        resourceViewModel?.fetchResult?.observe(
            viewLifecycleOwner
        ) { result ->
            onLoadingChanged(result)
        }

        // The save button only triggers the kept form. Validation and sending happen in the
        // saveForm callback set up in buildForm.
        _binding?.saveTerr?.setOnClickListener(View.OnClickListener { view -> onSaveClicked(view) })

        resourceViewModel?.saveResult?.observe(
            viewLifecycleOwner
        ) { success ->
            onSaveResult(
                success
            )
        }
    }

    private fun onLoadingChanged(result: Boolean?) {
        if (result != null) {
            try {
                if (result) {
                    // Each rebuild runs on the same single worker, behind any build already
                    // queued.
                    backgroundExecutor.submit { buildFormOnWorker() }
                } else {
                    mainHandler.post { showEmptyState() }
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
        }
    }

    private fun buildFormOnWorker() {
        buildForm()
    }

    /**
     * Shows the empty/error state view on the main thread.
     */
    private fun showEmptyState() {
        // Shown when the pattern could not be fetched. The save button is hidden as well, so
        // nothing can be submitted without a form.
        _binding?.loading?.visibility = View.GONE
        _binding?.details?.visibility = View.GONE
        _binding?.saveTerr?.visibility = View.GONE
        _binding?.error?.visibility = View.VISIBLE
    }

    /**
     * Triggers form validation and save.
     */
    private fun onSaveClicked(view: View) {
        // Both flags are reset before each save, so a forced sync happens only through
        // onDuplicateConfirmed after the duplicate dialog.
        resourceViewModel?.setDuplicateRecord(false)
        resourceViewModel?.setForceSync(false)
        resourceViewModel?.fieldsForm?.saveForm()
    }

    private fun onSaveResult(success: Boolean?) {
        // saveResult is reset to null at the end, so this check skips that reset value and a view
        // that observes again does not handle the same result twice.
        if (success != null) {
            try {
                // Module label used in the result messages
                val moduleName = when (module) {
                    "Service_Resource_X_Territory" -> ModulesSingleton.getModuleName(
                        "Territories",
                        true
                    )

                    "Service_Resource_X_Skills" -> ModulesSingleton.getModuleName(
                        "Skills",
                        true
                    )

                    AttendanceList.logName -> ModulesSingleton.getModuleName(
                        AttendanceList.logName,
                        true
                    )

                    "Crew_X_Service_Resources" -> StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.title_text_crew_member
                    )

                    else -> ""
                }

                if (success) {
                    onSaveSuccess(moduleName)
                } else {
                    // A non-empty errorCode from the view model is shown as it is. Otherwise a
                    // default update or create error naming the module is used, chosen by isEdit.
                    var errorMessage = resourceViewModel?.errorCode
                    if (errorMessage.isNullOrEmpty()) errorMessage = if (isEdit) StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_info_record_update_error,
                        moduleName
                    ) else StringUtils.getStringValue(
                        FSM.getApplicationInstance(), R.string.common_info_record_create_error,
                        moduleName
                    )
                    var title = StringUtils.getStringValue(
                        FSM.getApplicationInstance(), R.string.common_text_alert_head
                    )
                    // Skills get the duplicate title when the view model has flagged the record as
                    // a duplicate; pressing yes in the dialog then resends it with force sync.
                    if (module == "Service_Resource_X_Skills") {
                        if (resourceViewModel?.isDuplicateRecord() == true) title =
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                R.string.common_text_duplicate_skill
                            )
                    }
                    DialogUtil.showInfoDialog(
                        requireActivity(), title!!, errorMessage!!
                    ) { isYesBtnClicked ->
                        onDuplicateConfirmed(
                            isYesBtnClicked
                        )
                    }

                    // errorCode is cleared so the next failure does not reuse this message. The
                    // form and save button come back so the user can correct the entry and retry.
                    resourceViewModel?.errorCode = ""
                    _binding?.loading?.visibility = View.GONE
                    _binding?.details?.visibility = View.VISIBLE
                    _binding?.saveTerr?.visibility = View.VISIBLE
                }
                resourceViewModel?.saveResult?.value = null
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
        }
    }

    private fun onDuplicateConfirmed(isYesBtnClicked: Boolean) {
        // Resends only when yes was pressed and the record is a duplicate. Force sync is set
        // first, so the view model sees it on the resend.
        if (isYesBtnClicked) {
            if (resourceViewModel?.isDuplicateRecord() == true) {
                resourceViewModel?.setForceSync(true)
                resourceViewModel?.fieldsForm?.saveForm()
            }
        }
    }


    private fun setupToolbar() {
        (activity as AppCompatActivity?)?.apply {
            // Adds the up arrow to the support action bar. Its navigation click goes through the
            // activity's back handling.
            setSupportActionBar(_binding?.newTerrToolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        _binding?.newTerrToolbar?.setNavigationOnClickListener { view -> onNavigateUp(view) }
    }

    private fun onNavigateUp(view: View) {
        requireActivity().onBackPressed()
    }

    private fun initViewModels() {
        // Picks the second view model by parentModule. With users only userViewModel is set; with
        // Crews, Equipments or Attendance only crewViewModel is set; with any other parent neither
        // is set, and every call on them is skipped by the safe calls.
        if (parentModule == "users") {
            userViewModel =
                ViewModelProvider(requireActivity())[UserDetailViewModel::class.java]
        } else if (parentModule == "Crews" || parentModule == "Equipments" || parentModule == "Attendance") {
            crewViewModel =
                ViewModelProvider(requireActivity())[GarroTorViewModel::class.java]
        }
    }

    /**
     * Hands the missing layout pattern over to the view model when no sync data is stored.
     */
    private fun reportFormError(pattern: String?) {
        // Asks the view model to fetch the pattern under this key. Its fetchResult then drives
        // either a rebuild or the error view through onLoadingChanged.
        resourceViewModel?.fetchPattern(pattern, module)
    }

    /**
     * Shows the elapsed time between check-in and check-out from the form callback.
     */
    private fun updateDuration(data: JSONObject) {
        try {
            // Builds the elapsed time text between Check_In_Time and Check_Out_Time, both read in
            // the offset format. A null result throws at the assertion and is logged, which leaves
            // the row as it was.
            val duration = DataFormatter.getElapsedTimeText(
                data, "Check_In_Time", "Check_Out_Time",
                "yyyy-MM-dd'T'HH:mm:ssZ"
            )!!
            if (duration.isNotEmpty()) {
                _binding?.duration?.text =
                    (StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_label_duration
                    )
                            + " "
                            + duration)
                _binding?.durationLay?.visibility = View.VISIBLE
            } else {
                _binding?.durationLay?.visibility = View.GONE
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Launches the searchlookupfragment for territory/profile field selection.
     */
    fun openSearchFragment(json: JSONObject?, data: JSONObject?, type: String?) {
        try {
            val fragment: SearchLookupFragment = SearchLookupFragment()
            val args = Bundle()

            // Crew member lookups get default criteria: Service_Resources whose Type is Agent or
            // Equipment and whose isActive is true.
            if (module == "Crew_X_Service_Resources") {
                val fsmSearchCriteria = "{\"query\":[" +
                        "{\"query\":[" +
                        "{\"fsm_search_type\":\"staticValue\"," +
                        "\"fsm_search_value\":\"Agent\"," +
                        "\"fsm_search_criteria\":\"Type\"}," +
                        "{\"connector\":\"or\"}," +
                        "{\"fsm_search_type\":\"staticValue\"," +
                        "\"fsm_search_value\":\"Equipment\"," +
                        "\"fsm_search_criteria\":\"Type\"}" +
                        "]," +
                        "\"type\":\"nestedquery\"}," +
                        "{\"connector\":\"and\"}," +
                        "{\"query\":[" +
                        "{\"fsm_search_type\":\"staticValue\"," +
                        "\"fsm_search_value\":true," +
                        "\"fsm_search_criteria\":\"isActive\"}" +
                        "]," +
                        "\"type\":\"nestedquery\"}" +
                        "]," +
                        "\"fsm_search_module\":\"Service_Resources\"}"

                val fsmSearchCriteriaObj = JSONObject(fsmSearchCriteria)

                // optString gives the text null both when the key is missing and when it holds
                // JSON null, so the default criteria are added only in those cases and existing
                // criteria are kept. With a null json, nothing is added.
                val isNullStringValue = json?.optString("fsm_refer_from_fields", "null")

                if (isNullStringValue == "null") {
                    json?.put(
                        "fsm_refer_from_fields",
                        fsmSearchCriteriaObj
                    )
                }
            }

            // A null json or data is passed as the text null, because toString is called on the
            // nullable value.
            args.putString("data", json.toString())
            args.putString("record", data.toString())
            args.putString("module", type)
            args.putBoolean("isSearch", true)
            fragment.setArguments(args)
            val transaction = requireActivity().supportFragmentManager
                .beginTransaction()
            transaction.setCustomAnimations(
                R.anim.slide_from_right, R.anim.slide_to_left,
                R.anim.slide_from_left, R.anim.slide_to_right
            )
            // A new record under the Attendance parent opens the lookup in fragment_container;
            // every other case uses detail_page. The back stack entry lets back return to this
            // form.
            if (parentModule == "Attendance" && !isEdit) transaction.add(
                R.id.fragment_container,
                fragment
            ) else transaction.add(R.id.detail_page, fragment)
            transaction.addToBackStack(null)
            transaction.commit()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Marks the given fields of the first layout section as read-only on create and edit.
     */
    private fun applyReadOnlyFields(layoutPattern: JSONObject, fields: ArrayList<String>) {
        try {
            // Only the first section's fields are checked, and each listed api_name gets
            // fsm_read_only create and edit set to true. A matching field without fsm_read_only
            // throws, which ends the loop and is logged.
            val fieldArray = layoutPattern.getJSONObject("layout").getJSONArray("sections").getJSONObject(0)
                .getJSONArray("fields")
            val length = fieldArray.length()
            for (i in 0 until length) {
                val field = fieldArray.getJSONObject(i)
                if (fields.contains(DataFormatter.getStringField(field, "api_name", ""))) {
                    field.getJSONObject("fsm_read_only").put("create", true).put("edit", true)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun readArguments() {
        val args = arguments
        if (args != null) {
            // Missing keys fall back to false or to empty strings. With no arguments at all, the
            // module is empty, and so are the title and the pattern key.
            isEdit = args.getBoolean("isEdit")
            parentModule = args.getString("parent_module", "")
            module = args.getString("module", "")
            recordData = args.getString("data", "")
            srId = args.getString("srId", "")
        }
    }

    /**
     * Shows a picklist dialog for the tapped picklist field.
     */
    private fun showPickList(pickValues: LinkedHashMap<String, String>?, json: JSONObject?,textView: TextView?) {
        // While the keyboard is up, this tap only hides it, so opening the picklist takes a second
        // tap.
        if (app.notes.ApplicationUtil.isKeyboardVisible(_binding?.details)) {
            this.hideKeyboardForFragment()
        } else {
            val pickListDialog: PickListBottomDialog2 = PickListBottomDialog2(
                requireActivity(), false,
                pickValues,
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_action_choose_filter_field,
                    json?.optString("fsm_field_label")
                )
                , _binding?.details!!,
                json
            )
            pickListDialog.setPickListener(object : PickListBottomDialog2.PickListener {
                // Only the picked label is written to the tapped TextView; the id is not used
                // here.
                override fun onPickClicked(value: String, id: String) {
                    textView?.text = value
                }

            })
            pickListDialog.show()
        }
    }

    /**
     * Normalizes date fields in form data: converts callback format to storage format,
     * validates date ranges, adjusts end dates to 23:59:59, and ensures Service_Resource
     * is in object format.
     *
     * @param formData The form data containing date fields to normalize
     * @return false if the date range is invalid, true otherwise
     */
    private fun normalizeDates(formData: JSONObject): Boolean {
        // Each date is first converted from yyyy-MM-dd to the offset format, and the original text
        // is kept when the conversion yields an empty string.
        var startDate = DataFormatter.getStringField(formData, "Start_Date_Time", "")
        if (!startDate.isEmpty()) {
            startDate = DateUtils.convertDateString(
                startDate,
                "yyyy-MM-dd",
                "yyyy-MM-dd'T'HH:mm:ssZ"
            )
                .ifEmpty { startDate }
            formData.put("Start_Date_Time", startDate)
        }
        var endDate = DataFormatter.getStringField(formData, "End_Date_Time", "")
        if (!endDate.isEmpty()) {
            endDate = DateUtils.convertDateString(
                endDate,
                "yyyy-MM-dd",
                "yyyy-MM-dd'T'HH:mm:ssZ"
            )
                .ifEmpty { endDate }
            formData.put("End_Date_Time", endDate)
            // validateDateRange also rewrites both fields in formData and may show a toast; a
            // false result stops the save here.
            if (!validateDateRange(requireContext(), formData)) {
                return false
            }
            // The end date is rebuilt from the local endDate, not from what validateDateRange
            // wrote. The offset text with 23:59:59 appended is parsed with the XXX pattern and
            // written as yyyy-MM-dd HH:mm:ss.
            endDate = DateUtils.convertDateString(
                "$endDate 23:59:59",
                "yyyy-MM-dd'T'HH:mm:ssXXX",
                "yyyy-MM-dd HH:mm:ss"
            )
            formData.put("End_Date_Time", endDate)
            if (endDate.isEmpty()) ZennonixTracker.ERROR_LOGGER.f("End date is empty after formatting inside checkValidCrewMember")
        }
        // Runs even when no start date was entered. The start is reduced to yyyy-MM-dd from the
        // local startDate, and an empty result is only logged.
        startDate = DateUtils.convertDateString(
            startDate,
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd"
        )
        formData.put("Start_Date_Time", startDate)
        if (startDate.isEmpty()) ZennonixTracker.ERROR_LOGGER.f("Start date is empty inside checkValidCrewMember")

        // A plain id string is wrapped as an object, so abc becomes {"id":"abc"}. An object's text
        // starts with a brace and is left alone, and a missing value becomes {"id":""}.
        val srObj = formData.optString("Service_Resource", "")
        if (!srObj.startsWith("{")) {
            val srJson = JSONObject()
            srJson.put("id", formData.optString("Service_Resource", ""))
            formData.put("Service_Resource", srJson)
        }
        return true
    }






    /**
     * Drops the kept form, so the next build starts from the arguments instead of the earlier
     * entries.
     */
    fun clearForm() {
        resourceViewModel?.fieldsForm = null
    }

    /**
     * Handles successful save: shows toast and clears selected record data.
     */
    private fun onSaveSuccess(moduleName: String) {
        val successMessage = if (isEdit) StringUtils.getStringValue(
            FSM.getApplicationInstance(),
            R.string.common_info_record_update_success,
            moduleName
        ) else StringUtils.getStringValue(
            FSM.getApplicationInstance(), R.string.common_info_record_create_success,
            moduleName
        )
        Toast.makeText(context, successMessage, Toast.LENGTH_SHORT).show()
        // The screen is closed before the parent's LiveData is cleared. Each branch calls
        // clearValue on a LiveData of the matching parent view model, following the same module
        // and parent rules as onResume.
        requireActivity().onBackPressed()
        when (module) {
            "Service_Resource_X_Territory" -> {
                if (parentModule == "users") {
                    val liveData = userViewModel?.sectionRefresh
                    liveData?.clearValue()
                } else if (parentModule == "Crews" || parentModule == "Equipments") {
                    val liveData = crewViewModel?.garroTorLoaded
                    liveData?.clearValue()
                }
            }

            "Service_Resource_X_Skills" -> {
                if (parentModule == "users") {
                    val liveData = userViewModel?.skillsRefresh
                    liveData?.clearValue()
                } else if (parentModule == "Crews" || parentModule == "Equipments") {
                    val liveData = crewViewModel?.skillsLoaded
                    liveData?.clearValue()
                }
            }

            AttendanceList.logName -> {
                val liveData = crewViewModel?.recordLoaded
                liveData?.clearValue()
            }

            "Crew_X_Service_Resources" -> {
                val liveData = crewViewModel?.noGarroTor
                liveData?.clearValue()
            }
        }
    }

    companion object {
        /**
         * Validates and normalizes date values in a record from form.
         */
        fun validateDateRange(context: Context, record: JSONObject): Boolean {
            try {
                // The start is parsed as yyyy-MM-dd and written back in offset format. A Territory
                // id string is wrapped as {"id": value}.
                val startDateTime = DataFormatter.getStringField(record, "Start_Date_Time", "")
                val endDateTime = DataFormatter.getStringField(record, "End_Date_Time", "")
                val parsedStartDate = DateUtils.parseDateTime(
                    startDateTime,
                    "yyyy-MM-dd"
                )
                val formattedStart = DateUtils.formatDateTimeWithOffset(parsedStartDate)

                if (record.has("Territory")) {
                    val territory = JSONObject()
                    territory.put("id", record.getString("Territory"))
                    record.put("Territory", territory)
                }
                record.put("Start_Date_Time", formattedStart)

                // An empty end date skips the check. Otherwise the parsed end gets its hour,
                // minute and second fields set to 23, 59 and 59, is written back in offset format
                // and is compared with the start. An end before the start shows a toast and
                // returns false.
                if (endDateTime!!.isNotEmpty()) {
                    val parsedEndDate = DateUtils.parseDateTime(
                        endDateTime,
                        "yyyy-MM-dd"
                    )
                    val calendar = Calendar.getInstance()
                    calendar.time = parsedEndDate
                    calendar[Calendar.HOUR] = 23
                    calendar[Calendar.MINUTE] = 59
                    calendar[Calendar.SECOND] = 59
                    val endAdjusted = calendar.time
                    record.put("End_Date_Time", DateUtils.formatDateTimeWithOffset(endAdjusted))
                    if (endAdjusted.before(parsedStartDate)) {
                        Toast.makeText(
                            context,
                            R.string.form_info_time_after_end,
                            Toast.LENGTH_SHORT
                        ).show()
                        return false
                    }
                }
            } catch (exception: Exception) {
                // Any exception is logged and the method falls through to true, so an exception
                // here does not block the save.
                ZennonixTracker.ERROR_LOGGER.e(exception)
            }
            return true
        }
    }
}
