/*
 * Shows one time sheet in detail: its name, description, a start/end or started-at time, the
 * worked duration, and a list of its service line items with their task line items nested under
 * each. On creation the fragment takes the activity-scoped view model and the sheetId argument.
 * bindTimeSheet looks the sheet up in the view model's tracking list and fills the header on the
 * main thread, then hands the sheet to a single-thread executor. On that thread, loadServiceLines
 * builds the rows and posts them back through mainHandler. The fragment observes the tracking list
 * to re-bind, and a save-completed flag to report a delete and navigate back.
 */
package timesheet

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.lineitems.LineItemActions
import app.analytics3.ZennonixTracker
import app.notes.DataFormatter
import app.notes.DateUtils
import app.notes.EdgeToEdgeUtil
import app.notes.ApplicationUtil
import app.notes.LoadingDialogs
import app.strings.FieldsSingleton
import app.strings.ModulesSingleton
import app.ui.binding2.ServiceSheetItemBinding
import app.ui.binding2.SheetTaskItemBinding
import app.ui.binding2.TimeSheetDetailBinding
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.TimeSheet
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel
import java.util.Date
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject

class TimeSheetDetailFragment : Fragment() {
    
    /**
     * Set in onCreateView and read with !! elsewhere, including inside posted runnables, so it
     * must be non-null whenever those run.
     */
    private var binding: TimeSheetDetailBinding? = null
    private var viewModel: RalriLorViewModel? = null
    private var sheetId: String = ""
    
    /**
     * Carries view updates from the executor thread back to the UI thread; runnables run in the
     * order they were posted.
     */
    var mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Has a single worker thread, so service-line loads run one at a time, in the order they were
     * submitted.
     */
    var executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Called from the executor thread, so it posts the change. Because mainHandler runs runnables
     * in order, it takes effect after any row additions posted before it.
     */
    fun postLoadingVisibility(visibility: Int) {
        mainHandler.post {
            binding!!.serviceLay.visibility = visibility
        }
    }

    /**
     * Each call queues a complete rebuild, so repeated bindings rebuild the list once per call, in
     * sequence.
     */
    fun loadServiceLinesAsync(sheet: TimeSheet) {
        executor.submit {
            loadServiceLines(sheet)
        }
    }
    
