/*
 * Builds and shows the dialog that starts a running time sheet for the view model's current
 * appointment, and holds the checks that decide whether it may be offered at all. show() fills the
 * layout from the appointment record, then stores the dialog so Edit details and startTimesheet
 * can dismiss it later. Start builds the sheet record, opens a loading dialog and hands the
 * appointment id, the record and this alert to ProceedTimesheetStart in the activity's lifecycle
 * scope. startTimesheet and dismissProgressDialog act on the dialogs that show() and the Start tap
 * stored, so before those run there is nothing for them to close.
 */
package timesheet

import android.app.Activity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.analytics3.ZennonixTracker
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.DateUtils
import app.notes.LoadingDialogs
import app.notes.ViewUtils
import app.permissions.PermissionUtils
import app.strings.ModulesSingleton
import app.ui.binding2.DialogStartTimeSheetBinding
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel
import kotlinx.coroutines.launch
import logging.Logger
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The start dialog of the start/stop time sheets: it shows the appointment, the signed-in user's
 * service resource, the start time (now) and the services no running sheet holds; Start creates
 * the running sheet for them, Edit details opens the full time sheet form instead.
 */
class TimeSheetStartAlert(
    val activity: FragmentActivity,
    val viewModel: RalriLorViewModel,
    val parentView: View
) {
    /**
     * Its "start" entry is given to each ProceedTimesheetStart run.
     */
    private val logger = Logger("TimeSheetStartAlert")
    /**
     * Null until show() creates it; Edit details dismisses it, and so does startTimesheet when
     * asked.
     */
    private var dialog: AlertDialog? = null
    /**
     * Set on each Start tap and closed through dismissProgressDialog, including when
     * startTimesheet refuses.
     */
    private var progressDialog: android.app.AlertDialog? = null

    companion object {

        /** A new sheet may be started: the user may create time sheets and is a service resource. */
        @JvmStatic
        fun isStartAllowed(): Boolean =
            PermissionUtils.isModuleCreatable("Time_Sheets") == true && PermissionUtils.hasServiceResource() == true

        /**
         * Whether the user can start a sheet on this appointment now: no pending approval, online,
         * allowed to start, and no sheet of theirs already running. With showMessage the first
         * failing check tells why.
         */
        @JvmStatic
        fun canStartTimeSheet(activity: Activity, viewModel: RalriLorViewModel, showMessage: Boolean): Boolean {
            val context = FSM.getAppInstance()
            // The branches are tried in order and the first match gives the message, so a user who
            // is offline and has an approval pending is told only about the approval.
            val message: String? = when {
                viewModel.isApprovalPending -> StringUtils.getStringValue(context, R.string.common_text_approval_pending_msg)
                ApplicationUtil.isUserInactive || !ApplicationUtil.isNetworkConnected ->
                    StringUtils.getStringValue(context, R.string.offline_info_not_support)
                PermissionUtils.isModuleCreatable("Time_Sheets") != true ->
                    StringUtils.getStringValue(context, R.string.common_info_no_permission_contact_admin)
                PermissionUtils.hasServiceResource() != true ->
                    StringUtils.getStringValue(context, R.string.common_info_no_sr_permission,
                        ModulesSingleton.getModuleName("Service_Resources", true))
                // If the tracking LiveData has no value, let is skipped and the result is null, so
                // this check passes.
                viewModel.getTrackingEnabled().value?.let { TimesheetListFragment.findOpenTimeSheet(it) } != null ->
                    StringUtils.getStringValue(context, R.string.common_text_timesheet_already_open_summary,
                        ModulesSingleton.getModuleName("Time_Sheets", true))
                else -> null
            }
            // The Toast appears only when showMessage is set, but the result is the same either
            // way.
            if (message != null && showMessage) Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            return message == null
        }

        /**
         * Same answer and Toast behaviour as canStartTimeSheet.
         */
        @JvmStatic
        fun canShow(activity: Activity, viewModel: RalriLorViewModel, showMessage: Boolean): Boolean =
            canStartTimeSheet(activity, viewModel, showMessage)
    }

    fun show() {
        try {
            val binding = DialogStartTimeSheetBinding.inflate(activity.layoutInflater)
            // With no record loaded, an empty object stands in, so the lookups below find no
            // fields instead of throwing.
            val appointment = viewModel.ralriLorData.value ?: JSONObject()
            val resource = TimesheetListFragment.findCurrentResource(
                appointment.optJSONArray("Service_Resources"), appointment)
            val services = TimesheetListFragment.getAvailableServices(
                appointment.optJSONArray("Time_Sheets"), appointment.optJSONArray("Service_Line_Items"))
            // This single Date is both displayed and later sent as Start_Date_Time, so the sheet
            // starts when the dialog opened, not when Start was tapped.
            val start = Date()

            // The view model's appointment name wins, then the record's Name, then an empty
            // string.
            binding.apName.text = viewModel.appointmentName.value ?: DataFormatter.getStringField(appointment, "Name", "")
            binding.resourceHead.text = ModulesSingleton.getModuleName("Service_Resources", true)
            binding.resourceValue.text = resource?.optString("name").orEmpty()
            binding.timeValue.text = SimpleDateFormat(DateUtils.getDateTimePattern()).format(start)
            binding.serviceHead.text = ModulesSingleton.getModuleName("Service_Line_Items", false)
            // Cleared before rows are added, so only this appointment's services are listed.
            binding.serviceLay.removeAllViews()
            for (i in 0 until services.length()) {
                binding.serviceLay.addView(TextView(activity).apply {
                    // Each row shows the linked Service's name, falling back to the line item's
                    // own Name, then "".
                    text = DataFormatter.getStringField(services.getJSONObject(i).optJSONObject("Service"), "name",
                        DataFormatter.getStringField(services.getJSONObject(i), "Name", ""))
                })
            }
            // Every service is listed directly in serviceLay, so the extra-services control stays
            // hidden.
            binding.moreService.visibility = View.GONE
            // With no services, a single info row stands in for the list.
            if (services.length() == 0) {
                binding.serviceLay.addView(TextView(activity).apply {
                    text = StringUtils.getStringValue(FSM.getAppInstance(), R.string.timesheet_info_no_service_available)
                })
            }
            binding.start.text = StringUtils.getStringValue(FSM.getAppInstance(), R.string.common_action_start)

            dialog = AlertDialog.Builder(activity).setView(binding.root).setCancelable(true).create()
            // The dialog was created on the line above, so the !! cannot hit null here.
            ViewUtils.clearWindowBackground(dialog!!)
            // Edit details skips creating the sheet here and opens the full form instead.
            binding.editDetails.setOnClickListener {
                dialog?.dismiss()
                TimesheetListFragment.startTimeSheet(activity, viewModel)
            }
            binding.start.setOnClickListener {
                // The record is built again on each tap, from the values captured when the dialog
                // was shown.
                val record = JSONObject()
                record.put("Start_Date_Time", DateUtils.formatDateTimeWithOffset(start))
                // Service_Resource is left out when no resource was found or its id is empty.
                resource?.optString("id")?.takeIf { it.isNotEmpty() }?.let {
                    record.put("Service_Resource", JSONObject().put("id", it))
                }
                // Sent even when empty, for example as [] when the appointment has no free
                // services.
                record.put("Service_Line_Items", linkServices(services))
                progressDialog = LoadingDialogs.showLoadingDialog(activity, activity.layoutInflater,
                    StringUtils.getStringValue(FSM.getAppInstance(), R.string.common_info_loading))
                // The record's id, or "" when it has none; startTimesheet then keeps the view
                // model's current appointment id.
                val slaId = DataFormatter.getStringField(appointment, "id", "")
                // lifecycleScope cancels the run if the activity is destroyed.
                activity.lifecycleScope.launch {
                    ProceedTimesheetStart(logger.entry("start"), slaId, record, this@TimeSheetStartAlert)()
                }
            }
            dialog!!.show()
        } catch (e: Exception) {
            // Any failure while building the dialog is only logged, so the caller is not
            // interrupted.
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Reduces each service to an id-only link: services with ids a and b give
     * [{"id":"a"},{"id":"b"}], and a missing id becomes "".
     */
    private fun linkServices(services: JSONArray): JSONArray {
        val links = JSONArray()
        for (i in 0 until services.length()) {
            links.put(JSONObject().put("id", services.getJSONObject(i).optString("id")))
        }
        return links
    }

    /**
     * Sends the running sheet of the appointment [appointmentId] (the view model's current one when
     * empty); false when no sheet may be started.
     */
    fun startTimesheet(recordData: JSONObject, appointmentId: String, closeDialog: Boolean): Boolean {
        // The permission check is repeated at send time; on refusal the loading dialog closes, the
        // start dialog stays open and false is returned.
        if (!isStartAllowed()) {
            dismissProgressDialog()
            return false
        }
        // The appointment id must be set before createTimesheet so the sheet is made for that
        // appointment.
        if (appointmentId.isNotEmpty()) viewModel.appointmentIdLive.value = appointmentId
        viewModel.createTimesheet(recordData)
        // When closeDialog is false the start dialog stays open.
        if (closeDialog) dialog?.dismiss()
        return true
    }

    fun dismissProgressDialog() {
        LoadingDialogs.dismissDialog(progressDialog)
    }
}
