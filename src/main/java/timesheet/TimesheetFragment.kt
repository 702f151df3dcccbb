/*
 * Hosts the screen for creating or editing one Time_Sheets record: it builds a dynamic FieldsForm
 * from a synced layout, adds a service line-item picker, and then routes the save to a plain
 * create or update, a record action, or a blueprint transition. onCreateView gets the
 * activity-scoped RalriLorViewModel and reads the arguments. onViewCreated then calls setupViews,
 * which queues form building and line-item loading on a single-thread executor and posts their
 * view work back to the main looper. It also calls observeViewModel, which turns LiveData results
 * into toasts, conflict sheets and navigation. recordData2 is the working record that the form,
 * the pickers and the save path all share, and it keeps the selected ids under
 * "$Service_Line_Items" and "$Service_Tasks_Line_Items". The loading dialog is held in
 * TimesheetListFragment.progressDialog, which several paths here show and dismiss.
 */
package timesheet

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.example.dynamicfields.ErrorResponse
import com.example.dynamicfields.FieldsForm
import com.example.dynamicfields.callbacks.SearchCallback
import com.example.localization.utils.StringUtils
import com.google.android.flexbox.FlexboxLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.blueprintEvents.BlueprintDataFetcher
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel

import app.conflict.TimesheetConflictBottomDialog

import app.ui.binding2.AppointmentCompleteAlertBinding
import app.ui.binding2.TimesheetBinding
import app.ui.binding2.PartialCompleteSheetItemBinding
import app.ui.binding2.PartialTaskChipBinding
import app.ui.binding2.PartialTaskItemBinding
import app.ui.binding2.TaskPartialCompleteAlertBinding

import app.dialogs.AlertDialogHelper

import app.analytics3.ZennonixTracker

import app.lineitems.LineItemActions

import app.lookup3.SearchLookupFragment

import app.strings.ModulesSingleton

import app.appointment.overview.RalriLorOverviewFragment

import app.permissions.PermissionUtils

import picklist.PickListBottomDialog

import app.detail.ServiceLineHelper

import app.util.AppSettings

import app.billing.LineItemTaxUtil

import app.notes.DateUtils
import app.notes.EdgeToEdgeUtil
import app.notes.KeyboardUtils
import app.notes.Pref
import app.notes.ApplicationUtil
import app.notes.LoadingDialogs
import app.notes.DataFormatter
import app.notes.ViewUtils

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.Executors

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The fragment keeps little state of its own. Results arrive through LiveData on the shared view
 * model, so every observer here resets its event to null after handling it, and each step that
 * shows the loading view must lead to a path that calls showButtons again.
 */
class TimesheetFragment : Fragment() {

    /**
     * True when the screen edits the view model's selectedTimeSheet. It picks the toolbar title,
     * decides whether already-selected line items are merged back into the picker, and decides
     * whether a conflict retry updates or creates.
     */
    private var isEdit = false
    /**
     * Set in onCreateView and never cleared here. The many binding!! calls, including those in
     * executor tasks and posted runnables, depend on it staying non-null.
     */
    private var binding: TimesheetBinding? = null
    /**
     * Activity-scoped, so sheetForm, selectedTimeSheet, pendingRecord and the LiveData events
     * outlive this fragment. Anything else using the same activity's view model shares them.
     */
    var viewModel: RalriLorViewModel? = null
    /**
     * A single worker thread runs tasks in submission order, so buildForm always finishes before
     * the updateLineItems task that setupViews submits after it. It is shut down in onDestroy.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Stays null until readArguments runs with arguments. isBlueprintFlow turns null into false,
     * so code reading it should go through that method.
     */
    private var isBlueprint: Boolean? = null
    /**
     * Parsed from the "transitionData" argument only when isBlueprint is true. In the blueprint
     * save, its first "blueprint" entry receives the timesheet under "$Time_Sheets" before
     * processTransitionData is called.
     */
    private var transitionData: JSONObject? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Id of a preselected item; module tells restoreLineItems how to read it. While it is
     * non-null, updateLineItems never replaces the seeded selection with the full list of options.
     */
    var taskId: String? = null
    /**
     * When non-empty, saving calls submitRecordAction instead of a create or update, and buildForm
     * makes End_Date_Time read-only.
     */
    var action: String? = null
    var module: String? = null
    /**
     * Backing value for recordData2. buildForm may replace it with the record of a form already
     * held in the view model, or with the selected sheet's raw JSON.
     */
    var recordData: JSONObject? = null

