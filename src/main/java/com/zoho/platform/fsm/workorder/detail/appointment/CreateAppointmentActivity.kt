/*
 * Runs the screen that creates a service appointment for a work order. It loads the work order,
 * splits a layout pattern into two dynamic field forms, and lets the user pick service lines,
 * resources and a lead before the record is reshaped and submitted through
 * WorkOrderAppointmentViewModel. Slow work runs on one background executor or a short-lived
 * two-thread pool, and every view change is posted to the main handler. LiveData observers
 * registered in onCreate move the screen from stage to stage. The shared state is the view model's
 * apptRecordData JSON, which the forms, chips, lead picker, dialogs and validation all read and
 * write. Saving goes from a form's saveForm through validation, limit and confirmation dialogs to
 * createAppointment, and the view model's createAppointmentLiveData then reports the outcome to
 * saveAppointment.
 */
package com.zoho.platform.fsm.workorder.detail.appointment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import applogger.ZennonixLogger
import app.imageupload.FsmBaseActivity
import com.example.dynamicfields.FieldsForm
import com.example.dynamicfields.DordaToGroup
import com.example.dynamicfields.LookupSearchCallback
import com.example.dynamicfields.callbacks.SearchCallback
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.entity.Event
import app.conflict.ConflictSABottomDialog
import app.crew.OverlapDialogLauncher
import app.crew.SaOverlapFlags
import app.crew.SaSchedulingUtil
import app.crew.SelectionViewModel
import app.ui.binding2.CreateAppointmentBinding
import app.ui.binding2.UserChipBinding
import app.dialogs.LeavePageDialog
import androidx.core.content.res.ResourcesCompat
import dordato.DordaToFetcher
import logging.Logger
import logging.Logger.LogEntry
import app.lookup3.SearchLookupFragment
import app.strings.FieldsSingleton
import app.strings.ModulesSingleton
import app.strings.PickListSingleton
import org.json.JSONArray
import org.json.JSONObject
import app.permissions.PermissionUtils
import app.lookup.PickListBottomDialog2
import app.detail.ServiceLineHelper
import app.util.AppSettings
import app.analytics3.ZennonixTracker
import app.notes.AppConstants
import app.notes.Pref
import app.notes.AppointmentStatus
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.DateUtils
import app.notes.ViewUtils as DialogUtils
import app.notes.EdgeToEdgeUtil
import app.notes.KeyboardUtils
import app.notes.MultiDayUtils
import app.notes.PricingDialogs
import java.util.Calendar
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Expects a "WO_ID" string extra. On a successful create it finishes with RESULT_OK and an intent
 * carrying "result", "Id", "Name" and "result code".
 */
class CreateAppointmentActivity : FsmBaseActivity() {
    /**
     * Set in initViewModels and read almost everywhere. Many calls use safe calls, but several
     * paths use !! and therefore rely on initViewModels having run first.
     */
    var viewModel14: WorkOrderAppointmentViewModel? = null
    /**
     * Its results LiveData feeds updateResourceList. observeViewModel dereferences it with !!, so
     * initViewModels must run before that call.
     */
    private var resourceViewModel: SelectionViewModel? = null
    /**
     * Inflated at the start of onCreate. Methods that later use binding!! rely on that order.
     */
    private var binding: CreateAppointmentBinding? = null
    /**
     * Rebuilt on every pass through the cached-pattern branch of loadLayoutPattern. Each
     * buildGroupXForm call adds its form to it with addForm.
     */
    private var dordaToGroup: DordaToGroup? = null
    /**
     * A single thread runs fetchWorkOrderData, prepareRecord, loadFormConfig and
     * loadServiceResources one at a time, in the order they were submitted. After onDestroy shuts
     * it down, a further submit is rejected with RejectedExecutionException.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Lets code running on executor threads post view updates and LiveData writes to the main
     * thread.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    private val logger = Logger("CreateAppointmentActivity")
    /**
     * These three resource-type values are compared with the output of
     * PickListSingleton.getEngValue when resources are classified for chip icons, lead candidates,
     * validation and confirmation.
     */
    private val equipmentType = AppointmentStatus.ResourceType.EQUIPMENT.value
    private val agentType = AppointmentStatus.ResourceType.AGENT.value
    private val crewType = AppointmentStatus.ResourceType.CREW.value

    /**
     * The call order below matters. Binding and view models must exist before the toolbar, labels
     * and observers touch them. The work order id must be on the view model before loadRecordData
     * starts a fetch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CreateAppointmentBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // API 34 and later use overrideActivityTransition. Older releases fall back to
        // overridePendingTransition with the same two animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_OPEN,
                R.anim.activity_in,
                R.anim.activity_out, 0
            )
        } else {
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        }
        // A failure while setting up edge-to-edge insets is only logged, so the rest of onCreate
        // still runs with default padding.
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this)
            val b = binding!!
            EdgeToEdgeUtil.applyInsetPadding(
                b.displayLayout,
                b.viewStatusBarSpacer,
                null,
                listOf<ViewGroup>(b.createToolbar, b.detailContainer1),
                listOf(b.buttonLay),
                null
            )
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
        // Observers are attached before loadRecordData, so the first fetched work order or error
        // reaches its handler.
        initViewModels()
        setupToolbar()
        showLoading()
        setFieldLabels()
        loadWorkOrderId()
        observeViewModel()
        setupActionButtons()
        loadRecordData()

        // The back callback is enabled from the start. Every back press, including the toolbar's
        // up arrow, goes through its leave-page logic.
        registerBackCallback()
    }

    override fun onDestroy() {
        // shutdown stops new submissions and lets tasks already queued run to completion. It does
        // not interrupt them.
        executor.shutdown()
        super.onDestroy()
    }

    private fun initViewModels() {
        // ViewModelProvider(this) ties both view models to this activity. A re-created activity
        // gets the same instances back, which is why loadRecordData first checks for an existing
        // work order value.
        viewModel14 = ViewModelProvider(this).get(WorkOrderAppointmentViewModel::class.java)
        resourceViewModel = ViewModelProvider(this).get(SelectionViewModel::class.java)
    }

    /**
     * The title is the localized create-record template with the singular Service_Appointments
     * module name filled in.
     */
    private fun setupToolbar() {
        val title =
            StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.common_action_record_create,
                ModulesSingleton.getModuleName("Service_Appointments", true)
            )
        binding?.createToolbar?.title = title
        setSupportActionBar(binding!!.createToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding?.createToolbar?.let { toolbar ->
            toolbar.setNavigationOnClickListener {
                // Sending the up arrow through the dispatcher gives it the same lookup-pop or
                // leave-page handling as the system back button.
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /**
     * Posted rather than run directly, because loadLayoutPattern and createAppointment call it
     * from background threads.
     */
    private fun showLoading() {
        mainHandler.post { showLoadingState() }
    }

    /**
     * The screen has four view states: loading, detail, message and placeholder. Each state sets
     * the same four views, so switching states never leaves two panels visible.
     */
    private fun showLoadingState() {
        binding?.loading?.visibility = View.VISIBLE
        binding?.detailLay?.visibility = View.GONE
        binding?.buttonLay?.visibility = View.GONE
        binding?.errorMsg?.visibility = View.GONE
    }

    private fun showMessage(message: String?) {
        // A null message leaves the current view state untouched.
        if (message == null) return
        binding?.loading?.visibility = View.GONE
        binding?.detailLay?.visibility = View.GONE
        binding?.buttonLay?.visibility = View.GONE
        binding?.errorMsg?.visibility = View.VISIBLE
        binding?.errorMsg?.text = message
    }

    /**
     * Shows the form panel and the action buttons. It is reached when both forms are ready, after
     * a failed save, and when createAppointment fails before it submits.
     */
    private fun showDetailView() {
        try {
            binding?.loading?.visibility = View.GONE
            binding?.detailLay?.visibility = View.VISIBLE
            binding?.buttonLay?.visibility = View.VISIBLE
            binding?.errorMsg?.visibility = View.GONE
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    /**
     * Back handling works in three steps. With nothing in detail_page, the leave-page dialog
     * appears and confirming it finishes the activity. With a lookup fragment on top, its search
     * data is cleared and it is popped. Anything else pops the back stack if it has entries, or
     * otherwise shows the dialog.
     */
    private fun registerBackCallback() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    val detailPageFragment =
                        supportFragmentManager.findFragmentById(R.id.detail_page)
                    if (detailPageFragment == null) {
                        LeavePageDialog.showLeavePage(this@CreateAppointmentActivity) { finish() }
                        return
                    }
                    // Only SearchLookupFragment instances get clearSearchData. Other fragments are
                    // popped or dismissed as they are.
                    if (detailPageFragment is SearchLookupFragment) {
                        detailPageFragment.clearSearchData()
                    }
                    // openSearchFragment adds each lookup with addToBackStack, so a pop here
                    // removes the lookup and returns to the forms.
                    if ((supportFragmentManager.getBackStackEntryCount() > 0)) {
                        supportFragmentManager.popBackStack()
                    } else LeavePageDialog.showLeavePage(this@CreateAppointmentActivity) { finish() }
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.logThrowable(e)
                }
            }
        })
    }

    private fun loadWorkOrderId() {
        // The id can be null if the extra is absent. It is stored as it is, without a check.
        val workOrderId = intent.getStringExtra("WO_ID")
        viewModel14?.woId = workOrderId
    }