    // Groups the sheet's task line items under their service line items and builds one row per service.
    private fun loadServiceLines(sheet: TimeSheet) {
        // Any failure in parsing or lookup is passed to ZennonixTracker.e and leaves the list as
        // it was.
        try {
            val json = sheet.rawJson
            
            // A null rawJson gives a null object, so the services array is null and the section is
            // hidden.
            val jsonObject = json?.let { JSONObject(it) }
            val servicesArray = jsonObject?.optJSONArray("Timesheet_X_Services")
            if (servicesArray != null && servicesArray.length() > 0) {
                // Keys are compared with JSONObject's equals/hashCode. Links merge under one row
                // only when findServiceLineItem returns an equal key. HashMap iteration order is
                // not the array order, so rows may appear in any order.
                val linkedServices = HashMap<JSONObject?, JSONArray?>()
                for (i in 0 until servicesArray.length()) {
                    val i = servicesArray.getJSONObject(i)
                    val linkedItem = i.optJSONObject("Service_Line_Item")
                    val taskLineItem = i.optJSONObject("Service_Task_Line_Item")

                    // Links with no Service_Line_Item are skipped entirely, even when they carry a
                    // task.
                    if (linkedItem != null) {
                        val serviceLineItem = viewModel!!.findServiceLineItem(linkedItem.getString("id"))
                        if (linkedServices.containsKey(serviceLineItem)) {
                            val taskItems = linkedServices[serviceLineItem]
                            if (taskLineItem != null) {
                                val taskJson = viewModel!!.getServiceTaskById(taskLineItem.getString("id"))
                                taskItems?.put(taskJson)
                            }
                        } else {
                            val taskItems = JSONArray()
                            if (taskLineItem != null) {
                                val taskJson = viewModel!!.getServiceTaskById(taskLineItem.getString("id"))
                                if (taskJson != null) {
                                    taskItems.put(taskJson)
                                }
                            }
                            // When the service lookup returns null, the entry is never stored, so
                            // any task collected for it is dropped.
                            if (serviceLineItem != null) {
                                linkedServices[serviceLineItem] = taskItems
                            }
                        }
                    }
                }

                // If links were found but none resolved to a service, the section is hidden.
                if (linkedServices.size > 0) {
                    var iterator: Iterator<MutableMap.MutableEntry<JSONObject?, JSONArray?>> = linkedServices.entries.iterator()
                    // The clear is posted before any addView post, so old rows are removed before
                    // new ones are attached.
                    mainHandler.post {
                        binding!!.serviceList.removeAllViews()
                    }
                    while (iterator.hasNext()) {
                        try {
                            val (key1, value) = iterator.next()
                            // Row views are inflated on the executor thread and only attached
                            // later through mainHandler.
                            val serviceItemBinding = ServiceSheetItemBinding.inflate(layoutInflater)
                            // Stored keys are never null, since null service lookups were skipped.
                            val service = key1!!.optJSONObject("Service")
                            val quantity = DataFormatter.getStringField(key1, "Quantity", "")
                            val unit = DataFormatter.getStringField(key1, "Unit", "")
                            if (service != null) {
                                // The title is the service name followed by the line item Name in
                                // parentheses, for example "Repair (SL-1)".
                                val title = service.getString("name") + " (" + key1.getString("Name") + ")"
                                // With quantity 3 and no unit, the suffix is " - " plus the
                                // localized Qty label and 3. With unit "hrs", it becomes " - 3
                                // hrs". The suffix is rendered in smaller grey text through
                                // Html.fromHtml.
                                val qText = if (unit!!.length == 0) {
                                    ("<font size='12' color='#55617A'> - "
                                            + StringUtils.getStringValue(
                                        FSM.getApplicationInstance(),
                                        R.string.common_text_qty
                                    )
                                            + " " + quantity + "</font>")
                                } else {
                                    "<font size='12' color='#55617A'> - $quantity $unit</font>"
                                }
                                serviceItemBinding.serviceName.setText(
                                    Html.fromHtml(
                                        title +
                                                "<small>$qText</small>"
                                    )
                                )
                            }
                            // Billing_Status is optional. When it is empty, both the billing label
                            // and the divider before it are hidden.
                            val status = DataFormatter.getStringField(key1, "Status", "")
                            val billingStatus = DataFormatter.getStringField(key1, "Billing_Status", "")
                            serviceItemBinding.itemStatus.setText(status)
                            // The colour is chosen by LineItemActions from the module name and the
                            // status text.
                            LineItemActions.setStatusColor("Service_Line_Items", status, serviceItemBinding.itemStatus)
                            if (billingStatus!!.length > 0) {
                                serviceItemBinding.billingStatus.setText(billingStatus)
                                LineItemActions.setBillingStatusColor(billingStatus, serviceItemBinding.billingStatus)
                                serviceItemBinding.billingStatus.setVisibility(View.VISIBLE)
                                serviceItemBinding.statusDivider.setVisibility(View.VISIBLE)
                            } else {
                                serviceItemBinding.billingStatus.setVisibility(View.GONE)
                                serviceItemBinding.statusDivider.setVisibility(View.GONE)
                            }
                            // A service with no resolved tasks hides its task list and the divider
                            // above it.
                            if (value!!.length() <= 0) {
                                serviceItemBinding.serviceDivider.setVisibility(View.GONE)
                                serviceItemBinding.serviceTasksList.setVisibility(View.GONE)
                            } else {
                                serviceItemBinding.serviceDivider.setVisibility(View.VISIBLE)
                                serviceItemBinding.serviceTasksList.setVisibility(View.VISIBLE)
                                // Clears any views left in this row's task list before the tasks
                                // are added.
                                serviceItemBinding.serviceTasksList.removeAllViews()
                                for (i in 0 until value.length()) {
                                    // Failures are caught per task, so one bad task is logged and
                                    // the rest of the row still builds.
                                    try {
                                        val taskJson = value.optJSONObject(i)
                                        if (taskJson != null) {
                                            val taskItemBinding = SheetTaskItemBinding.inflate(layoutInflater)
                                            val task = taskJson.optJSONObject("Service_Task")
                                            val Service_Task_Name = DataFormatter.getStringField(taskJson, "ServiceTask_Name", "")
                                            // The task name comes from the nested Service_Task
                                            // name when present, and otherwise from the
                                            // ServiceTask_Name field. The trailing " - " leads
                                            // into the separate status view.
                                            if (task != null) {
                                                taskItemBinding.taskName.setText(
                                                    task.getString("name") + " (" + taskJson.getString("Name") + ") - "
                                                )
                                            } else {
                                                taskItemBinding.taskName.setText(
                                                    Service_Task_Name + " (" + taskJson.getString("Name") + ") - "
                                                )
                                            }
                                            taskItemBinding.taskStatus.setText(DataFormatter.getStringField(taskJson, "Status", ""))
                                            val taskStatus = DataFormatter.getStringField(taskJson, "Status", "")
                                            LineItemActions.setStatusColor("Service_Tasks_Line_Items", taskStatus, taskItemBinding.taskStatus)
                                            serviceItemBinding.serviceTasksList.addView(taskItemBinding.root)
                                        }
                                    } catch (e: Exception) {
                                        ZennonixTracker.e(e)
                                    }
                                }
                            }
                            // Every row except the last shows a bottom divider. This works because
                            // hasNext is checked after the current entry was taken.
                            if (iterator.hasNext()) {
                                serviceItemBinding.divider.setVisibility(View.VISIBLE)
                            } else {
                                serviceItemBinding.divider.setVisibility(View.GONE)
                            }
                            mainHandler.post {
                                binding!!.serviceList.addView(serviceItemBinding.root)
                            }
                        } catch (e: Exception) {
                            // Failures are caught per service, so a failed row is logged and not
                            // added while the other rows continue.
                            ZennonixTracker.e(e)
                        }
                    }
                    // Shows the section after all row posts. It is shown even if every row failed.
                    postLoadingVisibility(View.VISIBLE)
                } else {
                    postLoadingVisibility(View.GONE)
                }
            } else {
                postLoadingVisibility(View.GONE)
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    
    /**
     * Runs on the main thread. It fills the header only when the sheet with sheetId is in the
     * current tracking list, and otherwise leaves the views untouched.
     */
    private fun bindTimeSheet() {
        try {
            
            val binding = this.binding!!
            // An inactive user sees the menu dimmed and disabled.
            if (ApplicationUtil.isUserInactive) {
                binding.menu.alpha = 0.268f
                binding.menu.isEnabled = false
            } else {
                binding.menu.alpha = 1.0f
                binding.menu.isEnabled = true
            }
            // Takes the current LiveData value without waiting. A null list means nothing is bound
            // until the observer fires.
            val sheets = viewModel!!.getTrackingEnabled().value as ArrayList<TimeSheet>?
            val sheet = sheets?.find { it.id == sheetId }
            if (sheet != null) {
                val name = sheet.name
                val startTime = sheet.startDateTime
                val endTime = sheet.endDateTime
                binding.sheetName.setText(name)
                binding.sheetDetailToolbar.setTitle(name)
                val pattern = DateUtils.getDatePattern()

                val desc = sheet.description
                if (desc == null || desc.length == 0) {
                    binding.description.visibility = View.GONE
                } else {
                    binding.description.setText(sheet.description)
                    binding.description.visibility = View.VISIBLE
                    // Tapping toggles the description between unlimited lines and two lines.
                    binding.description.setOnClickListener { _ ->
                        try {
                            if (binding.description.maxLines == Int.MAX_VALUE) {
                                binding.description.maxLines = 2
                            } else {
                                binding.description.maxLines = Int.MAX_VALUE
                            }
                        } catch (e: Exception) {
                            ZennonixTracker.e(e)
                        }
                    }
                }

                // A start without an end means the sheet is still running. Only the start is
                // shown, as "dd MMM, hh:mm " with an AM/PM marker, and the progress chip is shown.
                if (startTime != null && startTime.length != 0 && (endTime == null || endTime.length == 0)) {
                    binding.progressChip.visibility = View.VISIBLE
                    binding.timingHead.setText(
                        StringUtils.getStringValue(
                            FSM.getApplicationInstance(),
                            R.string.common_text_started_work_at
                        )
                    )
                    var timing = DateUtils.convertDateString(
                        startTime,
                        "dd MMM, hh:mm ",
                        "yyyy-MM-dd'T'HH:mm:ssZ"
                    )
                    var amPm = DateUtils.convertDateString(startTime, "a", "yyyy-MM-dd'T'HH:mm:ssZ")
                    // Upper-cases a lowercase am/pm marker. For example, 14:05 becomes "02:05 "
                    // plus "PM".
                    amPm = amPm.replace("am", "AM").replace("pm", "PM")
                    timing += amPm
                    binding.timingValue.setText(timing)
                } else {
                    binding.progressChip.visibility = View.GONE
                    binding.timingHead.setText(
                        StringUtils.getStringValue(
                            FSM.getApplicationInstance(),
                            R.string.common_text_start_end_time
                        )
                    )
                    // Same-day detection compares only the yyyy-MM-dd parts of the start and end
                    // strings.
                    val sDate = DateUtils.convertDateString(startTime, "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ssZ")
                    val eDate = DateUtils.convertDateString(endTime, "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ssZ")
                    if (sDate.equals(eDate, ignoreCase = true)) {
                        // On a single day, the text is the date in the user's pattern, then the
                        // start time, " - " and the end time without repeating the date.
                        var timeRange = DateUtils.convertDateString(
                            startTime,
                            "$pattern, hh:mm ",
                            "yyyy-MM-dd'T'HH:mm:ssZ"
                        )
                        var amPm = DateUtils.convertDateString(startTime, "a", "yyyy-MM-dd'T'HH:mm:ssZ")
                        amPm = amPm.replace("am", "AM").replace("pm", "PM")
                        timeRange += amPm
                        val endTimeStr = DateUtils.convertDateString(endTime, "hh:mm ", "yyyy-MM-dd'T'HH:mm:ssZ")
                        var endAmPm = DateUtils.convertDateString(endTime, "a", "yyyy-MM-dd'T'HH:mm:ssZ")
                        endAmPm = endAmPm.replace("am", "AM").replace("pm", "PM")
                        timeRange += " - " + endTimeStr + endAmPm
                        binding.timingValue.setText(timeRange)
                    } else {
                        // Across days, both ends carry "dd MMM, hh:mm" and are joined by the
                        // localized common_send_mail_field_to string.
                        var timing = DateUtils.convertDateString(
                            startTime,
                            "dd MMM, hh:mm ",
                            "yyyy-MM-dd'T'HH:mm:ssZ"
                        )
                        var amPm = DateUtils.convertDateString(startTime, "a", "yyyy-MM-dd'T'HH:mm:ssZ")
                        amPm = amPm.replace("am", "AM").replace("pm", "PM")
                        timing += amPm
                        val endTimeStr = DateUtils.convertDateString(endTime, "dd MMM, hh:mm ", "yyyy-MM-dd'T'HH:mm:ssZ")
                        var endAmPm = DateUtils.convertDateString(endTime, "a", "yyyy-MM-dd'T'HH:mm:ssZ")
                        endAmPm = endAmPm.replace("am", "AM").replace("pm", "PM")
                        timing += " " + StringUtils.getStringValue(
                            FSM.getApplicationInstance(),
                            R.string.common_send_mail_field_to
                        ) + " " + endTimeStr + endAmPm
                        binding.timingValue.setText(timing)
                    }
                }

                // The duration runs from the parsed start to the parsed end, or to the current
                // time while the sheet is running. For example, a start one hour ago gives
                // 3,600,000 ms for formatMillisDifference.
                var sTime = DateUtils.parseServerDateTime(startTime)
                var eTime: Date? = null

                if (endTime != null && endTime.length != 0) {
                    eTime = DateUtils.parseServerDateTime(endTime)!!
                } else {
                    eTime = Date()
                }
                // The duration for a running sheet is computed once per bind and does not tick on
                // its own.
                val timeWorked = eTime.time - sTime.time
                val duration = DataFormatter.formatMillisDifference(timeWorked)
                binding.durationValue.setText(duration)

                // The popup receives the sheet captured in this bind, so it reflects the list as
                // of the last bindTimeSheet call.
                binding
                    .menu
                    .setOnClickListener { v ->
                        SelfTimesheetFragment.showActionPopup(
                            binding.menu,
                            sheet,
                            requireActivity(),
                            viewModel,
                            true
                        )
                    }


                
                // Started after the header is filled, so the service list fills in later on the
                // executor.
                loadServiceLinesAsync(sheet)
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Both observers are tied to the view lifecycle, so they stop delivering once the view is
     * destroyed.
     */
    private fun observeViewModel() {
        viewModel!!
            .getTrackingEnabled()
            .observe(
                getViewLifecycleOwner()
            ) { timeSheets ->
                if (timeSheets != null) {
                    // Every non-null change to the tracking list re-binds the whole screen,
                    // including a new service-list load.
                    bindTimeSheet()
                }
            }
        viewModel!!
            .getSaveCompletedLiveData()
            .observe(
                getViewLifecycleOwner()
            ) { isCompleted ->
                if (isCompleted != null) {
                    try {
                        // Closes the progress dialog held in TimesheetListFragment's companion
                        // before the outcome is reported.
                        LoadingDialogs.dismissDialog(TimesheetListFragment.Companion.progressDialog)
                        // True reports a successful delete of this Time_Sheets record and leaves
                        // the screen. False shows the delete error and stays.
                        if (isCompleted) {
                            val message = com.example.localization.utils.StringUtils
                                .getStringValue(
                                    FSM.getApplicationInstance(),
                                    R.string.common_info_record_delete_success,
                                    ModulesSingleton.getModuleName("Time_Sheets", true)
                                )
                            Toast.makeText(getContext(), message, Toast.LENGTH_LONG)
                                .show()
                            requireActivity().onBackPressed()
                        } else {
                            val message = com.example.localization.utils.StringUtils
                                .getStringValue(
                                    FSM.getApplicationInstance(),
                                    R.string.common_info_record_delete_error,
                                    ModulesSingleton.getModuleName(
                                        "Time_Sheets",
                                        true
                                    )
                                )
                            Toast.makeText(getContext(), message, Toast.LENGTH_LONG)
                                .show()
                        }
                        // Clears the flag so the same result is not replayed to a later observer,
                        // since LiveData redelivers its last value.
                        viewModel!!.getSaveCompletedLiveData().setValue(null)
                    } catch (e: Exception) {
                        ZennonixTracker.e(e)
                    }
                }
            }
    }

    /**
     * The view model is scoped to the activity, so this fragment shares its state with the
     * activity's other fragments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(
            RalriLorViewModel::class.java
        )
        // A missing sheetId becomes "", and then bindTimeSheet binds nothing unless a sheet in the
        // list has that id.
        sheetId = requireArguments().getString("sheetId", "")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching it to the container, so the fragment manager
        // attaches the returned root.
        this.binding = TimeSheetDetailBinding
            .inflate(inflater, container, false)

        val binding = this.binding

        // The duration heading uses the field label for Duration in Time_Sheets rather than a
        // fixed string.
        binding!!.durationHead.text = FieldsSingleton.getFieldLabel(
            "Time_Sheets",
            "Duration"
        )
        val activity: AppCompatActivity? =
            getActivity() as AppCompatActivity?

        if (activity != null) {
            // Makes the detail toolbar the activity's action bar with an up arrow. Both the up
            // arrow and navigation clicks act as back.
            activity.setSupportActionBar(binding.sheetDetailToolbar)
            activity.getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        }
        binding
            .sheetDetailToolbar
            .setNavigationOnClickListener { v -> requireActivity().onBackPressed() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Returns early if the binding is missing. The outer catch logs any failure while
            // applying insets and lets setup continue.
            val b = binding ?: return
            EdgeToEdgeUtil.enableEdgeToEdge(this)
            // Applies window insets as padding to the toolbar, the top layout and the service list
            // so content clears the system bars.
            EdgeToEdgeUtil.applyInsetPadding(
                b.displayLayout,
                b.viewStatusBarSpacer,
                null,
                listOf(b.sheetDetailToolbar, b.topLay),
                listOf(b.serviceList),
                null
            )
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
        // Resets the shared result flag to false before the screen binds.
        viewModel?.getResultJson()?.value = false
        // Binds immediately from the current list. The observer registered next can bind again
        // once an existing value is delivered.
        bindTimeSheet()
        observeViewModel()
    }

    /**
     * shutdown lets a queued load finish but rejects new submissions. It runs in onDestroy, not
     * when the view is destroyed.
     */
    override fun onDestroy() {
        executor.shutdown()
        super.onDestroy()
    }
}