    /**
     * Copies the fragment arguments into fields. isBlueprint is read without a default, so a
     * missing key gives false. A malformed transitionData string is caught on its own and leaves
     * transitionData null, and module, taskId and action are still read after it. Nothing is read
     * when there are no arguments.
     */
    private fun readArguments() {
        try {
            if (arguments != null) {
                isEdit = requireArguments().getBoolean("isEdit", false)
                isBlueprint = requireArguments().getBoolean("isBlueprint")
                if (isBlueprint == true && arguments != null) {
                    try {
                        val data = requireArguments().getString("transitionData")
                        data?.let {
                            transitionData = JSONObject(it)
                        }
                    } catch (e: JSONException) {
                        ZennonixTracker.e(e)
                    }
                }
                module = requireArguments().getString("module")
                taskId = requireArguments().getString("taskId")
                action = requireArguments().getString("action")
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }

    }

    /**
     * Reverses hideForm by showing the form and the save button and hiding the loading view. Every
     * result handler calls it so the user can try again after a failure.
     */
    private fun showButtons() {
        binding!!.details.visibility = View.VISIBLE
        binding!!.loading.visibility = View.GONE
        binding!!.save.visibility = View.VISIBLE
    }

    /**
     * Handles appointmentRecord results. Both branches toast the "message" field, and only a
     * response that carries "androidCode" also leaves the screen. A response without "message"
     * makes getString throw, which skips showButtons and the refresh reset and only reports the
     * error.
     */
    private fun handleSaveResponse(resultJson: JSONObject) {
        try {
            if (resultJson.has("androidCode")) {
                Toast.makeText(context, resultJson.getString("message"), Toast.LENGTH_LONG).show()
                requireActivity().onBackPressed()
            } else {
                Toast.makeText(context, resultJson.getString("message"), Toast.LENGTH_LONG).show()
            }
            showButtons()
            // Clears refreshDetailsLiveData so that its observer does not replay an earlier update
            // result.
            viewModel!!.refreshDetailsLiveData.postValue(null)
        } catch (e: Exception) {
            ZennonixTracker.e(e)

        }
    }

    /**
     * Sets the labels and seeds any preselected line items, then queues the background work.
     * restoreLineItems runs here on the UI thread before anything is submitted, so its writes to
     * recordData2 exist before buildForm and updateLineItems run on the worker thread.
     */
    private fun setupViews() {
        try {
            if (isEdit) {
                // In edit mode the toolbar shows the selected sheet's name, or an empty title when
                // the name is null.
                val getName: String = viewModel!!.selectedTimeSheet.name ?: ""
                binding!!.sheetToolbar.title = getName
            } else {
                val title = StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_action_record_new,
                    ModulesSingleton.getModuleName("Time_Sheets", true)
                )
                binding!!.sheetToolbar.title = title
            }
            // In blueprint mode the save button is labelled as starting work. The click handler is
            // the same either way, and saveForm picks the blueprint path by checking
            // isBlueprintFlow.
            if (isBlueprintFlow()) {
                binding!!.save.text = StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_action_blueprint_start_work
                )
            } else {
                binding!!.save.text = StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_action_save
                )
            }
            // Builds the Service label with a red asterisk to mark it as required. validateInput
            // enforces this by refusing a save that has no $Service_Line_Items.
            binding!!.serviceText.text =
                Html.fromHtml("<font color=red>*</font>" + "  " + StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_text_service
                ))
            restoreLineItems()
            // Submitted before the line-item task below. On the single worker thread, the form is
            // therefore built, and recordData possibly reassigned, before the pickers read
            // recordData2.
            executor.submit(Runnable {
                buildForm()
            })
            // Load saved line items for both edit and new timesheets
            if (isEdit) {
                executor.submit(Runnable {
                    // For an edited sheet, recordData2 and the two "$"-prefixed keys go to
                    // updateTimesheetServices in the same worker task, immediately before the
                    // pickers are built. prepareTimesheetData later calls the same method with the
                    // unprefixed keys on the payload.
                    viewModel!!.updateTimesheetServices(recordData2, "\$Service_Tasks_Line_Items", "\$Service_Line_Items")
                    updateLineItems()
                })
            } else {
                executor.submit(Runnable {
                    updateLineItems()
                })
            }
            // Shown for both new and edited sheets. The picker inside it only responds once
            // updateLineItems has posted its click listener.
            binding!!.serviceLay.visibility = View.VISIBLE
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Wires the save button and all LiveData observers. Each observer ignores null, handles a
     * value once, and then posts null back so that re-observing does not repeat a toast or a back
     * navigation. Some observers use the fragment as owner and others use viewLifecycleOwner.
     */
    private fun observeViewModel() {
        // Clicks before a form is stored in the view model do nothing. Once a form is stored,
        // validation and routing start from the SearchCallback that buildForm registers on it.
        binding!!.save.setOnClickListener {
            if (viewModel!!.sheetForm != null) {
                viewModel!!.sheetForm?.saveForm()
            }
        }
        // Observers ignore null values. openSheetsEvent and conflictSheetsEvent carry conflicting
        // sheets. Proceeding retries create or update with overlapping allowed.
        viewModel!!.openSheetsEvent.observe(this) { array ->
            if (array != null) {
                // Dismisses the shared loading dialog before the conflict sheet opens. Otherwise
                // the sheet would appear under a dialog that cannot be cancelled.
                LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog)
                // The sheet lists the conflicting open sheets. Proceeding sends pendingRecord
                // again with $allow_overlapping, through saveTimeSheetRequest or createTimesheet
                // depending on isEdit.
                showTaskStatusPicker(array)
                showButtons()
                viewModel!!.openSheetsEvent.postValue(null)
            }
        }
        viewModel!!.conflictSheetsEvent.observe(this) { array ->
            if (array != null) {
                LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog)
                // Same retry as above, but the sheet presents the conflicts as time overlaps
                // rather than open sheets.
                showLineItemPicker(array)
                showButtons()
                viewModel!!.conflictSheetsEvent.postValue(null)
            }
        }
        // Result of createTimesheet. true toasts the success text and leaves. false shows the view
        // model's sheetErrorMessage and then clears it so it is shown only once; when that message
        // is empty, a generic starting-error text is shown instead.
        viewModel!!.timesheetSaved.observe(viewLifecycleOwner) { success ->
            if (success != null) {
                try {
                    LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog)
                    if (success) {
                        val message = StringUtils.getStringValue(
                            FSM.getApplicationInstance(),
                            R.string.common_info_record_add_success,
                            ModulesSingleton.getModuleName("Time_Sheets", true)
                        )
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                        requireActivity().onBackPressed()
                    } else {
                        val errorMessage = viewModel!!.sheetErrorMessage
                        if (errorMessage != null && errorMessage.length > 0) {
                            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
                            viewModel!!.sheetErrorMessage = null
                        } else {
                            val message = StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                R.string.timesheet_info_starting_error,
                                ModulesSingleton.getModuleName("Time_Sheets", true)
                            )
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                        }
                    }
                    showButtons()
                    viewModel!!.timesheetSaved.postValue(null)
                } catch (e: Exception) {
                    ZennonixTracker.e(e)
                }
            }
        }
        // Result of an update, with the same shape as timesheetSaved but using update texts.
        // handleSaveResponse and both transition-conflict observers also post null here to drop a
        // pending result.
        viewModel!!.refreshDetailsLiveData.observe(viewLifecycleOwner) { success ->
            if (success != null) {
                try {
                    LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog)
                    if (success) {
                        val message = StringUtils.getStringValue(
                            FSM.getApplicationInstance(),
                            R.string.common_info_record_update_success,
                            ModulesSingleton.getModuleName("Time_Sheets", true)
                        )
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                        requireActivity().onBackPressed()
                    } else {
                        val errorMessage = viewModel!!.sheetErrorMessage
                        if (errorMessage != null && errorMessage.length > 0) {
                            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
                            viewModel!!.sheetErrorMessage = null
                        } else {
                            val message = StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                R.string.common_info_record_update_error,
                                ModulesSingleton.getModuleName("Time_Sheets", true)
                            )
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                        }
                    }
                    showButtons()
                    viewModel!!.refreshDetailsLiveData.postValue(null)
                } catch (e: Exception) {
                    ZennonixTracker.e(e)
                }
            }
        }
        // Results of record actions arrive here as JSON, and handleSaveResponse decides from
        // "androidCode" whether to leave the screen.
        viewModel!!.appointmentRecord.observe(this) { resultJson ->
            if (resultJson != null) {
                handleSaveResponse(resultJson)
                viewModel!!.appointmentRecord.postValue(null)
            }
        }
        // timeSheetConflictEvents and conflictingTimeSheetEvents also carry conflicts. Proceeding reruns the pending
        // transition with overlapping allowed.
        viewModel!!.timeSheetConflictEvents.observe(this) { array ->
            if (array != null) {
                // The conflict came from a record action or transition submit. Proceeding in
                // showTaskPicker replays submitRecordAction from pendingRecord instead of a plain
                // save.
                LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog)
                showTaskPicker(array)
                showButtons()
                viewModel?.timeSheetConflictEvents?.postValue(null)
                // Also clears refreshDetailsLiveData, so an update result queued during the failed
                // submit is not shown behind the conflict sheet.
                viewModel?.refreshDetailsLiveData?.postValue(null)
            }
        }
        viewModel!!.conflictingTimeSheetEvents.observe(this) { array ->
            if (array != null) {
                LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog)
                // Same as timeSheetConflictEvents, but shows the conflicts as overlaps. The retry
                // path through pendingRecord is identical.
                showServicePicker(array)
                showButtons()
                viewModel?.conflictingTimeSheetEvents?.postValue(null)
                viewModel?.refreshDetailsLiveData?.postValue(null)
            }
        }
    }

    /**
     * Asks whether the service appointment should be completed as well. Completing sets
     * $complete_sa true and $do_not_complete_appt false and runs the blueprint transition. Leaving
     * sets the opposite flags and saves directly through postRecord. Both buttons dismiss the
     * dialog before acting, and a JSON error while setting the flags is reported without stopping
     * the next step.
     */
    private fun showCompleteDialog(
        recordData: JSONObject,
        isCreate: Boolean
    ) {
        try {
            val builder = AlertDialog.Builder(requireActivity()) // Initialize the builder
            // Inflate the layout using ViewBinding
            val binding = AppointmentCompleteAlertBinding.inflate(requireActivity().layoutInflater)
            // Set data to the dialog views
            binding.apName.text = viewModel!!.appointmentName.value as CharSequence?
            val moduleName = ModulesSingleton.getModuleName("Service_Appointments", true)
            val lineItemLabel = ModulesSingleton.getModuleName("Service_Line_Items", false)
            val summaryTemplate = StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_info_complete_sa_content
            )
            // Fills the summary template in order with the appointment module name, the current
            // appointment name, and the line-item module label.
            val summaryText: String = String.format(summaryTemplate, moduleName, viewModel!!.appointmentName.value, lineItemLabel)

            val noteTemplate = StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.ap_info_complete_sa_desc
            )
            val noteText: String = String.format(noteTemplate, moduleName)

            binding.summary.text = summaryText
            binding.summary1.text = noteText

            val builderTemplate = StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_action_blueprint_complete_record
            )

            // The complete button is labelled with the appointment name, which comes from the
            // appointmentName LiveData as it is when the dialog opens.
            val builderText: String = String.format(builderTemplate, viewModel!!.appointmentName.value)
            binding.completeSa.text = builderText

            builder.setView(binding.root)
            // Create and show the dialog
            val dialog = builder.create()


            // Set button actions

            binding.completeSa.setOnClickListener {
                dialog.dismiss()
                try {
                    recordData.put("\$complete_sa", true)
                    recordData.put("\$do_not_complete_appt", false)
                } catch (e: JSONException) {
                    ZennonixTracker.e(e)
                }
                startTransition(recordData, isCreate)
            }
            binding.leaveSa.setOnClickListener {
                dialog.dismiss()
                try {
                    recordData.put("\$complete_sa", false)
                    recordData.put("\$do_not_complete_appt", true)
                } catch (e: JSONException) {
                    ZennonixTracker.e(e)
                }
                postRecord(recordData, isCreate)
            }
            // Clears the window background before showing, so only the inflated layout's own
            // background is visible.
            ViewUtils.clearWindowBackground(dialog)
            dialog.show()
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }


    /**
     * Shows the loading view in place of the form and save button. It uses safe calls, unlike
     * showButtons, so it does nothing when there is no binding.
     */
    private fun hideForm() {
        binding?.loading?.visibility = View.VISIBLE
        binding?.save?.visibility = View.GONE
        binding?.details?.visibility = View.GONE
    }

    /**
     * Creates recordData on first access, so callers always get a non-null object. Every caller
     * then shares and changes that one instance until buildForm assigns recordData again.
     */
    val recordData2: JSONObject
        get() {
            if (recordData == null) {
                recordData = JSONObject()
            }
            return recordData!!
        }


    /**
     * When the soft keyboard is visible, the first tap only hides it and returns, so the user has
     * to tap again to open the picklist. The chosen value is written to the given TextView only;
     * this method does not touch recordData2.
     */
    private fun showPicker(
        pickLists: LinkedHashMap<String?, String?>,
        fieldJson: JSONObject,
        view: TextView
    ) {
        if (ApplicationUtil.isKeyboardVisible(binding!!.details)) {
            KeyboardUtils.run { hideKeyboardForFragment() }
            return
        }
        val dialog = PickListBottomDialog(
            requireActivity(), false, pickLists,
            StringUtils.getStringValue(
                FSM.getApplicationInstance(), R.string.common_action_choose_filter_field,
                fieldJson.optString("fsm_field_label")
            ), binding!!.details, fieldJson
        )
        dialog.setPickListener(object : PickListBottomDialog.PickListener {
            override fun itemSelected(
                id: String,
                value: String,
                color: String,
                backgroundColor: String,
                fsm_field_value: String
            ) {
                view.text = value
            }
        })
        dialog.show()
    }

    /**
     * Conflict sheet for a record-action submit. Proceeding marks pendingRecord's inner "record"
     * with $allow_overlapping and replays submitRecordAction with the stored module, action,
     * taskId and isTimeSheet. Dismissing drops pendingRecord. A pendingRecord that lacks one of
     * the string keys makes getString throw, and that exception is caught and reported.
     */
    private fun showTaskPicker(tsConflicts: JSONArray) {
        val dialog = TimesheetConflictBottomDialog(requireActivity(), binding?.details)
        dialog.listener = (object : TimesheetConflictBottomDialog.Listener {
            override fun onProceed() {
                try {
                    viewModel?.pendingRecord?.optJSONObject("record")?.put("\$allow_overlapping", true)
                    // Hides the form before the replay. The conflict or result observer brings it
                    // back through showButtons.
                    hideForm()
                    viewModel!!.submitRecordAction(
                        viewModel?.pendingRecord?.getString("module"),
                        viewModel?.pendingRecord?.getString("action"),
                        viewModel?.pendingRecord?.getString("taskId"),
                        viewModel?.pendingRecord?.optJSONObject("record"),
                        viewModel?.pendingRecord?.optBoolean("isTimeSheet")
                    )
                } catch (e: Exception) {
                    ZennonixTracker.e(e)
                }
            }

            override fun onDismiss() {
                viewModel?.pendingRecord = null
            }
        })
        dialog.showTimesheetOpenConflict(tsConflicts)

    }

    /**
     * Same replay as showTaskPicker. Only the sheet's presentation differs: it shows overlaps
     * instead of open sheets.
     */
    private fun showServicePicker(tsConflicts: JSONArray) {
        val dialog = TimesheetConflictBottomDialog(requireActivity(), binding?.details)
        dialog.listener = (object : TimesheetConflictBottomDialog.Listener {
            override fun onProceed() {
                try {
                    viewModel?.pendingRecord?.optJSONObject("record")?.put("\$allow_overlapping", true)

                    hideForm()
                    viewModel!!.submitRecordAction(
                        viewModel?.pendingRecord?.getString("module"),
                        viewModel?.pendingRecord?.getString("action"),
                        viewModel?.pendingRecord?.getString("taskId"),
                        viewModel?.pendingRecord?.optJSONObject("record"),
                        viewModel?.pendingRecord?.optBoolean("isTimeSheet")
                    )
                } catch (e: Exception) {
                    ZennonixTracker.e(e)
                }
            }

            override fun onDismiss() {
                viewModel?.pendingRecord = null
            }
        })
        dialog.showTimesheetOverlapConflict(tsConflicts)
    }

    /**
     * Conflict sheet for a plain save. The retry branches on this fragment's isEdit: an update
     * goes through saveTimeSheetRequest with pendingRecord's own isEdit flag, and a new sheet goes
     * through createTimesheet.
     */
    private fun showTaskStatusPicker(tsConflicts: JSONArray) {
        val dialog = TimesheetConflictBottomDialog(requireActivity(), binding?.details)
        dialog.listener = (object : TimesheetConflictBottomDialog.Listener {
            override fun onProceed() {
                try {
                    viewModel?.pendingRecord?.optJSONObject("record")?.put("\$allow_overlapping", true)
                    hideForm()
                    if (isEdit) {
                        viewModel?.saveTimeSheetRequest(
                            viewModel?.pendingRecord?.optJSONObject("record"),
                            viewModel?.pendingRecord?.optBoolean("isEdit")
                        )
                    } else {
                        viewModel?.createTimesheet(viewModel?.pendingRecord?.optJSONObject("record"))
                    }
                } catch (e: Exception) {
                    ZennonixTracker.e(e)
                }
            }

            override fun onDismiss() {
                viewModel?.pendingRecord = null
            }
        })
        dialog.showTimesheetOpenConflict(tsConflicts)
    }

    /**
     * Same retry as showTaskStatusPicker, with the conflicts shown as overlaps.
     */
    private fun showLineItemPicker(tsConflicts: JSONArray) {
        val dialog = TimesheetConflictBottomDialog(requireActivity(), binding?.details)
        dialog.listener = (object : TimesheetConflictBottomDialog.Listener {
            override fun onProceed() {
                try {
                    viewModel?.pendingRecord?.optJSONObject("record")?.put("\$allow_overlapping", true)
                    hideForm()
                    if (isEdit) {
                        viewModel?.saveTimeSheetRequest(
                            viewModel?.pendingRecord?.optJSONObject("record"),
                            viewModel?.pendingRecord?.optBoolean("isEdit")
                        )
                    } else {
                        viewModel?.createTimesheet(viewModel?.pendingRecord?.optJSONObject("record"))
                    }
                } catch (e: Exception) {
                    ZennonixTracker.e(e)
                }
            }

            override fun onDismiss() {
                viewModel?.pendingRecord = null
            }
        })
        dialog.showTimesheetOverlapConflict(tsConflicts)
    }

    /**
     * Installs the toolbar as the action bar only when the host is an AppCompatActivity. The back
     * navigation click is wired in every case.
     */
    private fun setupToolbar() {
        try {
            (activity as AppCompatActivity?)?.let {
                it.setSupportActionBar(binding!!.sheetToolbar)
                it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }

            binding!!.sheetToolbar.setNavigationOnClickListener {
                requireActivity().onBackPressed()
            }

        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Final step of the dialog and transition paths. A create goes to createTimesheet and is
     * answered through timesheetSaved. An update goes to saveTimeSheetRequest with true and is
     * answered through refreshDetailsLiveData.
     */
    private fun updateAfterSave(isCreate: Boolean, jsonObject: JSONObject?) {
        try {
            hideForm()
            if (isCreate) {
                viewModel!!.createTimesheet(jsonObject)
            } else {
                viewModel!!.saveTimeSheetRequest(jsonObject, true)
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Posts to the main looper so that callers on any thread, such as blueprint callbacks, reach
     * hideForm on the UI thread. The work runs after the current message finishes, even when the
     * caller is already on the UI thread.
     */
    private fun postRecord(jsonObject: JSONObject?, isCreate: Boolean) {
        try {
            Handler(Looper.getMainLooper()).post {
                updateAfterSave(isCreate, jsonObject)
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Adds SearchLookupFragment over R.id.detail_page with the field definition and a string
     * snapshot of the record, using the module fixed as "Time_Sheets". Because the transaction
     * adds rather than replaces, this fragment stays underneath, and Back returns to it through
     * the back stack.
     */
    private fun openSearchFragment(fieldJson: JSONObject, recordData: JSONObject) {
        try {
            val searchLookupFragment = SearchLookupFragment()
            val bundle = Bundle()
            bundle.putString("data", fieldJson.toString())
            bundle.putString("record", recordData.toString())
            bundle.putBoolean("isSearch", true)
            bundle.putString("module", "Time_Sheets")
            searchLookupFragment.arguments = bundle

            val fragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
            fragmentTransaction.setCustomAnimations(
                R.anim.slide_from_right,
                R.anim.slide_to_left,
                R.anim.slide_from_left,
                R.anim.slide_to_right
            )
            fragmentTransaction.add(R.id.detail_page, searchLookupFragment)
            fragmentTransaction.addToBackStack(null)
            fragmentTransaction.commit()
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Runs the blueprint transition through runTransitionTasks with three callbacks: one submits
     * the transition event, one saves an updated record directly, and one runs the blueprint. On
     * blueprint success, the result is merged into recordData with the appointment id (or an empty
     * string) and then saved. When handleOverlapConflict accepts the error, the record gets
     * $allow_overlapping and the blueprint runs once more, and any error from that second run just
     * saves. Otherwise an error dialog is shown.
     */
    private fun startTransition(recordData: JSONObject, isCreate: Boolean) {
        val activity = requireActivity()
        BlueprintDataFetcher.runTransitionTasks(
            activity, viewModel!!, recordData, AppSettings.getBooleanSetting("TRANSITION_TASKS"),
            { transition -> submitTransition(recordData, isCreate, transition) },
            { updated -> postRecord(updated, isCreate) },
            { transition ->
                val transitionAction = if (isCreate) "create" else "edit"
                BlueprintDataFetcher.runBlueprint(
                    activity, viewModel!!, transition, recordData,
                    { postRecord(recordData, isCreate) },
                    { result ->
                        BlueprintDataFetcher.applyBlueprintResult(
                            recordData, result, viewModel!!.appointmentIdLive.getValue() as String? ?: ""
                        )
                        postRecord(recordData, isCreate)
                    },
                    { error ->
                        LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog)
                        // Retry with overlapping allowed when the error offers it
                        if (!BlueprintDataFetcher.handleOverlapConflict(activity, error, {
                                try {
                                    recordData.put("\$allow_overlapping", true)
                                } catch (ignored: Exception) {
                                }
                                BlueprintDataFetcher.runBlueprint(
                                    activity, viewModel!!, transition, recordData,
                                    { postRecord(recordData, isCreate) },
                                    { result ->
                                        BlueprintDataFetcher.applyBlueprintResult(
                                            recordData, result, viewModel!!.appointmentIdLive.getValue() as String? ?: ""
                                        )
                                        postRecord(recordData, isCreate)
                                    },
                                    { postRecord(recordData, isCreate) },
                                    transitionAction
                                )
                            })
                        ) {
                            BlueprintDataFetcher.showErrorDialog(activity, "Service_Appointments", error)
                        }
                    },
                    transitionAction
                )
            },
            showLoading = { showLoading(activity) },
            dismissLoading = { LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog) }
        )
    }

    /**
     * Reads two completion flags for the chosen type, "complete" or "partially_complete". The
     * first flag opens the appointment-complete dialog. Otherwise the second flag marks the
     * appointment complete and starts the transition without asking. With neither flag set, the
     * record is saved with no transition.
     */
    private fun handleTransition(
        type: String,
        recordData: JSONObject,
        isCreate: Boolean
    ) {

        val data = viewModel!!.getTimesheetLineItems(recordData)
        val lineItemStatus = viewModel!!.getLineItemsCompletionState(data, type)

        val hasCompletedItems = lineItemStatus[0]
        val allOpenItems = lineItemStatus[1]

        // For example, flags [false, true] skip the dialog and force $complete_sa true, while
        // [false, false] goes straight to postRecord.
        if (hasCompletedItems) {
            showCompleteDialog(recordData, isCreate)
        } else if (allOpenItems) {
            recordData.put("\$complete_sa", true)
            recordData.put("\$do_not_complete_appt", false)
            startTransition(recordData, isCreate)
        } else {
            postRecord(recordData, isCreate)
        }
    }

    /**
     * Used only for an edited sheet that has no end time. A sheet that gets an end time instead
     * goes through showPartialDialog or a direct update.
     */
    private fun saveOnlyRecord(recordData: JSONObject) {
        saveRecordFlow(recordData, false)
    }

    /**
     * Used only for a new sheet with no end time. A new sheet with an end time opens
     * showPartialDialog first.
     */
    private fun saveNewRecord(recordData: JSONObject) {
        saveRecordFlow(recordData, true)
    }

    /**
     * Runs three checks in order, and each failure shows a short toast and returns false.
     * Start_Date_Time must be non-empty. End_Date_Time, when present, must not be before the
     * start, so equal times pass. recordData2 must hold at least one $Service_Line_Items entry.
     * Parse errors are reported and also return false.
     */
    fun validateInput(jsonObject: JSONObject?): Boolean {
        try {
            val Start_Date_Time = DataFormatter.getStringField(jsonObject, "Start_Date_Time", "")
            val End_Date_Time = DataFormatter.getStringField(jsonObject, "End_Date_Time", "")
            if (Start_Date_Time!!.length == 0) {
                Toast.makeText(
                    context,
                    StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.form_info_field_cannot_empty_error,
                        StringUtils.getStringValue(
                            FSM.getApplicationInstance(),
                            R.string.common_text_start_time
                        )
                    ),
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            val startTime = DateUtils.parseServerDateTime(Start_Date_Time)
            // An empty end time passes, which leaves the sheet open. buildLineItemLabels treats
            // such sheets as still holding their line items.
            if (End_Date_Time!!.length > 0) {
                val endTime = DateUtils.parseServerDateTime(End_Date_Time)
                if (endTime.before(startTime)) {
                    Toast.makeText(
                        context,
                        R.string.form_info_time_after_end,
                        Toast.LENGTH_SHORT
                    ).show()
                    return false
                }
            }
            // Checks the fragment's working record, where the pickers store the selection, rather
            // than the passed object. saveForm has already copied that selection into the data it
            // validates.
            if (!recordData2.has("\$Service_Line_Items")
                || recordData2.getJSONArray("\$Service_Line_Items").length() <= 0) {
                Toast.makeText(
                    context,
                    StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.form_info_task_empty_error,
                        StringUtils.getStringValue(
                            FSM.getApplicationInstance(),
                            R.string.common_text_service
                        )
                    ),
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            return true
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
        return false
    }

    /**
     * Wraps the record and the create flag into one payload and hands it to sendEvent together
     * with the transition.
     */
    private fun submitTransition(recordData: JSONObject, isCreate: Boolean, transitionData: JSONObject) {
        val data = JSONObject()
            .put("record", recordData)
            .put("isCreate", isCreate)

        BlueprintDataFetcher.sendEvent(viewModel!!, transitionData, data)
    }

    // Asks for confirmation when the timesheet spans more than a day
    fun confirmOverlap(
        recordData: JSONObject,
        proceed: Runnable
    ) {
        // A missing or empty end time proceeds at once. Cancelling the dialog runs nothing, and a
        // parse error or missing Start_Date_Time is reported and also runs nothing, which leaves
        // the save button hidden only if a caller had hidden it.
        try {
            val startDate = DateUtils.parseServerDateTime(recordData.getString("Start_Date_Time"))
            val endTimeVal = DataFormatter.getStringField(recordData, "End_Date_Time", null)
            if (endTimeVal.isNullOrEmpty()) {
                proceed.run()
                return
            }

            val endDate = DateUtils.parseServerDateTime(endTimeVal)

            // The threshold is 86,400,000 ms and the comparison is strictly greater. Exactly 24
            // hours proceeds without asking, while 09:00 to 10:00 the next day, 90,000,000 ms,
            // shows the dialog with both times and the formatted difference.
            if (endDate.time - startDate.time > 24 * 60 * 60 * 1000) {
                val start = DateUtils.formatDateTime(recordData.getString("Start_Date_Time"))
                val end = DateUtils.formatDateTime(endTimeVal)
                val diff = DataFormatter.formatMillisDifference(endDate.time - startDate.time)
                val alertDialogHelper = AlertDialogHelper()
                val moduleName = ModulesSingleton.getModuleName("Time_Sheets", true)
                alertDialogHelper.title = (
                    StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.timesheet_text_exceeds_1_day_head,
                        moduleName
                    )
                )
                alertDialogHelper.message = (
                    StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.timesheet_text_exceeds_1_day_msg,
                        moduleName,
                        start,
                        end,
                        diff
                    )
                )
                alertDialogHelper.confirmText = (
                    FSM.getLocalizedString(R.string.common_action_proceed)
                )
                alertDialogHelper.cancelText = (
                    FSM.getLocalizedString(R.string.common_action_cancel)
                )
                alertDialogHelper.showWithProceed(requireActivity()) {
                    proceed.run()
                }
            } else proceed.run()

        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Lets the user choose how a sheet being stopped treats its line items. For a new sheet, no
     * list is shown and the partial layout is used. For an edit, the dialog lists the stored
     * sheet's services that canAddToSheet accepts; any accepted entry switches to the partial
     * layout, and with none a plain stop dialog with one complete button appears.
     */
    private fun showPartialDialog(recordData: JSONObject, isCreate: Boolean) {
        try {
            binding!!.save.visibility = View.VISIBLE
            val builder = AlertDialog.Builder(requireActivity()) // Initialize the builder
            // Inflate the layout using ViewBinding
            val binding: TaskPartialCompleteAlertBinding =
                TaskPartialCompleteAlertBinding.inflate(requireActivity().layoutInflater)
            // Set data to the dialog views
            binding.summary.text = String.format(
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_info_partial_summary
                ),
                ModulesSingleton.getModuleName("Time_Sheets", true),
                ModulesSingleton.getModuleName("Service_Line_Items", false)
            )

            binding.sheetScroll.visibility = View.VISIBLE
            binding.sheetLay.visibility = View.VISIBLE
            var partial = false
            var taskCount = 0
            if (isCreate) {

                binding.sheetScroll.visibility = View.GONE
                binding.sheetLay.visibility = View.GONE
                partial = true
            } else {

                // Looks up the stored sheet by the payload's id. The chips list what that sheet
                // holds, not the form's current selection.
                val taskMain = viewModel!!.findTimeSheetById(recordData.optString("id"))
                val sheetNameBinding = PartialCompleteSheetItemBinding.inflate(requireActivity().layoutInflater)
                sheetNameBinding.sheetName.text = DataFormatter.getStringField(taskMain, "Name", "")
                val servicesItems = taskMain.optJSONArray("Timesheet_X_Services")
                val tParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                tParams.setMargins(
                    0, 0,
                    requireActivity().resources.getDimension(R.dimen.chip_gap).toInt(), 13
                )

                if (servicesItems != null) {
                    val totalTask = servicesItems.length()
                    for (k in 0 until totalTask) {
                        try {
                            val lineItemServiceTask = servicesItems.getJSONObject(k)
                                .optJSONObject("Service_Task_Line_Item")
                            val serviceTaskItems = servicesItems.getJSONObject(k)
                            val serviceLineItem =
                                serviceTaskItems.optJSONObject("Service_Line_Item")

                            val canAdd = viewModel!!.canAddToSheet(servicesItems.getJSONObject(k), taskMain)

                            if (serviceLineItem != null && canAdd) {
                                try {
                                    // Finds an existing row for this service by its tag, so
                                    // several tasks of one service share one row. Only a newly
                                    // created row counts toward taskCount.
                                    val taskSelectID = sheetNameBinding.serviceLay.findViewWithTag<FlexboxLayout>(
                                        serviceLineItem.getString("id")
                                    )
                                    val taskChipViewBinding = PartialTaskChipBinding.inflate(requireActivity().layoutInflater)
                                    if (lineItemServiceTask != null) {
                                        taskChipViewBinding.taskChip.text = lineItemServiceTask.getString("name")
                                        taskChipViewBinding.taskChip.layoutParams = tParams
                                    }
                                    if (taskSelectID != null) {
                                        if (lineItemServiceTask != null) {
                                            taskSelectID.addView(taskChipViewBinding.root)
                                            taskSelectID.visibility = View.VISIBLE
                                        }
                                    } else {
                                        val taskItemViewBinding = PartialTaskItemBinding.inflate(requireActivity().layoutInflater)
                                        taskItemViewBinding.serviceName.text = viewModel!!.getServiceName(serviceLineItem.getString("id"))
                                        if (lineItemServiceTask != null) {
                                            taskItemViewBinding.taskChipLay.addView(taskChipViewBinding.root)
                                            taskItemViewBinding.taskChipLay.visibility = View.VISIBLE
                                        }
                                        // Tags the chip container with the service line item id so
                                        // that later tasks of the same service find it through
                                        // findViewWithTag.
                                        taskItemViewBinding.taskChipLay.tag = serviceLineItem.getString("id")
                                        sheetNameBinding.serviceLay.addView(taskItemViewBinding.root)
                                        taskCount++
                                    }
                                } catch (e: Exception) {
                                    ZennonixTracker.e(e)
                                }
                                // Set for any accepted service, even one whose chip failed to
                                // build, because it sits after the inner catch.
                                partial = true
                            }
                        } catch (e: Exception) {
                            ZennonixTracker.e(e)
                        }
                    }
                }
                binding.sheetLay.addView(sheetNameBinding.root)
            }

            // The partial layout offers two choices. partialComplete sets $complete_li false and
            // uses "partially_complete". ok sets $complete_li true and uses "complete".
            if (partial) {
                binding.apName.text = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_alert_how_would_u_proceed)
                binding.summary.text = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.line_item_info_choose_status)
                binding.complete.visibility = View.GONE
                binding.partialComplete.visibility = View.VISIBLE
                binding.ok.visibility = View.VISIBLE
            } else {
                val moduleName = ModulesSingleton.getModuleName("Time_Sheets", true)
                val summaryText: String = String.format(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_action_blueprint_stop),
                    moduleName)
                binding.apName.text = summaryText
                // The stop message template receives the module name and an empty string as its
                // two arguments.
                val stopText: String = String.format(StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.timesheet_info_stop_msg)
                    , moduleName, "")
                binding.summary.text = stopText
                binding.complete.visibility = View.VISIBLE
                binding.partialComplete.visibility = View.GONE
                binding.sheetScroll.visibility = View.GONE
                binding.sheetLay.visibility = View.GONE
                binding.ok.visibility = View.GONE
            }

            builder.setView(binding.root)
            // Create and show the dialog

            val dialog = builder.create()
            // Set button actions
            binding.partialComplete.setOnClickListener {
                try {
                    // Each button dismisses the dialog first. The chosen transition type and
                    // $complete_li flag then decide, through handleTransition, whether the
                    // appointment dialog appears.
                    dialog.dismiss()
                    recordData.put("\$complete_li", false)
                    handleTransition("partially_complete", recordData, isCreate)
                } catch (e: Exception) {
                    ZennonixTracker.e(e)
                }
            }
            binding.complete.setOnClickListener {
                try {
                    // The plain stop dialog completes without setting $complete_li, unlike the ok
                    // button.
                    dialog.dismiss()
                    handleTransition("complete", recordData, isCreate)
                } catch (e: Exception) {
                    ZennonixTracker.e(e)
                }
            }
            binding.ok.setOnClickListener {
                try {
                    dialog.dismiss()
                    recordData.put("\$complete_li", true)
                    handleTransition("complete", recordData, isCreate)
                } catch (e: Exception) {
                    ZennonixTracker.e(e)
                }
            }

            ViewUtils.clearWindowBackground(dialog)

            dialog.show()

            // Handle max height
            if (taskCount <= 2) return

            // The scroll area is capped at partial_services_scroll only when there are three or
            // more service rows. The height is set after show, and two or fewer rows keep the
            // layout's own height.
            binding.sheetScroll.layoutParams.height = FSM.getApplicationInstance().resources.getDimension(R.dimen.partial_services_scroll).toInt()
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Save path for sheets without an end time. runTransitionFlow gets the sheet's line items and
     * either calls onDirect to save at once or hands a transition to startRunner, which runs it as
     * a blueprint with the same overlap retry as startTransition. The loading dialog it shows is
     * stored in TimesheetListFragment.progressDialog so that every exit can dismiss it.
     */
    private fun saveRecordFlow(recordData: JSONObject, isCreate: Boolean) {

        try {

            val serviceLineItem = viewModel?.getTimesheetLineItems(recordData)
            val activity = requireActivity()
            // The TRANSITION_TASKS setting is read once per save. transitionLineItems is always
            // false on this path.
            val transitionTasks = AppSettings.getBooleanSetting("TRANSITION_TASKS")
            BlueprintDataFetcher.runTransitionFlow(
                activity, viewModel!!, serviceLineItem, recordData,
                onDirect = { postRecord(recordData, isCreate) },
                onCancel = { LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog) },
                showLoading = {
                    val dialog = LoadingDialogs.showLoadingDialog(
                        activity,
                        activity.layoutInflater, StringUtils.getStringValue(
                            FSM.getApplicationInstance(),
                            R.string.common_info_loading
                        )
                    )
                    TimesheetListFragment.progressDialog = dialog
                    dialog?.setCanceledOnTouchOutside(false)
                    TimesheetListFragment.progressDialog?.setCancelable(false)
                },
                dismissLoading = { LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog) },
                transitionLineItems = false,
                transitionTasks = transitionTasks,
                startRunner = { transition ->
                    val transitionAction = if (isCreate) "create" else "edit"
                    LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog)
                    BlueprintDataFetcher.runBlueprint(
                        activity, viewModel!!, transition, recordData,
                        { postRecord(recordData, isCreate) },
                        { result ->
                            BlueprintDataFetcher.applyBlueprintResult(
                                recordData, result, viewModel!!.appointmentIdLive.getValue() as String? ?: ""
                            )
                            // Blueprint success merges the result into recordData with the
                            // appointment id before saving, so the save carries the blueprint's
                            // changes.
                            postRecord(recordData, isCreate)
                        },
                        { error ->
                            LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog)
                            // Retry with overlapping allowed when the error offers it
                            if (!BlueprintDataFetcher.handleOverlapConflict(activity, error, {
                                    try {
                                        recordData.put("\$allow_overlapping", true)
                                    } catch (ignored: Exception) {
                                    }
                                    BlueprintDataFetcher.runBlueprint(
                                        activity, viewModel!!, transition, recordData,
                                        { postRecord(recordData, isCreate) },
                                        { result ->
                                            BlueprintDataFetcher.applyBlueprintResult(
                                                recordData, result, viewModel!!.appointmentIdLive.getValue() as String? ?: ""
                                            )
                                            postRecord(recordData, isCreate)
                                        },
                                        { postRecord(recordData, isCreate) },
                                        transitionAction
                                    )
                                })
                            ) {
                                BlueprintDataFetcher.showErrorDialog(activity, "Service_Appointments", error)
                                // Only an edit shows the save button again after the error dialog.
                                // A create leaves the button as it is.
                                if (!isCreate) {
                                    binding?.save?.visibility = View.VISIBLE
                                }
                            }
                        },
                        transitionAction
                    )
                }
            )

        } catch (e: Exception) {
            ZennonixTracker.e(e)
            if (!isCreate) {
                binding?.save?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns labels for line items that no open timesheet holds. Ids found in
     * Timesheet_X_Services of any sheet with an empty End_Date_Time are left out. Each remaining
     * item with a non-empty Service JSON string gives "service name (item Name)" when fieldType is
     * "name" and the item id otherwise. An error stops the loop, and the labels gathered so far
     * are returned.
     */
    private fun buildLineItemLabels(fieldType: String, timeSheets: JSONArray?, allLineItems: JSONArray?): ArrayList<String> {
        val result = ArrayList<String>()

        try {
            val unavailableIds = ArrayList<String>()

            // Find all line items already used in active timesheets
            if (timeSheets != null && timeSheets.length() > 0) {
                for (i in 0 until timeSheets.length()) {
                    val endTime: String = DataFormatter.getStringField(timeSheets.getJSONObject(i), "End_Date_Time", "")
                    // Sheets with an end time are finished, so their line items stay selectable.
                    if (endTime.isNotEmpty()) continue

                    val servicesXTaskLI = timeSheets.getJSONObject(i).optJSONArray("Timesheet_X_Services") ?: continue
                    for (j in 0 until servicesXTaskLI.length()) {
                        val lineItem = servicesXTaskLI.getJSONObject(j)
                            .optJSONObject("Service_Line_Item") ?: continue
                        unavailableIds.add(lineItem.getString("id"))
                    }
                }
            }

            // Collect line item labels
            if (allLineItems != null) {
                for (i in 0 until allLineItems.length()) {
                    val lli = allLineItems.getJSONObject(i)
                    if (unavailableIds.contains(lli.optString("id"))) continue
                    val sliString: String = DataFormatter.getStringField(lli, "Service", "")

                    var liTitle = ""
                    if (sliString.isNotEmpty()) {
                        // Service is stored as a JSON string and parsed here. A value that is not
                        // valid JSON throws and ends label building early.
                        val sliService = JSONObject(sliString)

                        // For example, a Service of {"name":"Repair"} and a Name of "Unit A" give
                        // "Repair (Unit A)". An item whose Service is empty gets no label at all.
                        liTitle = if (fieldType == "name") {
                            DataFormatter.getStringField(sliService, "name", "") + " (" + lli.getString("Name") + ")"
                        } else {
                            lli.getString("id")
                        }
                    }

                    if (liTitle.isNotEmpty()) {
                        result.add(liTitle)
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }

        return result
    }

    /**
     * Also stores false into isBlueprint, so later reads of the field see false instead of null.
     */
    fun isBlueprintFlow(): Boolean {
        if (isBlueprint == null) isBlueprint = false
        return isBlueprint!!
    }

    /**
     * Makes End_Date_Time non-editable in both create and edit by setting both view_type flags to
     * false. buildForm uses this for the action and blueprint flows. Only the first field whose
     * api_name matches, compared case-insensitively, is changed, and errors go to ErrorResponse.
     */
    private fun removeEndDateRule(layout: JSONObject) {
        try {
            val sections = layout.getJSONObject("layout").getJSONArray("sections")
            loop@ for (i in 0 until sections.length()) {
                val section: JSONObject = sections[i] as JSONObject
                val fields = section.getJSONArray("fields")
                for (j in 0 until fields.length()) {
                    val field = fields.getJSONObject(j)
                    if ("End_Date_Time".equals(field.getString("api_name"), true)) {
                        val viewType = field.getJSONObject("view_type")
                        viewType.put("edit", false)
                        viewType.put("create", false)
                        break@loop
                    }
                }
            }
        } catch (e: Exception) {
            ErrorResponse.printErrorResponse(e)
        }
    }


    /**
     * The Time_Sheets record to send from the form's data: its services linked as the sheet's
     * service links, with the signed-in user's service resource and the appointment set.
     */
    private fun prepareTimesheetData(formData: JSONObject): JSONObject {
        viewModel!!.updateTimesheetServices(formData, "Service_Tasks_Line_Items", "Service_Line_Items")
        // A Service_Resource already on the form is kept. Otherwise the stored SERVICE_RESOURCE_ID
        // is used, and nothing is set when that is empty.
        if (!formData.has("Service_Resource")) {
            Pref.getString("SERVICE_RESOURCE_ID", "")?.takeIf { it.isNotEmpty() }?.let {
                formData.put("Service_Resource", JSONObject().put("id", it))
            }
        }
        // Sets Service_Appointment to the current appointment id in every case; the edit path then
        // removes it along with Service_Resource.
        formData.put("Service_Appointment", viewModel!!.appointmentIdLive.value)
        return formData
    }

    /**
     * Copies the picker selection from recordData2's "$"-keys to the plain keys the saved payload
     * uses. An empty task list is not copied, but the line-item list is copied even when it is
     * empty.
     */
    private fun copyLineItems(recordData: JSONObject) {
        try {
            if (this.recordData2.has("\$Service_Tasks_Line_Items")) {
                val line_items = this.recordData2.getJSONArray("\$Service_Tasks_Line_Items")
                if (line_items.length() > 0) {
                    recordData.put("Service_Tasks_Line_Items", line_items)
                }
            }
            if (this.recordData2.has("\$Service_Line_Items")) {
                recordData.put("Service_Line_Items", this.recordData2["\$Service_Line_Items"])
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Replaces any loading dialog that is still showing, so the shared field refers to only one
     * dialog. The new dialog cannot be dismissed by an outside touch or by Back.
     */
    private fun showLoading(activity: FragmentActivity) {
        if (TimesheetListFragment.progressDialog != null) {
            if (TimesheetListFragment.progressDialog!!.isShowing)
                TimesheetListFragment.progressDialog!!.dismiss()
        }
        TimesheetListFragment.progressDialog = LoadingDialogs.showLoadingDialog(
            activity,
            activity.layoutInflater, StringUtils.getStringValue(
                FSM.getApplicationInstance(),
                R.string.common_info_loading
            )
        )
        TimesheetListFragment.progressDialog?.setCanceledOnTouchOutside(false)
        TimesheetListFragment.progressDialog?.setCancelable(false)
    }

    /**
     * Runs on the executor and builds the service picker. Without advanced work orders, the
     * options come from getAvailableServices together with the ids from buildLineItemLabels. With
     * advanced work orders, services are grouped with their task line items by
     * groupServicesForSheet. View changes are posted to the main thread.
     */
    private fun updateLineItems() {
        try {
            if (!viewModel!!.isAdvancedWorkOrder()) {
                val line_items = TimesheetListFragment.getAvailableServices(
                    viewModel!!.timeSheets,
                    viewModel!!.getServiceLineItemsLive().getValue() as JSONArray?
                )
                val key_list: ArrayList<String> = buildLineItemLabels("id", viewModel!!.timeSheets, viewModel!!.getServiceLineItemsLive().getValue() as JSONArray?)

                // A fresh sheet with no preselected task and no existing selection gets every
                // available id selected. For example, available ids ["a", "b"] become
                // $Service_Line_Items ["a", "b"].
                if (taskId == null && !this.recordData2.has("\$Service_Line_Items")) {
                    val items = JSONArray()
                    for (j in key_list.indices) {
                        items.put(key_list[j])
                    }
                    this.recordData2.put("\$Service_Line_Items", items)
                }
                val serviceItems = viewModel!!.getServiceLineItemsLive().getValue() as JSONArray?

                if (isEdit) {
                    // When editing, ids that are already selected but missing from the available
                    // list, such as ones held by an open sheet, are added back to both lists so
                    // they stay in the picker.
                    if (this.recordData2.has("\$Service_Line_Items")) {
                        val old_items = this.recordData2.getJSONArray("\$Service_Line_Items")
                        for (i in 0 until old_items.length()) {
                            if (!key_list.contains(old_items.getString(i))) {
                                key_list.add(old_items.getString(i))
                                line_items.put(ServiceLineHelper.findServiceLineItem(old_items.getString(i), serviceItems))
                            }
                        }
                    }
                }
                mainHandler.post {
                    ServiceLineHelper.renderServiceLinesSimple(binding!!.serviceSpinner, recordData2, activity, serviceItems)
                    binding!!.serviceValueLay.setOnClickListener {
                        // The options are captured when this task runs. If the list is empty, the
                        // click shows a no-service toast instead of a dialog.
                        if (line_items.length() > 0) {
                            ServiceLineHelper.showTaskSelectionDialog(
                                line_items,
                                key_list,
                                recordData2,
                                activity,
                                binding!!.serviceSpinner,
                                serviceItems
                            )
                        } else {
                            Toast.makeText(context, R.string.timesheet_info_no_service_available, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

            } else {
                val services = viewModel!!.timeSheets
                val items = viewModel!!.serviceJson.getJSONArray("Service_Tasks_Line_Items")
                val serviceItems = viewModel!!.getServiceLineItemsLive().getValue() as JSONArray?
                var map =
                    TimesheetListFragment.groupServicesForSheet(
                        services,
                        items,
                        serviceItems,
                        isEdit,
                        this.recordData2,
                        viewModel!!.selectedTimeSheet
                    )
                // A fresh sheet with no preselected task gets every grouped service selected. Map
                // keys give the $Service_Line_Items ids, and each value's entries give the
                // $Service_Tasks_Line_Items ids.
                if (taskId == null && !this.recordData2.has(
                        "\$Service_Tasks_Line_Items"
                    )
                ) {
                    val sliIds = JSONArray()
                    val slitIds = JSONArray()
                    for ((key, value1) in map) {
                        val task = key as JSONObject
                        val value = value1 as JSONArray
                        sliIds.put(task.getString("id"))
                        for (i in 0 until value.length()) {
                            slitIds.put(value.getJSONObject(i).getString("id"))
                        }
                    }
                    this.recordData2
                        .put(
                            "\$Service_Tasks_Line_Items",
                            slitIds
                        )
                    this.recordData2
                        .put(
                            "\$Service_Line_Items",
                            sliIds
                        )
                }
                val services1 = viewModel!!.getServiceLineItemsLive().getValue() as JSONArray?
                mainHandler.post {
                    ServiceLineHelper.renderServiceLines(
                        binding!!.serviceSpinner,
                        recordData2,
                        activity,
                        services1,
                        viewModel!!.appointmentLiveData.value as JSONObject?
                    )
                    binding!!.serviceValueLay.setOnClickListener {
                        // The grouped map is captured at build time. With no groups, the click
                        // shows the same no-service toast as the simple picker.
                        if (map.size > 0) {
                            ServiceLineHelper.showMultiSelectDropdown(
                                map,
                                recordData2,
                                activity,
                                binding!!.serviceSpinner,
                                services1,
                                viewModel!!.appointmentLiveData.value as JSONObject?
                            )
                        } else {
                            Toast.makeText(context, R.string.timesheet_info_no_service_available, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Maps each service task line item id to the id of its parent Service_Line_Item through
     * serviceJson, comparing ids case-insensitively. Each parent appears once. For example, tasks
     * T1 and T2 both under S1 give ["S1"]. An error returns the ids collected so far.
     */
    private fun buildLineItemIds(lineItems: JSONArray): JSONArray {
        val ids = ArrayList<String>()
        val serviceXLineItems = JSONArray()
        try {
            for (i in 0 until lineItems.length()) {
                val serviceXLineItemArray =
                    viewModel!!.serviceJson.getJSONArray("Service_Tasks_Line_Items")
                for (j in 0 until serviceXLineItemArray.length()) {
                    if (lineItems[i].toString().equals(
                            serviceXLineItemArray.getJSONObject(j).getString("id"), true
                        )
                    ) {
                        val lineItemObject =
                            serviceXLineItemArray.getJSONObject(j).getJSONObject("Service_Line_Item")
                        if (!ids.contains(lineItemObject.getString("id"))) {
                            ids.add(lineItemObject.getString("id"))
                            break
                        }
                    }
                }
            }
            for (id in ids) {
                serviceXLineItems.put(id)
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
        return serviceXLineItems
    }

    /**
     * Seeds recordData2 from taskId. With advanced work orders, a task id sets that task and its
     * parent service, and a service id sets that service and the task ids
     * filterServicesForLineItem returns for it. Any other module value changes nothing. Without
     * advanced work orders, taskId becomes the only $Service_Line_Items entry.
     */
    private fun restoreLineItems() {
        try {
            if (taskId != null && viewModel!!.isAdvancedWorkOrder()) {
                when (module) {
                    "Service_Tasks_Line_Items" -> {
                        val chip_line_items = JSONArray()
                        chip_line_items.put(taskId)
                        this.recordData2.put("\$Service_Tasks_Line_Items", chip_line_items)
                        val ids = buildLineItemIds(chip_line_items)
                        this.recordData2.put("\$Service_Line_Items", ids)
                    }
                    "Service_Line_Items" -> {
                        val chip_li = JSONArray()
                        chip_li.put(taskId)
                        this.recordData2.put("\$Service_Line_Items", chip_li)
                        val services = viewModel!!.timeSheets
                        val items = viewModel!!.serviceJson.getJSONArray("Service_Tasks_Line_Items")
                        val fil_items: JSONArray = LineItemActions.filterServicesForLineItem(
                            services, items, taskId!!, true
                        )
                        this.recordData2.put("\$Service_Tasks_Line_Items", fil_items)
                    }
                }
            } else {
                if (taskId != null) {
                    val chip_tasks = JSONArray()
                    chip_tasks.put(taskId)
                    this.recordData2.put("\$Service_Line_Items", chip_tasks)
                }
            }

        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }


    /**
     * Runs on the executor. The record comes from a form the view model already holds, or when
     * editing from the selected sheet's raw JSON. The FieldsForm is built without its own save
     * button and gets a SearchCallback whose saveForm handles validation and routing. Its view is
     * attached on the main thread once createLayout calls back.
     */
    private fun buildForm() {

        try {
            val layoutString = PermissionUtils.getSyncData("Timesheet layout pattern_New")

            // An empty layout string builds no form, so the loading view stays up and the save
            // button stays hidden.
            if (layoutString!!.length > 0) {
                val json = JSONObject(layoutString)
                if (viewModel!!.sheetForm != null) {
                    recordData = viewModel!!.sheetForm?.recordData
                } else {
                    if (isEdit && viewModel!!.selectedTimeSheet != null) {
                        if (viewModel!!.selectedTimeSheet.rawJson != null) {
                            val rawJson = viewModel!!.selectedTimeSheet.rawJson
                            recordData = if (rawJson != null) JSONObject(rawJson) else null
                        }
                    }
                }
                // Both record actions and blueprint starts lock End_Date_Time. The end time is
                // then set by those flows rather than by the user.
                if (action != null && action!!.isNotEmpty()) {
                    removeEndDateRule(json)
                } else if (isBlueprintFlow()) {
                    removeEndDateRule(json)
                }

                recordData = recordData
                // Puts the view model's currency symbol into the record before the form is built
                // from it.
                recordData2
                    .put("\$currency_symbol", viewModel!!.currencySymbol)
                val fieldsForm =
                    FieldsForm("form1", activity, recordData2, json, false, false)
                fieldsForm.setShowSave(false)
                // The exchange rate is taken from the current appointment and applied to the form.
                fieldsForm.setExchangeRate(
                    LineItemTaxUtil.getExchangeRate(
                        viewModel!!.appointmentLiveData.value as JSONObject?
                    )
                )
                fieldsForm.setWithoutCardView(true)
                fieldsForm.setLayoutPattern(json)
                fieldsForm.setEdit(isEdit)

                val listener: SearchCallback = object : SearchCallback {
                    override fun calculateSpecialFields(name: String): String? {
                        return null
                    }

                    override fun getCustomer(country: String): JSONObject {
                        return JSONObject()
                    }

                    override fun saveForm(o: JSONObject) {
                        try {
                            // Works on a copy of the form's data, so the steps below do not change
                            // the form's own record.
                            val data = JSONObject(o.toString())
                            copyLineItems(data)
                            KeyboardUtils.run { requireActivity().hideKeyboard() }
                            if (validateInput(data)) {
                                // Checks the routes in order. A non-empty action submits a record
                                // action, wrapped under $Time_Sheets. An edit updates, stops or
                                // saves. A new sheet outside a blueprint stops or saves. A
                                // blueprint with transitionData hands the sheet to the blueprint.
                                // A blueprint without transitionData does nothing.
                                val proceedWithSave = Runnable {
                                    try {
                                        val timesheet = prepareTimesheetData(data)
                                        val endTime = DataFormatter.getStringField(timesheet, "End_Date_Time", "")
                                        if (action != null && action!!.length != 0) {
                                            hideForm()
                                            timesheet.put("Service_Appointment", viewModel!!.appointmentIdLive.getValue())
                                            val transitionRecord = JSONObject()
                                            transitionRecord.put("\$Time_Sheets", timesheet)
                                            viewModel!!.submitRecordAction(module, action, taskId, transitionRecord, true)
                                        } else if (isEdit) {
                                            timesheet.remove("Service_Resource")
                                            timesheet.remove("Service_Appointment")
                                            val endDateTime = viewModel!!.selectedTimeSheet.endDateTime
                                            if (endTime!!.length > 0) {
                                                if (endDateTime != null && endDateTime.length != 0) {
                                                    hideForm()
                                                    viewModel!!.saveTimeSheetRequest(timesheet, true)
                                                } else {
                                                    binding!!.save.visibility = View.VISIBLE
                                                    showPartialDialog(timesheet!!, false)
                                                }
                                            } else {
                                                saveOnlyRecord(timesheet!!)
                                            }
                                        } else if (!isBlueprintFlow()) {
                                            timesheet.put("Service_Appointment", viewModel!!.appointmentIdLive.getValue())
                                            if (endTime!!.length > 0) {
                                                showPartialDialog(timesheet!!, true)
                                            } else {
                                                saveNewRecord(timesheet!!)
                                            }
                                        } else if (transitionData != null) {
                                            hideForm()
                                            timesheet.put("Service_Appointment", viewModel!!.appointmentIdLive.getValue())
                                            val jsonObject = transitionData
                                            val jsonArray = jsonObject!!.getJSONArray("blueprint")
                                            val blueprintObject = jsonArray.getJSONObject(0)
                                            blueprintObject.getJSONObject("data").put("\$Time_Sheets", timesheet)
                                            requireActivity().onBackPressed()
                                            RalriLorOverviewFragment.showLoadingDialog(activity)
                                            val blueprintTransitionHandler = viewModel!!.blueprintEvents
                                            if (blueprintTransitionHandler != null) {
                                                blueprintTransitionHandler.processTransitionData(transitionData)
                                            } else {
                                                Toast.makeText(
                                                    context,
                                                    R.string.blueprint_info_status_updating_error,
                                                    Toast.LENGTH_LONG
                                                )
                                                    .show()
                                            }
                                        }
                                    } catch (e: Exception) {
                                        ZennonixTracker.e(e)
                                    }
                                }
                                // confirmOverlap may call proceed straight away or from a dialog
                                // click. runOnUiThread runs it at once when already on the UI
                                // thread and queues it otherwise.
                                confirmOverlap(data, Runnable {
                                    activity?.runOnUiThread(proceedWithSave)
                                })
                            } else {
                                // A failed validation only shows the save button again; the form
                                // keeps its values for another attempt.
                                binding!!.save.visibility = View.VISIBLE
                            }

                        } catch (e: JSONException) {
                            ZennonixTracker.e(e)
                        }
                    }
                }

                fieldsForm.sendListener(listener)

                // Each picklist field opens showPicker with its options and definition.
                fieldsForm.setPickListCallback { fieldJson, apiName, picks -> showPicker(picks, fieldJson, apiName) }

                fieldsForm.setLookupSearchCallback { fieldJson, recordData, isLookup -> openSearchFragment(fieldJson, recordData) }

                // createLayout reports back when the layout is ready, and attaching the view is
                // posted to the main thread because this runs on the executor.
                fieldsForm.createLayout {
                    mainHandler.post {
                        attachFormView(fieldsForm)
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }

    }

    /**
     * Removes any earlier form view, and detaches this form from a previous parent because a view
     * can have only one. Storing the form in the view model lets the save click reach it and lets
     * a later buildForm reuse its record.
     */
    private fun attachFormView(fieldsForm: FieldsForm) {
        try {
            binding!!.sheetEditDetail.removeAllViews()
            val parent = fieldsForm.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(fieldsForm)
            }
            binding!!.sheetEditDetail.addView(fieldsForm)
            viewModel!!.setSheetForm(fieldsForm)
            showButtons()
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }


    /**
     * Inflates the layout, gets the activity-scoped view model, and shows the loading state until
     * attachFormView runs. Arguments are read here, so they are in place before onViewCreated
     * calls setupViews.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TimesheetBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(requireActivity())[RalriLorViewModel::class.java]
        hideForm()
        setupToolbar()
        readArguments()
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        // resultJson is set to false every time the screen resumes. The observers are registered
        // once per view, in onViewCreated.
        viewModel?.resultJson!!.postValue(false)

    }

    /**
     * Stops the executor from accepting new tasks. A task that is already running finishes and may
     * still post view work afterwards.
     */
    override fun onDestroy() {
        executor.shutdown()
        super.onDestroy()
    }

    /**
     * Without a binding, the method returns before any setup. If the inset calls throw, the error
     * is reported and setupViews and observeViewModel still run.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            val viewBinding = binding ?: return
            EdgeToEdgeUtil.enableEdgeToEdge(this@TimesheetFragment)
            EdgeToEdgeUtil.applyInsetPadding(
                viewBinding.displayLayout,
                viewBinding.viewStatusBarSpacer,
                null,
                listOf(viewBinding.sheetToolbar),
                listOf(viewBinding.details),
                null
            )
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }

        // setupViews queues the form and line-item work before the observers are attached.
        // Observers are added each time a view is created, and those owned by the fragment stay
        // attached across later views.
        setupViews()
        observeViewModel()

    }

}