    private fun setFieldLabels() {
        try {
            // The service label gets a mandatory asterisk, which matches validateAppointment
            // requiring at least one service line item.
            binding?.serviceText?.text =
                StringUtils.addMandatoryAsterisk(this, R.string.common_text_service)
            binding?.resourceText?.text = ModulesSingleton.getModuleName("Service_Resources", true)
            // The Lead label's asterisk is drawn through inline HTML, because the label comes from
            // the field metadata rather than from a string resource.
            binding?.leadText?.text = Html.fromHtml(
                "<font color=red>*</font>  " + FieldsSingleton.getFieldLabel(
                    "Service_Appointments",
                    "Lead"
                )
            )
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }


    /**
     * Each LiveData is mapped to one handler. Because the observers are bound to the activity
     * lifecycle, values are delivered only while the activity is started, and the latest value is
     * replayed when it comes back.
     */
    private fun observeViewModel() {
        viewModel14?.errorLiveData?.observe(this) { onMessageChanged(it) }
        // A new work order value re-enters loadRecordData, which then finds the value and prepares
        // the record instead of fetching again.
        viewModel14?.workOrderLiveData?.observe(this) { onRecordChanged(it) }
        viewModel14?.group1FormReady?.observe(this) { onGroup1Flag(it) }
        viewModel14?.group2FormReady?.observe(this) { onGroup2Flag(it) }
        viewModel14?.selectedAgentsLiveData?.observe(this) { onResourceMapChanged(it) }
        resourceViewModel!!.results.observe(this) { updateResourceList(it) }
        // Carries the result of a create request. saveAppointment clears it back to null
        // afterwards, and onSaveRequested ignores that null.
        viewModel14?.createAppointmentLiveData?.observe(this) { onSaveRequested(it) }
        // A loaded appointment pattern causes loadLayoutPattern to run again and build the forms.
        viewModel14?.appointmentLiveData?.observe(this) { onRecordLoaded(it) }
        viewModel14?.fetchFailedLiveData?.observe(this) { onShowPlaceholderFlag(it) }
    }

    /**
     * Both branches run on the single executor. On a fresh launch the value is null, so
     * fetchWorkOrderData runs. When the work order arrives, onRecordChanged calls this method
     * again, and this time prepareRecord runs.
     */
    private fun loadRecordData() {
        val existingRecord =
            if (viewModel14 != null && viewModel14?.workOrderLiveData != null) viewModel14?.workOrderLiveData?.value else null
        if (existingRecord == null) {
            executor.submit {
                viewModel14?.fetchWorkOrderData()
            }
        } else executor.submit {
            prepareRecord()
        }
    }

    /**
     * Runs on the executor thread. Anything in it that touches views is posted to the main
     * handler.
     */
    private fun prepareRecord() {
        try {

            // A record is built only when none exists or it is empty. A second pass, such as a
            // re-emitted work order, keeps what the user has already entered. If buildRecord
            // returns null, nothing is assigned.
            if (viewModel14?.apptRecordData == null || viewModel14?.apptRecordData?.length() == 0) viewModel14?.buildRecord()
                ?.let {
                    viewModel14?.apptRecordData = it
                }
            // Service lines and add-button listeners are set up before the layout pattern, so they
            // are in place by the time the forms appear.
            refreshResourceList()
            setupAddButtons()
            loadLayoutPattern()
            // Button visibility depends on permissions only, so it is posted last, to the main
            // thread.
            mainHandler.post { updateActionButtons() }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    /**
     * Can run on the executor (from prepareRecord) or on the main thread (from onRecordLoaded).
     * With a cached pattern, the two forms are built in parallel. Without one, the pattern is
     * fetched, and the resulting appointmentLiveData value brings control back here.
     */
    private fun loadLayoutPattern() {
        // Puts the screen back into loading until showFormsIfReady sees both forms ready.
        showLoading()
        var executor2: ExecutorService? = null
        try {
            // The pattern is read from locally synced data under this key. A null or empty value
            // sends control to the fetch branch.
            val layoutPattern = PermissionUtils.getSyncData("Appointment layout pattern_New")
            if (!layoutPattern.isNullOrEmpty()) {
                val json2 = JSONObject(layoutPattern)
                // splitSections fills summarySectionJson and otherSectionJson on the view model.
                // The names below and both build methods read these two fields.
                viewModel14?.splitSections(json2)
                // Only groups that actually have a layout are registered with DordaToGroup. A
                // missing group therefore never takes part in cross-form layout rules.
                val names: Array<String> = arrayOf(
                    viewModel14?.summarySectionJson?.let { "group1Form" },
                    viewModel14?.otherSectionJson?.let { "group2Form" }
                ).filterNotNull().toTypedArray()
                // The names are spread as varargs. With both sections present the group gets
                // "group1Form" and "group2Form". With only a summary section it gets just
                // "group1Form".
                dordaToGroup = DordaToGroup(*names)
                // Two threads let the forms build at the same time. Each form's createLayout
                // callback later posts its result to the main thread.
                executor2 = Executors.newFixedThreadPool(2)
                executor2.execute {
                    buildGroup1Form()
                }
                executor2.execute {
                    buildGroup2Form()
                }
            } else {
                // Without a cached pattern, fetchAppointmentPattern is queued behind whatever the
                // single executor is already running.
                executor.submit {
                    loadFormConfig()
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        } finally {
            // shutdown here does not cancel the two builds already submitted. It only lets the
            // pool's threads end once the builds finish.
            executor2?.shutdown()
        }
    }


    private fun loadFormConfig() {
        viewModel14?.fetchAppointmentPattern()
    }

    /**
     * Runs on the executor, queued by postMessageOnLoad. It collects the lead candidates as a
     * name-to-id map, then decides whether the lead row is hidden, filled in automatically, or
     * offered as a picker.
     */
    private fun loadServiceResources() {
        try {
            // With no selected resources, there is no lead to choose, so the lead row is hidden
            // and the Lead value is cleared.
            val serviceResources = (viewModel14?.apptRecordData?.optJSONArray("\$Service_Resources"))
            if (serviceResources == null || serviceResources.length() == 0) {
                mainHandler.post {
                    hideLeadSection()
                }
                return
            }
            val resourceMap: LinkedHashMap<String, String> = LinkedHashMap<String, String>()
            // Crew members come from the view model's serviceResourcesArray and are added first,
            // so they appear first in the picker.
            val crewMembers = viewModel14?.serviceResourcesArray
            if (crewMembers != null && crewMembers.length() > 0) {
                for (i in 0 until crewMembers.length()) {
                    resourceMap.put(
                        crewMembers.getJSONObject(i).optString("Name"),
                        crewMembers.getJSONObject(i).optString("id")
                    )
                }
            }
            // Only agent-type resources are added from the selection. Crew and equipment entries
            // do not become candidates themselves. Because the map is keyed by name, two
            // candidates with the same name collapse into one entry, and the later id wins.
            for (i in 0 until serviceResources.length()) {
                val resource = serviceResources.getJSONObject(i)
                val resourceType = resource.optString("Type")
                if (PickListSingleton.getEngValue(resourceType) == agentType) {
                    // Reads "Name" and falls back to lowercase "name" when that key is absent.
                    resourceMap[resource.optString("Name",
                        resource.optString("name"))] = resource.optString("id", "")
                }
            }
            when {
                // An empty map can happen when, for example, only equipment is selected. The lead
                // is then hidden and cleared.
                resourceMap.isEmpty() -> {
                    mainHandler.post {
                        hideLeadSection()
                    }
                }
                // With exactly one candidate, its id is written as Lead and the row stays hidden.
                // For example, a single agent with id 5 sets Lead to "5" with no user action.
                resourceMap.size == 1 -> {
                    mainHandler.post {
                        binding?.leadLay?.visibility = View.GONE
                        binding?.leadSpinner?.setText("")
                        viewModel14?.apptRecordData
                            ?.put("Lead", resourceMap.values.toTypedArray()[0])
                    }
                }
                else -> {
                    // With two or more candidates, such as one agent plus two crew members (three
                    // entries), the picker is shown and Lead is reset to empty so the user must
                    // choose.
                    mainHandler.post {
                        showLeadSelector()
                    }
                }
            }
            // The listener is posted after the visibility change. Both are posted to the same
            // Looper, so they run in that order.
            mainHandler.post {
                setLeadClickListener(resourceMap)
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    /**
     * Schedule is shown only when canSchedule allows it. Dispatch is shown only when the Dispatch
     * transition is available. The click handlers check the same rules again.
     */
    private fun updateActionButtons() {
        if (!canSchedule()) {
            binding!!.scheduleButton.visibility = View.GONE
        } else {
            binding!!.scheduleButton.visibility = View.VISIBLE
        }
        if (PermissionUtils.isTransitionAvailable(
                "Service_Appointments", "Dispatch"
            )
        ) {
            binding!!.scheduleDispatchButton.visibility = View.VISIBLE
        } else {
            binding!!.scheduleDispatchButton.visibility = View.GONE
        }
    }

    private fun setLeadClickListener(resourceMap: LinkedHashMap<String, String>) {
        binding?.leadSpinner?.setOnClickListener {
            try {
                // The picker needs only a label for its title, so this minimal field JSON carries
                // just fsm_field_label.
                val leadField = JSONObject().apply {
                    put("fsm_field_label", "Lead")
                }
                showPickBottomSheet(resourceMap, leadField, binding?.leadSpinner)
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logThrowable(e)
            }
        }
    }


    /**
     * The emitted value is ignored. loadRecordData reads the LiveData's current value itself.
     */
    private fun onRecordChanged(v: JSONObject?) {
        loadRecordData()
    }

    /**
     * createLayout may report from a pool thread, so the form is handed to the main thread. The
     * created flag is not used.
     */
    private fun onGroup1FormCreated(
        form: FieldsForm, result: Boolean,
    ) {
        mainHandler.post {
            showGroup1Form(form)
        }
    }

    /**
     * Runs on the main thread, which the LiveData value write at the end of this method requires.
     */
    private fun showGroup1Form(form: FieldsForm) {

        binding?.saForm?.removeAllViews()
        // A view can have only one parent. A form that is still attached elsewhere is detached
        // before it is added, so addView does not throw.
        if (form.getParent() != null) {
            (form.getParent() as ViewGroup).removeView(form)
        }
        binding?.saForm?.addView(form)
        // Storing the form lets a later rebuild start from its record data, and lets the action
        // buttons call saveForm on it.
        viewModel14?.appointmentForm = form
        // This raises the group1 flag that showFormsIfReady waits on.
        viewModel14?.group1FormReady?.value = true
    }


    private fun onGroup2FormCreated(
        form: FieldsForm,
        result: Boolean,
    ) {
        mainHandler.post {
            showGroup2Form(form)
        }
    }

    /**
     * Same steps as showGroup1Form, for the second section's form. Here failures are also caught
     * and logged.
     */
    private fun showGroup2Form(form: FieldsForm) {

        try {
            binding?.saForm2?.removeAllViews()
            if (form.getParent() != null) {
                (form.getParent() as ViewGroup).removeView(form)
            }
            viewModel14?.resourceForm = form
            binding?.saForm2?.addView(form)
            // This raises the group2 flag that showFormsIfReady waits on.
            viewModel14?.group2FormReady?.value = true
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    /**
     * Only true triggers a check. The false written by showFormsIfReady is delivered here too and
     * ignored.
     */
    private fun onGroup1Flag(v: Boolean?) {
        if (v == true) {
            showFormsIfReady()
        }
    }

    private fun onGroup2Flag(v: Boolean?) {
        if (v == true) {
            showFormsIfReady()
        }
    }

    /**
     * The detail view appears only after both forms report ready. If group1 finishes first,
     * nothing happens until group2 also sets its flag.
     */
    fun showFormsIfReady() {
        val group1Ready: Boolean = true == viewModel14?.group1FormReady?.value
        val group2Ready: Boolean = true == viewModel14?.group2FormReady?.value
        if (group1Ready && group2Ready) {
            showDetailView()

            binding?.saForm?.visibility = View.VISIBLE
            binding?.saForm2?.visibility = View.VISIBLE
            // Both flags are cleared after use, so a later rebuild has to wait for both forms
            // again instead of showing half-built content.
            viewModel14?.group1FormReady?.value = false
            viewModel14?.group2FormReady?.value = false
        }
    }

    /**
     * A null appointment value is ignored. Any loaded value rebuilds the forms from the layout
     * pattern.
     */
    private fun onRecordLoaded(records: JSONObject?) {
        records?.let {
            loadLayoutPattern()
        }
    }

    /**
     * Only a true flag changes the screen, to the placeholder state.
     */
    private fun onShowPlaceholderFlag(placeholder: Boolean?) {
        if (placeholder == true) showPlaceholder()
    }

    /**
     * The map argument is unused. renderResourceChips reads the LiveData value directly.
     */
    private fun onResourceMapChanged(value: LinkedHashMap<String, JSONObject>?) {
        renderResourceChips()
    }

    /**
     * Opens the resource picker, limited to the appointment's time window and territory, with the
     * current selection passed in. Nothing opens until the group1 form exists and a date range can
     * be derived from its record.
     */
    fun openResourcePicker() {
        try {
            if (viewModel14 != null && viewModel14?.appointmentForm != null) {
                // While the availability check from showAvailabilityPicker is still running, the
                // user only gets a loading toast.
                if (binding != null && binding?.usersValueLoading?.visibility == View.VISIBLE) {
                    Toast.makeText(
                        this,
                        R.string.common_info_loading,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                val recordData = if (viewModel14 != null && viewModel14?.appointmentForm != null) {
                    viewModel14?.appointmentForm?.recordData
                } else null
                if (recordData != null) {
                    val recordDateRange: AppointmentUtils.DateRange? =
                        AppointmentUtils.getRecordDateRange(recordData = recordData)
                    // A time-bound record with its start and end, or an all-day record with a
                    // parsable Appointment_Date, gives a range. Otherwise the picker is not
                    // opened.
                    if (recordDateRange != null) {
                        // The territory is read from a freshly built record rather than from the
                        // form's record data.
                        val territoryJson = viewModel14?.buildRecord()?.optJSONObject("Territory")
                        val territory = if (territoryJson != null) {
                            SrFilter.MetaData.Territory(
                                territoryJson.optString("id"),
                                territoryJson.optString("name")
                            )
                        } else {
                            null
                        }
                        // The currently selected resources are converted and passed as srIds, in
                        // the map's insertion order.
                        val selectedResources = ArrayList<JSONObject>()
                        val resources =
                            if (viewModel14 != null && viewModel14?.selectedAgentsLiveData != null) viewModel14?.selectedAgentsLiveData?.value else null
                        resources?.values?.forEach { selectedResources.add(it) }

                        val data = AddSrDialogFragment.srJsonsToResources(
                            (selectedResources)

                        )
                        // exemptAppointmentId is null because the appointment does not exist yet.
                        val params: SrFilter.MetaData = SrFilter.MetaData(
                            startDateTime = recordDateRange.start,
                            endDateTime = recordDateRange.end,
                            territory = territory,
                            exemptAppointmentId = null,
                            srIds = (data)
                        )
                        val fragmentManager =
                            supportFragmentManager
                        AddSrDialogFragment.show(
                            fragmentManager,
                            params
                        )
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    /**
     * Posted because prepareRecord calls this from the executor thread.
     */
    fun setupAddButtons() {
        try {
            mainHandler.post {
                setupAddButtonListeners()
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    /**
     * The empty-state row, the chip container and the spinner all open the same picker.
     */
    private fun setupAddButtonListeners() {
        binding?.usersValueLay?.setOnClickListener { v: View? -> openResourcePicker() }
        binding?.resourceFlex?.setOnClickListener { v: View? -> openResourcePicker() }
        binding?.usersSpinner?.setOnClickListener { v: View? -> openResourcePicker() }
    }

    private fun removeResourceChip(resourceId: String, view: View?) {
        try {
            // The LiveData's current map is changed in place, then handed to fetchCrew so the view
            // model can publish the reduced selection. A null map fails at the !! and the
            // exception is only logged, so nothing changes.
            val resourceMap = if (viewModel14 != null && viewModel14?.selectedAgentsLiveData != null) {
                (viewModel14?.selectedAgentsLiveData?.value)
            } else {
                null
            }
            // Remove resource
            resourceMap!!.remove(resourceId)

            // Refresh list
            viewModel14!!.fetchCrew(resourceMap)
        } catch (ex: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(ex)
        }
    }

    /**
     * Shows the selected resources as chips and refreshes the lead options.
     */
    fun renderResourceChips() {
        // A non-empty map rebuilds every chip and rewrites $Service_Resources from it. An empty
        // map clears the resources and Lead on a record that already has content.
        try {
            val resourceMap = viewModel14?.selectedAgentsLiveData?.value
            // The availability spinner is replaced by the picker spinner whichever branch runs.
            binding!!.usersValueLoading.visibility = View.GONE
            binding!!.usersSpinner.visibility = View.VISIBLE
            if (resourceMap != null && !resourceMap.isEmpty()) {
                val params: ViewGroup.MarginLayoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // setMargins takes pixels, so each chip gets 10 px of horizontal margin regardless
                // of screen density.
                params.setMargins(10, 0, 10, 0)
                // Old chips are removed first, so the container always mirrors the map exactly.
                binding?.resourceFlex?.removeAllViews()
                val serviceResources = JSONArray()
                // The map key is the resource id that removeResourceChip removes. The value is the
                // full resource JSON that goes into the record.
                for ((key, value) in resourceMap) {
                    serviceResources.put(value)
                    val resourceType = value.optString("Type")
                    val pickListValue = PickListSingleton.getEngValue(resourceType)
                    val chipBinding = UserChipBinding.inflate(layoutInflater)
                    // Chip text prefers lowercase "name", then "Name", then an empty string.
                    chipBinding.chip.text = DataFormatter.getStringField(
                        value, "name", DataFormatter.getStringField(value, "Name", "")
                    )
                    chipBinding.chip.layoutParams = params
                    chipBinding.chip.setOnCloseIconClickListener { v -> removeResourceChip(key, v) }
                    chipBinding.chip.setOnClickListener { v -> openResourcePicker() }
                    // Crew and equipment get fixed icons. Any other type starts with the no-user
                    // image and switches to the owner avatar when a parent_id is present and an
                    // avatar is returned.
                    if (pickListValue.equals(crewType, ignoreCase = true)) {
                        chipBinding.chip.chipIcon =
                            ResourcesCompat.getDrawable(resources, R.drawable.crew_icon, null)
                    } else if (pickListValue.equals(equipmentType, ignoreCase = true)) {
                        chipBinding.chip.chipIcon =
                            ResourcesCompat.getDrawable(resources, R.drawable.equipment_rounded_icon, null)
                    } else {
                        chipBinding.chip.chipIcon =
                            ResourcesCompat.getDrawable(resources, R.drawable.no_user_img, null)
                        val parentId = value.optString("parent_id")
                        if (parentId.isNotEmpty()) {
                            val userImage = DataFormatter.getOwnerAvatarRounded(parentId)
                            if (userImage != null) {
                                // The avatar gets explicit 24dp square bounds before it is used as
                                // the chip icon.
                                userImage.setBounds(
                                    0, 0,
                                    resources.getDimension(R.dimen.margin_24dp).toInt(),
                                    resources.getDimension(R.dimen.margin_24dp).toInt()
                                )
                                chipBinding.chip.chipIcon = userImage
                            }
                        }
                    }
                    binding?.resourceFlex?.addView(chipBinding.chip)
                }
                // The record's resource list is rebuilt from the map on each call, so the chips
                // and the saved data cannot drift apart.
                viewModel14?.apptRecordData?.put("\$Service_Resources", serviceResources)
                binding?.resourceFlex?.visibility = View.VISIBLE
                binding?.usersValueLay?.visibility = View.GONE
                // Lead candidates depend on the selection, so loadServiceResources is queued
                // again.
                postMessageOnLoad()
                return
            }
            if (viewModel14?.apptRecordData != null) {
                val appointmentData = viewModel14?.apptRecordData
                // An empty record has not been built yet. It is left alone rather than given empty
                // resource and lead values.
                if (appointmentData!!.length() > 0) {
                    binding?.leadLay?.visibility = View.GONE
                    binding?.resourceFlex?.visibility = View.GONE
                    binding?.usersValueLay?.visibility = View.VISIBLE
                    viewModel14?.apptRecordData?.put("\$Service_Resources", JSONArray())
                    viewModel14?.apptRecordData?.put("Lead", "")
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    /**
     * Results from the selection view model are handed straight to the view model, which updates
     * selectedAgentsLiveData.
     */
    private fun updateResourceList(value: List<SrResource>?) {
        try {
            viewModel14?.updateSelectedResources(value)
        } catch (ex: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(ex)
        }
    }

    /**
     * Runs on the executor. Line-item data is read off the main thread, and the rendering is
     * posted.
     */
    fun refreshResourceList() {
        try {
            val isMultiSelectDropDown =
                viewModel14!!.isAdvancedWoEnabled()
            // Advanced work orders use a task multi-select dropdown. Others use the simple
            // line-item dialog.
            if (!isMultiSelectDropDown) {
                val data = viewModel14?.getLineItems()
                val lineItemIds = viewModel14!!.getApiLineItems("id")
                mainHandler.post {
                    attachResourceLayout(
                        data, lineItemIds
                    )
                }
            } else {
                val array = viewModel14?.getTaskList()
                mainHandler.post { attachResourceForm(array) }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    private fun attachResourceLayout(
        data: JSONArray?,
        lineItemIds: ArrayList<String>?,
    ) {
        // Draws the lines already in apptRecordData before the spinner is wired, so a rebuilt
        // screen shows the earlier choice.
        ServiceLineHelper.renderServiceLinesSimple(
            binding!!.serviceLay, viewModel14!!.apptRecordData, this,
            viewModel14?.lineItems
        )
        if (binding != null && binding?.serviceSpinner != null) binding?.serviceSpinner?.setOnClickListener { v ->
            onResourceOptionClicked(data, lineItemIds, v)
        }
    }

    private fun onResourceOptionClicked(
        data: JSONArray?, lineItemIds: ArrayList<String>?, v: View?,
    ) {
        // With no line items available, tapping the spinner does nothing.
        if (data != null && data.length() > 0) {
            ServiceLineHelper.showTaskSelectionDialog(
                data, lineItemIds, viewModel14?.apptRecordData,
                this, binding!!.serviceLay,
                viewModel14?.lineItems
            )
        }
    }

    /**
     * The advanced variant also passes the work order itself to the renderer.
     */
    private fun attachResourceForm(array: HashMap<JSONObject, JSONArray>?) {
        ServiceLineHelper.renderServiceLines(
            binding!!.serviceLay, viewModel14?.apptRecordData,
            this, viewModel14?.lineItems, viewModel14?.workOrderLiveData?.value
        )
        if (binding != null && binding?.serviceSpinner != null) binding?.serviceSpinner?.setOnClickListener { v ->
            applyResourceMap(array, v)
        }
    }

    /**
     * An empty or null task map makes the spinner tap do nothing.
     */
    private fun applyResourceMap(array: HashMap<JSONObject, JSONArray>?, v: View?) {
        if (array != null && !array.isEmpty()) {
            ServiceLineHelper.showMultiSelectDropdown(
                array, viewModel14?.apptRecordData,
                this, binding!!.serviceLay,
                viewModel14?.lineItems,
                viewModel14?.workOrderLiveData?.value
            )
        }
    }


    /**
     * Returns true when the record can be saved. The checks run in order: end time after start for
     * time-bound schedules, at least one service line item, then the lead rules for the selected
     * resources. Each failure shows a toast.
     */
    fun validateAppointment(): Boolean {
        val methodLog = logger.entry("checkDataValid")
        methodLog.begin()
        try {
            methodLog.log("checkDataValid start")
            // A record that was never built fails at once, without a toast.
            val data = viewModel14?.apptRecordData
            if (data == null) {
                methodLog.error("recordData is null")
                return false
            }
            methodLog.log("recordData: $data")
            // A record with no Schedule_Type is treated as time-bound.
            val scheduledType = DataFormatter.getStringField(
                data,
                "Schedule_Type",
                Event.ScheduleType.TIME_BOUND.apiName
            )
            val isTimeBasedSchedule: Boolean =
                PickListSingleton.getEngValue(scheduledType)
                    .equals(Event.ScheduleType.TIME_BOUND.apiName, ignoreCase = true)
            if (isTimeBasedSchedule) {
                val startDate =
                    DataFormatter.getStringField(data, "Scheduled_Start_Date_Time", "")
                val endDate =
                    DataFormatter.getStringField(data, "Scheduled_End_Date_Time", "")
                val startDateTime =
                    DateUtils.parseServerDateTime(
                        startDate
                    )
                val endDateTime =
                    DateUtils.parseServerDateTime(
                        endDate
                    )
                // An empty end date skips this check. An end equal to the start is rejected as
                // well as an end before it.
                if (endDate!!.isNotEmpty() && (endDateTime.before(startDateTime) || endDateTime == startDateTime)) {
                    Toast.makeText(
                        this,
                        R.string.form_info_time_after_end,
                        Toast.LENGTH_SHORT
                    ).show()
                    return false
                }
            }
            // A missing $Service_Line_Items array counts as zero, so the service toast is shown.
            val lineItemCount = viewModel14?.apptRecordData?.optJSONArray("\$Service_Line_Items")?.length() ?: 0
            if (lineItemCount <= 0) {
                Toast.makeText(
                    this,
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_text_select_service
                    ),
                    Toast.LENGTH_LONG
                ).show()
                return false
            }
            // A missing resources array skips all lead checks and passes. An empty array passes
            // straight away.
            val resourceArray: JSONArray? = data.optJSONArray("\$Service_Resources")
            if (resourceArray != null) {
                if (resourceArray.length() == 0) {
                    return true
                }
                var equipmentCount = 0
                var crewCount = 0
                for (i in 0 until resourceArray.length()) {
                    val resource = resourceArray.getJSONObject(i)
                    val resourceType = resource.optString("Type")
                    val pickListValue = PickListSingleton.getEngValue(resourceType)
                    if (pickListValue.equals(equipmentType, ignoreCase = true)) {
                        equipmentCount++
                    } else if (pickListValue.equals(crewType, ignoreCase = true)) {
                        crewCount++
                    }
                }
                // When every resource is equipment, no lead is needed.
                if (equipmentCount == resourceArray.length()) {
                    return true
                }
                // Lead rules: two resources, one agent and one equipment, with an empty Lead give
                // an equipment count of 1 and a crew count of 0, out of 2. Neither shortcut
                // applies, so the generic select-Lead toast is shown.
                val leadName = DataFormatter.getStringField(data, "Lead", "")
                if (leadName!!.isEmpty()) {
                    // When every resource is a crew, a null or empty member list gets its own
                    // no-members toast.
                    if (crewCount == resourceArray.length()) {
                        if (viewModel14?.serviceResourcesArray == null) {
                            Toast.makeText(
                                this,
                                StringUtils.getStringValue(
                                    FSM.applicationInstance,
                                    R.string.common_text_no_members_in_crew,
                                    FieldsSingleton.getFieldLabel(
                                        "Service_Appointments",
                                        "Lead"
                                    )
                                ),
                                Toast.LENGTH_LONG
                            ).show()
                            return false
                        }
                        if (viewModel14?.serviceResourcesArray != null && viewModel14?.serviceResourcesArray
                                ?.length() == 0
                        ) {
                            Toast.makeText(
                                this,
                                StringUtils.getStringValue(
                                    FSM.applicationInstance,
                                    R.string.common_text_no_members_in_crew,
                                    FieldsSingleton.getFieldLabel(
                                        "Service_Appointments",
                                        "Lead"
                                    )
                                ),
                                Toast.LENGTH_LONG
                            ).show()
                            return false
                        }
                    }
                    // Reached when the resources are mixed, or are all crew with members, and the
                    // Lead is still empty.
                    Toast.makeText(
                        this,
                        StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.form_info_select_a_item,
                            FieldsSingleton.getFieldLabel(
                                "Service_Appointments",
                                "Lead"
                            )
                        ),
                        Toast.LENGTH_LONG
                    ).show()
                    return false
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
            methodLog.error(e)
            methodLog.end()
            return false
        }
        methodLog.end()
        return true
    }

    /**
     * Called by the group1 form whenever its record changes. The work is posted to the main
     * thread, where it refreshes the duration row and the multi-day banner and re-checks resource
     * availability for the new times.
     */
    fun verifyDuration(recordData1: JSONObject) {
        val logEntry: LogEntry = logger.entry("verifyDuration")
        logEntry.log("started with recordData1 : $recordData1")
        mainHandler.post {
            try {
                val scheduledType = DataFormatter.getStringField(
                    recordData1, "Schedule_Type", Event.ScheduleType.TIME_BOUND.apiName
                )
                // Time-bound shows the duration row. All-day hides it. Any other value leaves its
                // visibility as it was, and is treated as not all-day for the multi-day rule.
                val pickListValue = PickListSingleton.getEngValue(scheduledType)
                val isAllDaySchedule: Boolean
                if (pickListValue == Event.ScheduleType.TIME_BOUND.apiName) {
                    binding?.durationLay?.visibility = View.VISIBLE
                    updateDurationLabel(recordData1)
                    isAllDaySchedule = false
                } else if (pickListValue == Event.ScheduleType.ALL_DAY.apiName) {
                    binding?.durationLay?.visibility = View.GONE
                    isAllDaySchedule = true
                } else {
                    isAllDaySchedule = false
                }

                // The banner shown here is what the group1 save callback checks to block saving
                // with the multi-day dialog.
                if (MultiDayUtils.isMultiDayAllowed(recordData1, isAllDaySchedule)) {
                    logEntry.log("multidayErrorLay visibility Gone")
                    binding?.multidayErrorLay?.visibility = View.GONE
                } else {
                    val multiDayLimit = MultiDayUtils.getMultiDayLimit()
                    val multiDayErrorTemplate =
                        StringUtils.getStringValue(
                            FSM.applicationInstance, R.string.sa_info_multi_day_error
                        )
                    // The limit is substituted into the localized template's placeholder.
                    val errorMessage = String.format(multiDayErrorTemplate, multiDayLimit)
                    binding?.multidayErrorText?.text = errorMessage
                    binding?.multidayErrorLay?.visibility = View.VISIBLE
                    logEntry.log(errorMessage)
                }

                // After the times change, the selected resources are checked again for
                // availability in the new window.
                showAvailabilityPicker((viewModel14!!.selectedAgentsLiveData).value)
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logThrowable(e)
                logEntry.error("error ", e)
            }
            logEntry.log("End")
        }
    }

    /**
     * For a non-empty selection, this starts an availability check over the record's date range
     * and territory and shows the loading spinner meanwhile. A null or empty selection is written
     * straight back to the LiveData.
     */
    fun showAvailabilityPicker(list: LinkedHashMap<String, JSONObject>?) {
        if (list != null && !list.isEmpty()) {
            val resourceIds = ArrayList<String>(list.keys)
            // Without a form record or a date range, the spinner is restored and no check runs.
            val recordData = viewModel14!!.appointmentForm!!.recordData
            if (recordData == null) {
                binding!!.usersValueLoading.visibility = View.GONE
                binding!!.usersSpinner.visibility = View.VISIBLE
                return
            }
            val territoryObj = recordData.optJSONObject("Territory")
            val territory =
                if (territoryObj != null) SrFilter.MetaData.Territory(
                    territoryObj.optString("id"),
                    territoryObj.optString("name")
                ) else null
            val rangeObj: AppointmentUtils.DateRange? =
                AppointmentUtils.getRecordDateRange(recordData)
            if (rangeObj == null) {
                binding!!.usersValueLoading.visibility = View.GONE
                binding!!.usersSpinner.visibility = View.VISIBLE
                return
            }
            // The lead row is hidden during the check. The lead is recomputed once the filtered
            // selection is published and the chips are redrawn.
            binding!!.usersValueLoading.visibility = View.VISIBLE
            binding!!.usersSpinner.visibility = View.GONE
            binding!!.leadLay.visibility = View.GONE
            // Only the available resources come back through the callback, and
            // filterAvailableResources turns them into the new selection.
            RalriLorViewModel.verifyUsers(
                resourceIds, rangeObj.start, rangeObj.end, territory, null
            ) { availableSRs -> filterAvailableResources(list, availableSRs) }
        } else {
            binding!!.usersValueLoading.visibility = View.GONE
            binding!!.usersSpinner.visibility = View.VISIBLE
            // Writing the list back triggers renderResourceChips, which clears the record's
            // resources and Lead in the empty case.
            viewModel14!!.selectedAgentsLiveData.value = list
        }
    }

    /**
     * Keeps the resources that are available, in the returned order, and shows one toast per
     * unavailable resource. For example, a selection of a and b where only a is free shows a toast
     * for b and keeps a.
     */
    private fun filterAvailableResources(
        list: LinkedHashMap<String, JSONObject>, availableSRs: List<SrResource?>,
    ): Unit? {
        val map = LinkedHashMap<String, JSONObject>()
        for (sr in availableSRs) {
            if (!sr!!.isAvailable) {
                Toast.makeText(
                    this@CreateAppointmentActivity,
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_text_selected_sr_not_available,
                        sr.name
                    ),
                    Toast.LENGTH_SHORT
                ).show()
                continue
            }
            val name: String = sr.id
            // Every returned id must be a key of the original selection, or the !! throws.
            map[name] = list[sr.id]!!
        }
        viewModel14!!.fetchCrew(map)
        // The null return only satisfies the callback's Unit? result type.
        return null
    }

    /**
     * Shows the elapsed time between the scheduled start and end, read in the server date-time
     * pattern. If that text is empty, the whole duration row is hidden.
     */
    fun updateDurationLabel(record: JSONObject) {
        val methodLog: LogEntry = logger.entry("updateTimeBasedDuration")
        try {
            methodLog.log("started with record : $record")
            val durationText =
                DataFormatter.getElapsedTimeText(
                    record,
                    "Scheduled_Start_Date_Time",
                    "Scheduled_End_Date_Time",
                    "yyyy-MM-dd'T'HH:mm:ssZ"
                )
            if (durationText!!.isNotEmpty()) {
                val text: String =
                    StringUtils.getStringValue(
                        FSM.applicationInstance, R.string.common_label_duration
                    ) + " " + durationText
                binding?.duration?.text = text
            } else {
                binding?.durationLay?.visibility = View.GONE
            }
        } catch (e: Exception) {
            methodLog.error("Error in updateTimeBasedDuration", e)
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
        methodLog.log("ended")
    }

    /**
     * Both figures are shown per month. For example, usageCount 40 and limit 50 give "40/" and
     * "50/" followed by the localized month word.
     */
    fun showUsagePopup(
        usageCount: Int,
        limit: Int,
    ) {
        PricingDialogs.showCreditLimitDialog(
            ModulesSingleton.getModuleName("Service_Appointments", false),
            usageCount.toString() + "/" + StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.common_text_month
            ),
            this, layoutInflater, "",
            limit.toString() + "/" + StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.common_text_month
            )
        )
    }

    /**
     * Lead is cleared in the record as well as on screen, so validation sees the empty value.
     */
    fun hideLeadSection() {
        try {
            binding?.leadLay?.visibility = View.GONE
            binding?.leadSpinner?.setText("")
            viewModel14?.apptRecordData?.put("Lead", "")
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    /**
     * Adapts the form's picklist callback signature to the shared bottom sheet.
     */
    private fun onPickListClick(
        fieldJson: JSONObject?, apiName: TextView?, picks: LinkedHashMap<String, String>?,
    ) {
        showPickBottomSheet(picks, fieldJson, apiName)
    }

    /**
     * Logs through the method log created in buildGroup1Form, which the radio lambda keeps after
     * that method returns.
     */
    private fun onRadioChoiceClicked(
        methodLog: LogEntry,
        fieldJson: JSONObject?, apiName: TextView?, picks: LinkedHashMap<String, String>?,
    ) {
        methodLog.log(
            "setRadioChoiceClickCallback fieldJson: $fieldJson, apiName: $apiName, picks: $picks"
        )
        showPickBottomSheet(picks, fieldJson, apiName)
    }

    /**
     * Lead is reset to empty whenever the picker is shown, so a choice is required again.
     */
    fun showLeadSelector() {
        try {
            binding?.leadLay?.visibility = View.VISIBLE
            binding?.leadSpinner?.setText("")
            viewModel14?.apptRecordData?.put("Lead", "")
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    /**
     * Shows the single-pick sheet for a field. When the keyboard is open, the tap only hides it
     * and the user has to tap again to get the sheet.
     */
    private fun showPickBottomSheet(
        pickValues: LinkedHashMap<String, String>?,
        fieldJson: JSONObject?,
        pickTextView: TextView?,
    ) {
        val methodLog: LogEntry = logger.entry("showSinglePickBottomSheet")
        methodLog.begin()
        if (ApplicationUtil.isKeyboardVisible(
                binding!!.detailLay
            )
        ) {
            with(KeyboardUtils) { this@CreateAppointmentActivity.hideKeyboard() }
        } else {
            val pickDialog = PickListBottomDialog2(
                this,
                false, pickValues, StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_action_choose_filter_field,
                    fieldJson?.optString("fsm_field_label")
                ), binding!!.detailLay, fieldJson
            )
            // The map goes from display label to value. Looking up the current text gives the
            // value to preselect, which for the lead is the resource id of the shown name.
            val mappedValue = pickValues?.get(pickTextView?.text.toString())
            pickDialog.initialQuery = mappedValue
            // PickListCallback receives the text view and this activity, so it can apply the
            // user's choice.
            pickDialog.pickListener = (PickListCallback(methodLog, pickTextView, this))
            pickDialog.show()
        }
        methodLog.end()
    }

    /**
     * Shown when the server reports duplicate-resource flags. Once the user resolves the conflict,
     * the create is resent with the chosen flags through createWithFlags.
     */
    fun showUserFlagsDialog(normFlags: JSONObject) {
        try {

            ConflictSABottomDialog(
                this,
                normFlags, binding!!.detailLay
            , object : ConflictSABottomDialog.ConflictCallback { override fun onConflictResolved(flags: SaOverlapFlags) = createWithFlags(flags) })
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    private fun createWithFlags(flags: SaOverlapFlags) {
        createAppointment(flags)
    }

    /**
     * Asks for confirmation before creating, depending on the selected resources.
     */
    fun showSaveConfirmation() {
        // A non-empty selection made up only of equipment gets the no-SR alert in equipment mode.
        // Any non-equipment resource gets the schedule confirmation. No resources at all gets the
        // plain no-SR alert. For example, equipment plus an agent counts 1 of 2 and goes to the
        // schedule confirmation.
        try {
            val serviceResources = viewModel14?.apptRecordData?.optJSONArray("\$Service_Resources")
            if (serviceResources != null && serviceResources.length() > 0) {
                var equipmentCount = 0
                for (i in 0 until serviceResources.length()) {
                    val resourceType = serviceResources.getJSONObject(i).optString("Type")
                    if (PickListSingleton.getEngValue(resourceType) == equipmentType) {
                        equipmentCount++
                    }
                }
                if (equipmentCount == serviceResources.length()) {
                    showNoSrAlert(true)
                    return
                }
                showScheduleConfirmation()
                return
            }
            showNoSrAlert(false)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    /**
     * Shows a confirmation listing the resources and the scheduled window. The label of the
     * schedule button depends on the status set by the action button that started the save.
     */
    fun showScheduleConfirmation() {
        try {
            val builder = AlertDialog.Builder(this)
            val dialogView = layoutInflater.inflate(R.layout.sa_confirmation_alert, null)
            val appointmentName = dialogView.findViewById<TextView>(R.id.ap_name)
            val resourceValue = dialogView.findViewById<TextView>(R.id.resource_value)
            val fromTime = dialogView.findViewById<TextView>(R.id.from_time)
            val toTime = dialogView.findViewById<TextView>(R.id.to_time)
            val cancelButton = dialogView.findViewById<TextView>(R.id.cancel)
            val scheduleButton = dialogView.findViewById<AppCompatButton>(R.id.dispatch)
            val resourceHead = dialogView.findViewById<TextView>(R.id.resource_head)
            val summaryTextView = dialogView.findViewById<TextView>(R.id.summary)
            summaryTextView.text = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.ap_info_sa_create_confirm,
                ModulesSingleton.getModuleName("Service_Appointments", true)
            )
            resourceHead.text = ModulesSingleton.getModuleName("Service_Resources", true)
            // getString throws when Status is missing, and then no dialog appears. The schedule
            // and dispatch buttons both set Status before saving.
            val status = viewModel14?.apptRecordData?.getString("Status")
            // For a dispatched status the button reads schedule-and-dispatch. Otherwise it reads
            // schedule.
            if (PickListSingleton.getEngValue(status).equals(
                    AppointmentStatus.AppointmentStatusCode.DISPATCHED.value, ignoreCase = true
                )
            ) {
                scheduleButton.text = StringUtils.getStringValue(
                    FSM.applicationInstance, R.string.common_action_blueprint_schedule_dispatch
                )
            } else {
                scheduleButton.text = StringUtils.getStringValue(
                    FSM.applicationInstance, R.string.common_action_schedule
                )
            }
            val appointmentData = viewModel14?.apptRecordData
            val serviceResources = appointmentData?.optJSONArray("\$Service_Resources")
            var resourceNames: CharSequence = ""
            if (serviceResources != null && serviceResources.length() > 0) {
                var names = ""
                // Names are joined with ", ", preferring "Name" over "name". For example, Ann and
                // Bob give "Ann, Bob".
                for (i in 0 until serviceResources.length()) {
                    val resource = serviceResources.getJSONObject(i)
                    names = names + DataFormatter.getStringField(
                        resource, "Name", DataFormatter.getStringField(resource, "name", "")
                    )
                    if (i < serviceResources.length() - 1) {
                        names = names + ", "
                    }
                }
                resourceNames = names
            }
            // With no names, the resource value keeps the layout's default text.
            if (resourceNames.length > 0) {
                resourceValue.text = resourceNames
            }
            appointmentName.text = StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.common_action_blueprint_schedule_appointment,
                ModulesSingleton.getModuleName("Service_Appointments", true)
            )
            // A same-day time-bound range comes back entirely in first with second null, so the
            // "to" line is hidden.
            val scheduledTime = AppointmentUtils.getScheduledTime(appointmentData)
            val startTime = scheduledTime.first
            val endTime = scheduledTime.second
            if (startTime != null) {
                fromTime.text = startTime
            } else {
                fromTime.visibility = View.GONE
            }
            if (endTime != null) {
                toTime.text = endTime
            } else {
                toTime.visibility = View.GONE
            }
            builder.setView(dialogView)
            val dialog = builder.create()
            cancelButton.setOnClickListener { v ->
                dialog.dismiss()
            }
            // The status set earlier is left as it is, and the create is sent without flags.
            scheduleButton.setOnClickListener { v -> confirmSchedule(dialog) }
            DialogUtils.clearWindowBackground(dialog)
            dialog.show()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    /**
     * Confirmation for saving with no agents or only equipment. Its confirm button saves the
     * appointment with status NEW.
     */
    fun showNoSrAlert(onlyEquipments: Boolean) {
        val methodLog: LogEntry = logger.entry("showNoSRAlert")
        methodLog.log("started with onlyEquipments: $onlyEquipments")
        methodLog.log("viewModel?.appointmentData: " + (viewModel14?.apptRecordData).toString())
        try {

            val builder = AlertDialog.Builder(this)
            val dialogView = layoutInflater.inflate(R.layout.sa_nosr_confirmation_alert, null)
            val timeTextView = dialogView.findViewById<TextView>(R.id.timing)
            val cancelButton = dialogView.findViewById<TextView>(R.id.cancel)
            val summaryTextView = dialogView.findViewById<TextView>(R.id.summary)
            val dispatchButton = dialogView.findViewById<AppCompatButton>(R.id.dispatch)
            val startDateTime = DataFormatter.getStringField(
                viewModel14?.apptRecordData, "Scheduled_Start_Date_Time", ""
            )
            val endDateTime = DataFormatter.getStringField(
                viewModel14?.apptRecordData, "Scheduled_End_Date_Time", ""
            )
            val scheduledType = DataFormatter.getStringField(
                viewModel14?.apptRecordData,
                "Schedule_Type",
                Event.ScheduleType.TIME_BOUND.apiName
            )
            // Appointment_Date is used only if the module defines that field. Otherwise the
            // all-day branch cannot fill the time text.
            val appointmentDate = if (FieldsSingleton.hasField(
                    "Service_Appointments",
                    "Appointment_Date"
                )
            ) {
                DataFormatter.getStringField(
                    viewModel14?.apptRecordData, "Appointment_Date", ""
                )
            } else {
                ""
            }
            val duration =
                DataFormatter.getStringField(viewModel14?.apptRecordData, "Scheduled_Duration", "")
            val pickVal =
                PickListSingleton.getEngValue(scheduledType)

            val isAllDay: Boolean =
                Event.ScheduleType.ALL_DAY.apiName.equals(pickVal, ignoreCase = true)
            val isTimeBound: Boolean =
                Event.ScheduleType.TIME_BOUND.apiName.equals(pickVal, ignoreCase = true)
            // The time text is filled either for a time-bound record with both ends set, or for an
            // all-day record with a date and a duration. Otherwise the timing view keeps its
            // default text.
            if ((startDateTime!!.isNotEmpty() && endDateTime!!.isNotEmpty()) && isTimeBound) {
                val pattern = DateUtils.getDateTimePattern()
                var startTime: String = DateUtils.convertDatePattern(
                    startDateTime, pattern, "yyyy-MM-dd'T'HH:mm:ssZ"
                )
                // The am/pm markers are capitalized here so they match the other dialogs.
                startTime = startTime.replace("am", "AM").replace("pm", "PM")
                var endTime: String = DateUtils.convertDatePattern(
                    endDateTime, pattern, "yyyy-MM-dd'T'HH:mm:ssZ"
                )
                endTime = endTime.replace("am", "AM").replace("pm", "PM")
                timeTextView.text = StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.ap_info_sa_no_sr_confirm_time,
                    ModulesSingleton.getModuleName("Service_Appointments", true),
                    startTime,
                    endTime
                )
            } else if (isAllDay && appointmentDate!!.isNotEmpty() && duration!!.isNotEmpty()) {
                val formattedDate = DateUtils.convertDatePattern(
                    appointmentDate, DateUtils.getDatePattern(), "yyyy-MM-dd"
                )
                val durationText =
                    DataFormatter.formatDurationMinutes(duration.toInt())
                timeTextView.text = StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.ap_info_sa_no_sr_confirm_date,
                    ModulesSingleton.getModuleName("Service_Appointments", true),
                    formattedDate,
                    durationText
                )
            }
            // Equipment-only selections get a message of their own. Otherwise the generic no-SR
            // message is used.
            if (onlyEquipments) {
                summaryTextView.text = StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.sa_info_create_only_equipments_selected,
                    ModulesSingleton.getModuleName("Service_Appointments", true)
                )
            } else {
                summaryTextView.text = StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.ap_info_sa_no_sr_confirm_msg
                )
            }
            builder.setView(dialogView)
            val dialog = builder.create()
            cancelButton.setOnClickListener { v ->
                dialog.dismiss()
            }
            // Confirming here sets Status to NEW before submitting.
            dispatchButton.setOnClickListener { v -> confirmCreateNew(dialog) }
            DialogUtils.clearWindowBackground(dialog)
            dialog.show()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
            methodLog.error("Exception", e)
        }
        methodLog.log("End")
    }

    /**
     * Warns that the appointment credit limit has been reached, with the total filled into the
     * message. The user can still continue the save, upgrade (administrators only), or dismiss.
     */
    fun showCreditLimitDialog(totalCreditLimit: Int) {
        try {

            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            val view =
                layoutInflater.inflate(R.layout.credit_warning_alert, null)

            val title = view.findViewById<TextView>(R.id.sa_limit_reached)
            val details = view.findViewById<TextView>(R.id.credit_details)
            val learnMore = view.findViewById<TextView>(R.id.learn_more)
            // The view with id upgrade acts as the upgrade-or-cancel button. The view with id
            // proceed continues the save.
            val proceedButton: AppCompatButton = view.findViewById(R.id.upgrade)
            val cancelButton: AppCompatButton = view.findViewById(R.id.proceed)
            // The stored profile name decides below whether the upgrade option is offered.
            val role = Pref.getString("USER_PROFILE", "")
            // Opens the subscription help article in an external viewer through ACTION_VIEW.
            learnMore.setOnClickListener {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://docs.example/portal/en/kb/fsm/getting-started/articles/manage-fsm-subscriptions#Appointment_Credits")
                    )
                )
            }
            title.text =
                StringUtils.getStringValue(FSM.applicationInstance, R.string.sa_info_sa_limit_reached)
            details.text = StringUtils.getStringValue(
                FSM.applicationInstance, R.string.sa_info_sa_credit_msg, totalCreditLimit
            )
            builder.setView(view)
            val creditPopup = builder.create()
            DialogUtils.clearWindowBackground(creditPopup)
            // Continuing goes through the group2 form's saveForm when it exists. Its listener then
            // shows the save confirmation. Without that form, the confirmation is shown directly.
            cancelButton.setOnClickListener { v ->
                val group2Form = viewModel14?.resourceForm
                if (group2Form != null) {
                    group2Form.saveForm()
                } else {
                    showSaveConfirmation()
                }
                creditPopup.dismiss()
            }
            // Only an "Administrator" profile, compared ignoring case, gets the upgrade action.
            // Everyone else gets a second cancel.
            if (role != null && role.equals("Administrator", ignoreCase = true)) {
                proceedButton.text =
                    StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_upgrade)
                proceedButton.setOnClickListener { v ->
                    creditPopup.dismiss()
                    MultiDayUtils.openStorePage(this@CreateAppointmentActivity)
                }
            } else {
                proceedButton.text =
                    StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_cancel)
                proceedButton.setOnClickListener { v ->
                    creditPopup.dismiss()
                }
            }
            creditPopup.show()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    /**
     * Handles the create result. The flag is true on success and false on failure. On success it
     * shows a toast, sets the result and finishes. On failure it shows the first feedback the view
     * model holds, in a fixed priority, and restores the form view.
     */
    fun saveAppointment(hasOverlaps: Boolean) {
        try {
            val title = ModulesSingleton.getModuleName("Service_Appointments", true)

            if (!hasOverlaps) {
                // Priority order: resource overlaps, then duplicate-resource flags, then a feature
                // limit, then a plain error message. Only one is shown per failure.
                val overlapsObj = viewModel14?.resourceNotAvailableData
                if (overlapsObj != null) {
                    OverlapDialogLauncher.showOverlapDetails(
                        this, overlapsObj, binding?.detailLay
                    )
                    // Each payload is cleared after it is shown, so a later failure does not show
                    // it again.
                    viewModel14?.resourceNotAvailableData = null
                } else {
                    val normFlagsObj = viewModel14?.duplicateServiceResourceData
                    if (normFlagsObj != null) {
                        showUserFlagsDialog(normFlagsObj)
                        viewModel14?.duplicateServiceResourceData = null
                    } else {
                        val featureLimitObj = viewModel14?.appointmentLimitData
                        if (featureLimitObj != null && featureLimitObj.length() > 0) {
                            val featureName = featureLimitObj.optString("feature")
                            // The "per" period is optional and defaults to an empty string.
                            val period = if (featureLimitObj.has("per")) featureLimitObj.optString("per") else ""
                            val limit = featureLimitObj.optString("limit")
                            PricingDialogs.showFeatureLimitDialog(
                                featureName, limit, this, layoutInflater, period
                            )
                            viewModel14?.appointmentLimitData = null
                        } else {
                            val serverMessageTemplate = StringUtils.getStringValue(
                                FSM.applicationInstance, R.string.ap_info_sa_create_error, title
                            )
                            var errorMessage: CharSequence? = viewModel14?.errorMessage
                            // An empty or null server message falls back to the generic
                            // create-error text with the module name.
                            if (errorMessage == null || errorMessage.length == 0) {
                                errorMessage = serverMessageTemplate
                            }
                            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
                            // Reset to an empty string, which the fallback above treats as absent.
                            viewModel14?.errorMessage = ""
                        }
                    }
                }
                // Brings back the form and buttons that createAppointment hid with showLoading.
                showDetailView()
            } else {
                val successMessage = StringUtils.getStringValue(
                    FSM.applicationInstance, R.string.common_info_record_create_success, title
                )

                Toast.makeText(this, successMessage, Toast.LENGTH_LONG).show()
                val resultIntent = Intent()
                resultIntent.putExtra("result", true)
                val recordData = viewModel14?.createdAppointment
                // If the created record lacks id or UID, getString throws, and the catch logs it
                // before the result is set or the screen finishes.
                if (recordData != null) {
                    resultIntent.putExtra(
                        "Id",
                        recordData.getString("id")
                    )
                    resultIntent.putExtra(
                        "Name",
                        recordData.getString("UID")
                    )
                }
                // The request code travels as an extra under "result code", alongside the standard
                // result code.
                resultIntent.putExtra(
                    "result code", AppConstants.requestCodeE4
                )
                setResult(RESULT_OK,
                    resultIntent)
                finish()
            }
            // LiveData replays its latest value to new observers, so clearing it stops a
            // re-created activity from handling the same outcome twice.
            viewModel14?.createAppointmentLiveData?.value = null
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    /**
     * Builds the second-section form on a pool thread. With no section it shows the placeholder
     * instead, which also means the group2 ready flag is never raised.
     */
    fun buildGroup2Form() {
        try {
            val formData = viewModel14?.otherSectionJson

            if (formData != null) {
                // A rebuild starts from the existing form's record data. The first build uses the
                // shared apptRecordData.
                val formRecord: JSONObject? =
                     if (viewModel14?.resourceForm != null) viewModel14?.resourceForm?.getRecordData() else viewModel14?.apptRecordData

                // The constructor gets a deep copy of the section JSON, while setLayoutPattern
                // gets the section object itself.
                val group2Form = FieldsForm(
                    "group2Form",
                    this,
                    formRecord,
                    JSONObject(formData.toString()),
                    false,
                    false
                ).apply {
                    setShowSave(false);
                    setLayoutPattern(formData);
                    setModule("Service_Appointments");
                    setDordaToFetchProvider(DordaToFetcher());
                }
                // The form joins dordaToGroup before createLayout runs. The group is null if no
                // pattern was split.
                dordaToGroup?.addForm(group2Form)
                group2Form.setShowParaSub(false)
                group2Form.setWithoutCardView(false)
                // setSACallback(true) is enabled on both forms.
                group2Form.setSACallback(true)
                group2Form.setLookupListener(object : LookupSearchCallback {
                    override fun loadLookupData(
                        recordJson: JSONObject,
                        module: String,
                        selectedItemApiName: String,
                        fieldJson: JSONObject,
                        selectedItem: JSONObject,
                        selectedField: String,
                        woFieldApiName: String,
                        calCrtNew: JSONObject?
                    ) {
                        // Lookup data is fetched on the main thread, and the results go to
                        // ResourceFormCallback along with the field and its API name.
                        mainHandler.post {
                            viewModel14!!.fetchLookupData(
                                recordJson, module, selectedItemApiName, selectedItem, woFieldApiName, calCrtNew,
                                ResourceFormCallback(this@CreateAppointmentActivity, fieldJson, woFieldApiName)
                            )
                        }
                    }

                    // The remaining lookup hooks are not needed for this module and return null or
                    // do nothing.
                    override fun getTreatmentLabel(showRemote: Boolean?, type: String?): String? = null
                    override fun updateCurrency(fieldApiName: String?, oldExchange: String?) {}
                    override fun updateLineItemTax() {}
                    override fun setDefaultTax(s: String?) {}
                })

                group2Form.sendListener(object : SearchCallback {
                    // Saving from this form goes straight to the save confirmation, without
                    // validateAppointment. The group1 form's save is the one that validates.
                    override fun saveForm(o: JSONObject) {
                        try {
                            // The round trip through a string stores a copy that later edits to
                            // the form's object will not reach.
                            val normalized = JSONObject(o.toString())
                            viewModel14?.setFormData(normalized)
                            showSaveConfirmation()
                        } catch (e: Exception) {
                            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
                        }
                    }

                    override fun getCustomer(customerId: String?) = null
                    override fun calculateSpecialFields(entityId: String?) = ""
                })
                group2Form.setPickListCallback(::onPickListClick)
                group2Form.setLookupSearchCallback(::openSearchFragmentCreate2)
                // Form readiness is reported through onGroup2FormCreated, which hands the form to
                // the main thread.
                group2Form.createLayout { created -> onGroup2FormCreated(group2Form, created) }
            } else {
                mainHandler.post { showPlaceholder() }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    /**
     * Queues loadServiceResources behind any earlier executor work, so the lead options are worked
     * out from the latest record.
     */
    fun postMessageOnLoad() {
        executor.submit {
            loadServiceResources()
        }
    }

    /**
     * Like showMessage, but it does not set any text. The error view shows whatever text it
     * already holds.
     */
    private fun showPlaceholder() {
        binding?.loading?.visibility = View.GONE
        binding?.detailLay?.visibility = View.GONE
        binding?.buttonLay?.visibility = View.GONE
        binding?.errorMsg?.visibility = View.VISIBLE
    }

    /**
     * Null messages are ignored. Others are shown through the main handler.
     */
    private fun onMessageChanged(message: String?) {
        message?.let {
            mainHandler.post {
                showMessage(it)
            }
        }
    }

    /**
     * Ignores the null that saveAppointment writes back after each outcome.
     */
    private fun onSaveRequested(saveTriggered: Boolean?) {
        saveTriggered?.let { saveAppointment(it) }
    }

    /**
     * Builds the summary-section form on a pool thread. This form drives the duration and
     * multi-day checks through its record callback, validates on save, and starts the limit check
     * before confirmation.
     */
    fun buildGroup1Form() {
        val methodLog: LogEntry = logger.entry("fieldForm")
        methodLog.begin()
        try {
            val formData = viewModel14?.summarySectionJson

            if (formData != null) {
                // A rebuild keeps the existing form's record data. The first build starts from
                // apptRecordData.
                val formRecord: JSONObject? =
                     if (viewModel14?.appointmentForm != null) viewModel14?.appointmentForm?.getRecordData() else viewModel14?.apptRecordData
                val group1Form = FieldsForm(
                    "group1Form",
                    this,
                    formRecord,
                    JSONObject(formData.toString()),
                    false,
                    false
                ).apply {
                    setShowSave(false);
                    setLayoutPattern(formData);
                    setModule("Service_Appointments");
                    setDordaToFetchProvider(DordaToFetcher());
                }
                dordaToGroup?.addForm(group1Form)
                group1Form.setShowParaSub(false)
                // Unlike the group2 form, this one is drawn without a card.
                group1Form.setWithoutCardView(true)
                group1Form.setSACallback(true)
                // Runs on each record change, so the duration, multi-day banner and availability
                // follow the user's edits.
                group1Form.sendFormCallback { recordData -> verifyDuration(recordData) }
                group1Form.setLookupListener(object : LookupSearchCallback {
                    override fun loadLookupData(
                        recordJson: JSONObject,
                        module: String,
                        selectedItemApiName: String,
                        fieldJson: JSONObject,
                        selectedItem: JSONObject,
                        selectedField: String,
                        woFieldApiName: String,
                        calCrtNew: JSONObject?
                    ) {
                        // This posts to the main looper, the same target as mainHandler.
                        Handler(Looper.getMainLooper()).post {
                            viewModel14?.fetchLookupData(
                                recordJson, module, selectedItemApiName, selectedItem, woFieldApiName, calCrtNew,
                                SelectFieldsCallback(this@CreateAppointmentActivity, fieldJson, woFieldApiName)
                            )
                        }
                    }

                    override fun getTreatmentLabel(showRemote: Boolean?, type: String?): String? = null
                    override fun updateCurrency(fieldApiName: String?, oldExchange: String?) {}
                    override fun updateLineItemTax() {}
                    override fun setDefaultTax(s: String?) {}
                })

                group1Form.sendListener(object : SearchCallback {
                    override fun saveForm(o: JSONObject) {
                        try {
                            val normalized = JSONObject(o.toString())
                            viewModel14?.setFormData(normalized)
                            // When validation passes, a visible multi-day banner blocks the save
                            // with the multi-day dialog. Otherwise the limit data is fetched, and
                            // AppointmentLimitCallback takes over.
                            if (validateAppointment()) {
                                if (binding?.multidayErrorLay?.visibility == View.VISIBLE) {
                                    MultiDayUtils.showMultiDayDialog(this@CreateAppointmentActivity)
                                } else {
                                    viewModel14?.fetchLimitData(AppointmentLimitCallback(this@CreateAppointmentActivity))
                                }
                            }
                        } catch (e: Exception) {
                            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
                        }
                    }

                    override fun getCustomer(customerId: String?) = null
                    override fun calculateSpecialFields(entityId: String?) = ""
                })
                group1Form.setPickListCallback(::onPickListClick)
                // Radio choices open the same single-pick sheet as picklists.
                group1Form.setRadioChoiceClickCallback { fieldJson, apiName, picks ->
                    onRadioChoiceClicked(methodLog, fieldJson, apiName, picks)
                }
                // Each form gets its own lookup opener, so the search fragment knows which form it
                // serves.
                group1Form.setLookupSearchCallback(::openSearchFragmentCreate1)
                group1Form.createLayout { created -> onGroup1FormCreated(group1Form, created) }
            } else {
                mainHandler.post {
                    showPlaceholder()
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    /**
     * Opens a lookup search over detail_page. The field JSON, the current record and a
     * form-specific module tag are passed as arguments.
     */
    fun openSearchFragment(fieldJSON: JSONObject?, appointmentData: JSONObject?, isCreate1: Boolean) {
        try {
            val searchFragment: Fragment = SearchLookupFragment()
            val args = Bundle()
            args.putString("data", fieldJSON?.toString())
            args.putString("record", appointmentData?.toString())
            // "Sa_Create1" marks the summary form and "Sa_Create2" the second form.
            if (isCreate1)
                args.putString("module", "Sa_Create1")
            else args.putString("module", "Sa_Create2")
            args.putBoolean("isSearch", true)
            searchFragment.arguments = args
            // Adding rather than replacing keeps the forms underneath. The back-stack entry lets
            // the back handler pop the lookup.
            supportFragmentManager.beginTransaction().setCustomAnimations(
                R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right
            ).add(R.id.detail_page, searchFragment).addToBackStack(null).commit()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    /**
     * Both adapters ignore calCrtNew and differ only in the form flag.
     */
    private fun openSearchFragmentCreate1(
        fieldJson: JSONObject?,
        recordJson: JSONObject?,
        calCrtNew: Boolean?
    ) {
        openSearchFragment(fieldJson, recordJson, true)
    }
    private fun openSearchFragmentCreate2(
        fieldJson: JSONObject?,
        recordJson: JSONObject?,
        calCrtNew: Boolean?
    ) {
        openSearchFragment(fieldJson, recordJson, false)
    }

    private fun setupActionButtons() {
        binding?.scheduleDispatchButton?.setOnClickListener { onDispatchClicked(it) }
        binding?.scheduleButton?.setOnClickListener { onScheduleClicked(it) }
        // The multi-day info icon reopens the multi-day dialog.
        binding?.multidayErrorInfoIcon?.setOnClickListener { onCancelClicked(it) }
    }

    /**
     * Dispatch checks the resource count limit and the Dispatch transition, sets Status to
     * DISPATCHED, then saves the group1 form, which leads to validation. If that form does not
     * exist, nothing is saved.
     */
    private fun onDispatchClicked(v: View?) {
        try {
            if (checkUserLimit()) {
                if (PermissionUtils.isTransitionAvailable(
                        "Service_Appointments", "Dispatch"
                    )
                ) {
                    viewModel14?.apptRecordData?.put("Status", AppointmentStatus.AppointmentStatusCode.DISPATCHED.value)
                    viewModel14?.appointmentForm?.saveForm()
                } else {
                    Toast.makeText(
                        this,
                        R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    /**
     * Same flow as dispatch, but gated by canSchedule and setting Status to SCHEDULED.
     */
    private fun onScheduleClicked(v: View?) {
        try {
            if (checkUserLimit()) {
                if (canSchedule()) {
                    viewModel14?.apptRecordData?.put("Status", AppointmentStatus.AppointmentStatusCode.SCHEDULED.value)
                    viewModel14?.appointmentForm?.saveForm()
                } else {
                    Toast.makeText(
                        this,
                        R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    private fun onCancelClicked(it: View?) {
        MultiDayUtils.showMultiDayDialog(this@CreateAppointmentActivity)
    }


    /**
     * Caps the number of selected resources. The cap comes from the "SA_USER_LIMIT" preference,
     * stored as JSON shaped like {"limit":{"SA_USER_LIMIT":n}}, and defaults to 10 when the
     * preference is empty or cannot be parsed.
     */
    fun checkUserLimit(): Boolean {
        val recordData = viewModel14?.apptRecordData
        val serviceResources = recordData?.optJSONArray("\$Service_Resources")
        val numbersObj = Pref.getString("SA_USER_LIMIT", "")
        var limit: Int
        if (numbersObj != null && numbersObj.isNotEmpty()) {
            try {
                // optInt returns 0 when the inner key is absent, so then any selected resource
                // exceeds the cap.
                limit =
                    JSONObject(numbersObj).getJSONObject("limit")
                        .optInt("SA_USER_LIMIT")
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logThrowable(e)
                limit = 10
            }
        } else {
            limit = 10
        }
        // With a cap of 10, eleven resources show the toast and return false. Exactly ten pass.
        if (serviceResources != null && serviceResources.length() > limit) {
            Toast.makeText(
                this@CreateAppointmentActivity,
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.form_info_field_exceeds_max_file_size,
                    FieldsSingleton.getFieldLabel(
                        "Service_Appointments",
                        "FsmServiceResources_Name__V"
                    ),
                    limit
                ),
                Toast.LENGTH_LONG
            ).show()
            return false
        }
        return true
    }

    /**
     * Turns a copy of apptRecordData into the payload the server expects and submits it on the
     * main thread. It shows loading first, and any failure brings the form back.
     */
    fun createAppointment(userFlags: SaOverlapFlags?) {
        val methodLog: LogEntry = logger.entry("createAppointment")
        methodLog.log("started with userFlags: $userFlags")
        try {
            showLoading()
            // The string round trip makes a deep copy, so the reshaping below never changes the
            // record the forms and chips use.
            val data = viewModel14?.apptRecordData?.let { JSONObject(it.toString()) } ?: JSONObject()
            methodLog.log("data: $data")
            // The work order's service address is copied onto the appointment when the work order
            // has one.
            val serviceAddress = viewModel14?.workOrderLiveData?.value?.optJSONObject("Service_Address")
            methodLog.log("address : $serviceAddress")
            if (serviceAddress != null) {
                data.put("Service_Address", serviceAddress)
            }
            // Resource objects are reduced to ids. For example, [{"id":"1",…},{"id":"2",…}]
            // becomes ["1","2"]. A resource without an id throws and lands in the catch.
            val serviceResources = data.optJSONArray("\$Service_Resources")
            val resourceIds = JSONArray()
            if (serviceResources != null && serviceResources.length() > 0) {
                for (i in 0 until serviceResources.length()) {
                    resourceIds.put(serviceResources.getJSONObject(i).getString("id"))
                }
            }
            data.put("\$Service_Resources", resourceIds)
            // Territory is sent as its id only. A record without a Territory object throws here,
            // and the catch restores the detail view.
            data.put("Territory", data.getJSONObject("Territory").getString("id"))
            // The default warning flags are applied first, so the user's conflict choices applied
            // next take precedence.
            SaSchedulingUtil.applyWithoutWarningFlags(data)
            userFlags?.applyTo(data)
            // The id is removed from the payload because this request creates a new record.
            data.remove("id")
            val scheduledType = DataFormatter.getStringField(
                data, "Schedule_Type", Event.ScheduleType.TIME_BOUND.apiName
            )
            // A time-bound payload loses the all-day fields. Any other type loses the start and
            // end, and also Appointment_Date if the module lacks that field.
            if (PickListSingleton.getEngValue(scheduledType)
                    .equals(Event.ScheduleType.TIME_BOUND.apiName, ignoreCase = true)
            ) {
                data.remove("Appointment_Date")
                data.remove("Scheduled_Duration")
            } else {
                data.remove("Scheduled_Start_Date_Time")
                data.remove("Scheduled_End_Date_Time")
                if (!FieldsSingleton.hasField("Service_Appointments", "Appointment_Date")) {
                    data.remove("Appointment_Date")
                }
            }
            methodLog.log("final data $data")
            // The request itself is started from the main thread.
            mainHandler.post { submitRecord(data) }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
            // On failure the form view comes back, because showLoading hid it.
            mainHandler.post { showDetailView() }
        }
    }

    private fun submitRecord(fieldData: JSONObject) {
        viewModel14?.createAppointment(fieldData)
    }

    private fun confirmCreateNew(container: AlertDialog) {
        try {
            // NEW overwrites any status set by the schedule or dispatch buttons.
            viewModel14?.apptRecordData?.put("Status", AppointmentStatus.AppointmentStatusCode.NEW.value)
            createAppointment(null)
            container.dismiss()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    /**
     * Sends the create with whatever status the action button set.
     */
    private fun confirmSchedule(container: AlertDialog) {
        try {
            createAppointment(null)
            container.dismiss()
        } catch (e: java.lang.Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    companion object ScheduleAccess {
        /**
         * A setting chooses the rule. When it is on, create permission on the module decides. When
         * it is off, the Schedule transition decides. A null from either permission call throws at
         * the !!.
         */
        fun canSchedule(): Boolean {
            return if (AppSettings.getBooleanSetting("SA_SCHEDULE_PERMISSION_CHANGE")) {
                PermissionUtils.isModuleCreatable(
                    "Service_Appointments"
                )!!
            } else {
                PermissionUtils.isTransitionAvailable(
                    "Service_Appointments", "Schedule"
                )!!
            }
        }
    }

    /**
     * Stateless helpers that turn the record's schedule fields into display strings and date
     * ranges. They are shared by the picker, the dialogs and the availability check.
     */
    object AppointmentUtils {

        private val logger: Logger = Logger("CreateAppointmentActivity AppointmentUtils")

        /**
         * Returns the appointment date in the user's date pattern, followed by ", " and a duration
         * text. durationMins is first read as a JSON object. A plain number such as "90" is not
         * valid JSON for that, so the fallback formats 90 minutes instead. A value that is not
         * numeric either makes toInt throw out of this method.
         */
        @JvmStatic
        fun getDurationFormatted(startDate: String, durationMins: String): String {
            val methodLog: LogEntry = logger.entry("getDurationBasedFormated")
            methodLog.log("Start with startDate: $startDate, durationMins: $durationMins")
            val appointmentDate = DateUtils.convertDatePattern(
                startDate, DateUtils.getDatePattern(), "yyyy-MM-dd"
            )
            try {
                return appointmentDate + ", " + DataFormatter.getDurationText(
                    JSONObject(durationMins),
                    false
                )
            } catch (e: Exception) {
                methodLog.error("Error in getDurationBasedFormated", e)
                val durationText = DataFormatter.formatDurationMinutes(durationMins.toInt())
                methodLog.log("End with startDate: $startDate, durationMins: $durationMins")
                return appointmentDate + ", " + durationText
            }
        }

        /**
         * Returns display strings for the schedule. Time-bound records use getTimeRangeFormatted.
         * All-day records put date and duration in first with second null, if the module has
         * Appointment_Date. Any other type gives two nulls.
         */
        @JvmStatic
        fun getScheduledTime(recordData: JSONObject?): Pair<String?, String?> {
            val methodLog: LogEntry = logger.entry("getScheduledTime")
            methodLog.begin()
            methodLog.log("Start with record: $recordData")
            var startDate: String? = null
            var endDate: String? = null
            try {
                val scheduledType = DataFormatter.getStringField(
                    recordData, "Schedule_Type", Event.ScheduleType.TIME_BOUND.apiName
                )
                val schedulePickListValue =
                    PickListSingleton.getEngValue(scheduledType)

                if (schedulePickListValue == Event.ScheduleType.TIME_BOUND.apiName) {
                    val scheduledStartDateTime = DataFormatter.getStringField(
                        recordData, "Scheduled_Start_Date_Time", ""
                    )!!
                    val scheduledEndDateTime = DataFormatter.getStringField(
                        recordData, "Scheduled_End_Date_Time", ""
                    )!!
                    val times = getTimeRangeFormatted(
                        scheduledStartDateTime, scheduledEndDateTime
                    )
                    startDate = times.first
                    endDate = times.second
                } else if (schedulePickListValue == Event.ScheduleType.ALL_DAY.apiName) {
                    if (FieldsSingleton.hasField(
                            "Service_Appointments",
                            "Appointment_Date"
                        )
                    ) {
                        val appointmentDate =
                            DataFormatter.getStringField(
                                recordData, "Appointment_Date",
                                ""
                            )!!
                        val duration =
                            DataFormatter.getStringField(
                                recordData,
                                "Scheduled_Duration",
                                ""
                            )!!
                        startDate = getDurationFormatted(appointmentDate, duration)
                    }
                } else {
                    // An unrecognized or absent type only logs a warning, so both values stay
                    // null.
                    ZennonixLogger.warning("CreateAppointmentActivity", "Schedule Type is Null")
                }
            } catch (e: Exception) {
                methodLog.error("Error in getScheduledTime", e)
                ZennonixTracker.ERROR_LOGGER.logThrowable(e)
                // On failure, second is forced to null, while first keeps any value already
                // assigned.
                endDate = null
            }
            methodLog.log("End with record: $recordData")
            methodLog.end()
            return Pair<String?, String?>(startDate, endDate)
        }

        /**
         * On the same calendar day, first holds "<date>, 09:30AM - 11:00AM" and second is null. On
         * different days, first and second each hold a full date-time. On failure, first becomes
         * an empty string.
         */
        @JvmStatic
        fun getTimeRangeFormatted(
            startDateInput: String,
            endDateInput: String
        ): Pair<String?, String?> {
            val methodLogEntry: LogEntry = logger.entry("getTimeBasedFormated")
            methodLogEntry.begin()
            methodLogEntry.log("Start with startDateInput: $startDateInput, endDateInput: $endDateInput")
            var startDate: String? = ""
            var endDate: String? = null
            try {
                // Both inputs are reduced to yyyy-MM-dd in the converter's time zone and compared,
                // to find whether the range stays within one day.
                val isScheduledToday =
                    DateUtils.convertDatePattern(startDateInput, "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ssZ")
                        .equals(
                            DateUtils.convertDatePattern(endDateInput, "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ssZ"),
                            ignoreCase = true
                        )
                if (isScheduledToday) {
                    val startDateFormatter = DateUtils.getDatePattern()
                    val convertedStartTime = DateUtils.convertDatePattern(
                        startDateInput,
                        "hh:mm",
                        "yyyy-MM-dd'T'HH:mm:ssZ"
                    )
                    var amPm: String = DateUtils.convertDatePattern(
                        startDateInput,
                        "a",
                        "yyyy-MM-dd'T'HH:mm:ssZ"
                    )
                    // The am/pm marker may come back in lowercase, so it is upper-cased. It is
                    // appended with no space after the hh:mm time.
                    amPm = amPm.replace("am", "AM").replace("pm", "PM")

                    val convertedEndTime = DateUtils.convertDatePattern(
                        endDateInput,
                        "hh:mm",
                        "yyyy-MM-dd'T'HH:mm:ssZ"
                    )
                    var amPm1: String = DateUtils.convertDatePattern(
                        endDateInput,
                        "a",
                        "yyyy-MM-dd'T'HH:mm:ssZ"
                    )
                    amPm1 = amPm1.replace("am", "AM").replace("pm", "PM")
                    startDate = DateUtils.convertDatePattern(
                        startDateInput,
                        startDateFormatter,
                        "yyyy-MM-dd'T'HH:mm:ssZ"
                    ) + ", " + convertedStartTime + amPm + " - " + convertedEndTime + amPm1
                } else {
                    // Ranges spanning several days use the full date-time pattern for both ends.
                    val startDateFormatter = DateUtils.getDateTimePattern()
                    val start: String = DateUtils.convertDatePattern(
                        startDateInput,
                        startDateFormatter,
                        "yyyy-MM-dd'T'HH:mm:ssZ"
                    )
                    startDate = start.replace("am", "AM").replace("pm", "PM")
                    val end: String = DateUtils.convertDatePattern(
                        endDateInput,
                        startDateFormatter,
                        "yyyy-MM-dd'T'HH:mm:ssZ"
                    )
                    endDate = end.replace("am", "AM").replace("pm", "PM")
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logThrowable(e)
                methodLogEntry.error("Error in getTimeBasedFormated", e)
                startDate = ""
            }
            methodLogEntry.log("End with startDateInput: $startDateInput, endDateInput: $endDateInput")
            methodLogEntry.end()
            return Pair(startDate, endDate)
        }

        /**
         * Builds the window used for availability checks. A time-bound record returns its start
         * and end as stored, possibly empty. An all-day record spans its Appointment_Date from
         * 00:00:00 to 23:59:59. Anything else, or an unparsable date, returns null.
         */
        @JvmStatic
        fun getRecordDateRange(recordData: JSONObject): DateRange? {
            val methodLog = logger.entry("AppointmentUtils")
            try {
                methodLog.log("Start with recordData: $recordData")
                val scheduledType = DataFormatter.getStringField(
                    recordData, "Schedule_Type", Event.ScheduleType.TIME_BOUND.apiName
                )
                val schedulePickListValue =
                    PickListSingleton.getEngValue(scheduledType)

                val isTimeBasedAppt =
                    Event.ScheduleType.TIME_BOUND.apiName.equals(schedulePickListValue, ignoreCase = true)

                if (isTimeBasedAppt) {
                    val st = DataFormatter.getStringField(recordData, "Scheduled_Start_Date_Time", "")
                    val et = DataFormatter.getStringField(recordData, "Scheduled_End_Date_Time", "")
                    return DateRange(st!!, et!!)
                }
                if (FieldsSingleton.hasField(
                        "Service_Appointments", "Appointment_Date"
                    )
                ) {
                    // An Appointment_Date that cannot be parsed returns null, so callers skip the
                    // availability check or the picker.
                    val date: Date = DateUtils.parseDateTime(
                        DataFormatter.getStringField(
                            recordData,
                            "Appointment_Date",
                            ""
                        ), "yyyy-MM-dd"
                    ) ?: return null

                    // Start of day
                    val startCal = Calendar.getInstance()
                    startCal.time = date
                    startCal[Calendar.HOUR_OF_DAY] = 0
                    startCal[Calendar.MINUTE] = 0
                    startCal[Calendar.SECOND] = 0
                    startCal[Calendar.MILLISECOND] = 0

                    // End of day
                    val endCal = Calendar.getInstance()
                    endCal.time = date
                    // The day's end is one second before midnight, with zero milliseconds.
                    endCal[Calendar.HOUR_OF_DAY] = 23
                    endCal[Calendar.MINUTE] = 59
                    endCal[Calendar.SECOND] = 59
                    endCal[Calendar.MILLISECOND] = 0
                    // Calendar.getInstance uses the device time zone, and the XXX pattern writes
                    // that zone's offset, such as +05:30.
                    val start = DateUtils.formatDate(
                        "yyyy-MM-dd'T'HH:mm:ssXXX", Date(startCal.timeInMillis)
                    )
                    val end = DateUtils.formatDate(
                        "yyyy-MM-dd'T'HH:mm:ssXXX", Date(endCal.timeInMillis)
                    )
                    return DateRange(start!!, end!!)
                }
                return null
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logThrowable(e)
                methodLog.error(e)
                methodLog.log("End with recordData: $recordData")
                return null
            }

        }

        /**
         * Both ends are strings in the server date-time format, passed on unchanged to the
         * resource filter metadata.
         */
        class DateRange(val start: String, val end: String)


        /**
         * Writes the same window as getRecordDateRange into a bundle under the scheduled start and
         * end keys.
         */
        @JvmStatic
        fun putScheduleBundle(bundle: Bundle, recordData: JSONObject) {
            val methodLog = logger.entry("AppointmentUtils")
            try {
                methodLog.log("Start with recordData: $recordData, bundle: $bundle")
                val scheduledType = DataFormatter.getStringField(
                    recordData, "Schedule_Type", Event.ScheduleType.TIME_BOUND.apiName
                )
                val schedulePickListValue =
                    PickListSingleton.getEngValue(scheduledType)

                val isTimeBasedAppt =
                    Event.ScheduleType.TIME_BOUND.apiName.equals(schedulePickListValue, ignoreCase = true)

                // Both keys are set to empty first, so they exist even when neither branch below
                // fills them.
                bundle.putString("Scheduled_Start_Date_Time", "")
                bundle.putString("Scheduled_End_Date_Time", "")
                if (isTimeBasedAppt) {
                    bundle.putString(
                        "Scheduled_Start_Date_Time",
                        DataFormatter.getStringField(recordData, "Scheduled_Start_Date_Time", "")
                    )
                    bundle.putString(
                        "Scheduled_End_Date_Time",
                        DataFormatter.getStringField(recordData, "Scheduled_End_Date_Time", "")
                    )
                } else if (FieldsSingleton.hasField(
                        "Service_Appointments", "Appointment_Date"
                    )
                ) {
                    // An unparsable date returns early, leaving the two empty values.
                    val date: Date = DateUtils.parseDateTime(
                        DataFormatter.getStringField(
                            recordData,
                            "Appointment_Date",
                            ""
                        ), "yyyy-MM-dd"
                    ) ?: return

                    // Start of day
                    val startCal = Calendar.getInstance()
                    startCal.time = date
                    startCal[Calendar.HOUR_OF_DAY] = 0
                    startCal[Calendar.MINUTE] = 0
                    startCal[Calendar.SECOND] = 0
                    startCal[Calendar.MILLISECOND] = 0

                    // End of day
                    val endCal = Calendar.getInstance()
                    endCal.time = date
                    endCal[Calendar.HOUR_OF_DAY] = 23
                    endCal[Calendar.MINUTE] = 59
                    endCal[Calendar.SECOND] = 59
                    endCal[Calendar.MILLISECOND] = 0

                    bundle.putString(
                        "Scheduled_Start_Date_Time", DateUtils.formatDate(
                            "yyyy-MM-dd'T'HH:mm:ssXXX", Date(startCal.timeInMillis)
                        )
                    )
                    bundle.putString(
                        "Scheduled_End_Date_Time",
                        DateUtils.formatDate("yyyy-MM-dd'T'HH:mm:ssXXX", Date(endCal.timeInMillis))
                    )
                }

            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logThrowable(e)
                methodLog.error(e)
            }
            methodLog.log("End with recordData: $recordData, bundle: $bundle")
        }
    }

}
