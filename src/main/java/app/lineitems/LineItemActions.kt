/*
 * Runs user actions on service line items and service task line items in an appointment detail
 * screen. It picks a dialog from the action name, builds confirmation and start-work dialogs from
 * the record's timesheets and task lists, then passes the chosen action to RalriLorViewModel or to
 * the blueprint transition flow. performLineItemAction and performServiceAction are the entry
 * points: start_work and resume go to a start dialog, complete and partially_complete to
 * showCompleteDialog, and void and non_billable to showPartialCompleteDialog. Completion continues
 * in handleCompletionAction, which can ask about completing the appointment before calling
 * runTransitionFlow or submitting directly, while new-layout blueprints go through
 * submitTransitionRecord. Most submitting paths first store a loading dialog in the static
 * TimesheetListFragment.progressDialog, which runTransitionFlow's hide callback dismisses.
 */
package app.lineitems

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.example.localization.utils.StringUtils
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.chip.Chip
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.blueprintEvents.BlueprintDataFetcher
import com.zoho.platform.fsm.blueprintEvents.BlueprintTransitionHandler
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel
import app.analytics3.ZennonixTracker
import app.blueprint.BlueprintManager
import app.blueprint.LayoutTransitionRecordNode
import app.compat.resources.ResourceCompat
import app.detail.SampleDataAdapter
import app.conflict.FormPresenter
import androidx.core.content.res.ResourcesCompat
import app.imageupload.ActivityHelper
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.DateUtils
import app.notes.LoadingDialogs
import app.notes.AppointmentStatus
import app.notes.FieldUtil2
import app.notes.ViewUtils
import app.offline.sync.OfflineModeHelper
import app.permissions.PermissionUtils
import app.strings.FieldsSingleton
import app.strings.ModulesSingleton
import app.strings.PickListSingleton
import app.ui.binding2.TaskListPopupBinding
import app.util.AppSettings
import androidx.appcompat.widget.ListPopupWindow
import org.json.JSONArray
import org.json.JSONObject
import timesheet.TimesheetFragment
import timesheet.TimesheetListFragment
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

class LineItemActions {
    companion object {
        /**
         * The backslash escapes the dollar sign, so the key is the literal text $lineitem_actions
         * and not a string template; the two keys below follow the same rule.
         */
        const val LINEITEM_ACTIONS_KEY = "\$lineitem_actions"
        const val LINEITEM_BILLING_ACTIONS_KEY = "\$lineitem_billing_actions"
        const val TASK_LINEITEM_ACTIONS_KEY = "\$task_lineitem_actions"

        /**
         * Shows a list popup anchored on the icon, with one row per key of sampleData. Each row's
         * tag is set to the value mapped to its text, and that value is the action code that a
         * click passes to performServiceAction. On a click the popup closes, the view model is
         * marked dirty, and the action is dispatched, in that order.
         */
        @JvmStatic
        fun showSampleDataPopup(
            anchorView: ImageView, event: JSONObject, sampleData: HashMap<String, String>,
            activity: FragmentActivity, saDetailViewModel: RalriLorViewModel
        ) {
            val actionPopup = ListPopupWindow(activity)
            // ListPopupWindow widths are in pixels, not dp, so the popup is physically narrower on
            // denser screens.
            actionPopup.width = 600
            actionPopup.setOnItemClickListener(
                AdapterView.OnItemClickListener { _, view, _, _ ->
                    actionPopup.dismiss()
                    // The dirty flag is set before dispatch, so it stays set even when
                    // performServiceAction then stops for a pending approval or an inactive user.
                    saDetailViewModel.getDirtyLive().value = true
                    // The tag holds the action code set by the adapter callback below. A row with
                    // no tag, for example because its text had no entry in sampleData or the
                    // binding threw, falls back to the complete action.
                    performServiceAction(
                        view?.tag?.toString() ?: "complete",
                        event,
                        activity,
                        saDetailViewModel
                    )
                })
            actionPopup.anchorView = anchorView
            // The keys are copied into a list, so the row order follows the HashMap's iteration
            // order and not any order the caller inserted.
            val actions = sampleData.keys.toList()
            actionPopup.setAdapter(
                SampleDataAdapter(
                    activity,
                    actions,
                    R.layout.task_list_popup_window
                ) { convertView ->
                    try {
                        val popupBinding = TaskListPopupBinding.bind(convertView)
                        // The row's displayed text is the lookup key; the value found is the
                        // action code used for both the icon and the tag.
                        val actionName = sampleData[popupBinding.actionName.text]
                        // getActionIconResId returns null for unknown codes, so such rows keep
                        // whatever icon the row layout defines.
                        val actionIconRes = getActionIconResId(actionName)
                        actionIconRes?.let { popupBinding.actionIcon.setImageResource(it) }
                        popupBinding.root.tag = actionName
                    } catch (ex: Exception) {
                        ZennonixTracker.logException(ex)
                    }
                    convertView
                })
            // Runs whether the popup closes through a row click, which calls dismiss, or through
            // an outside touch, and always resets the anchor image to menu_icon.
            actionPopup.setOnDismissListener {
                anchorView.setImageDrawable(
                    ResourceCompat.getDrawable(
                        FSM.applicationInstance,
                        R.drawable.menu_icon
                    )
                )
            }
            actionPopup.show()
        }

        /**
         * Entry point for actions on a record shown under a parent line item. task is the record
         * acted on and lineItem is its parent, which only the start-work path uses. After two
         * guards it routes by action name, and the whole body is in one try, so an exception from
         * a guard or a dialog builder is logged and the action does nothing visible.
         */
        @JvmStatic
        fun performLineItemAction(
            actionName: String,
            task: JSONObject,
            module: String,
            lineItem: JSONObject,
            activity: FragmentActivity,
            saDetailViewModel: RalriLorViewModel
        ) {
            try {
                // A pending approval blocks every action with a long toast; this check runs before
                // the inactive-user check, so the approval message wins when both apply.
                if (saDetailViewModel.isApprovalPending()) {
                    Toast.makeText(
                        FSM.applicationInstance,
                        StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.common_text_approval_pending_msg
                        ), Toast.LENGTH_LONG
                    ).show()
                    return
                }
                if (ApplicationUtil.isUserInactive) {
                    OfflineModeHelper.showOfflineNotSupported(activity)
                    return
                }
                // Only the exact lowercase names start_work and resume open the start dialog. The
                // other names are compared ignoring case, so COMPLETE still works, but START_WORK
                // matches no branch and nothing happens.
                if (actionName == "start_work" || actionName == "resume") {
                    showStartWorkTimesheetDialog(
                        task,
                        actionName,
                        module,
                        lineItem,
                        activity,
                        saDetailViewModel
                    )
                } else if (actionName.equals("partially_complete", ignoreCase = true)
                    || actionName.equals("complete", ignoreCase = true)
                ) {
                    // The view model's timesheets are passed so the dialog can list the open
                    // timesheets that reference this record; a null or empty list makes
                    // showCompleteDialog return without showing anything.
                    showCompleteDialog(
                        task,
                        module,
                        actionName,
                        saDetailViewModel.getTimeSheets(),
                        activity,
                        saDetailViewModel
                    )
                } else if (actionName.equals("void", ignoreCase = true)
                    || actionName.equals("non_billable", ignoreCase = true)
                ) {
                    // Void and non_billable share the single-confirmation dialog; any other action
                    // name falls through every branch with no effect.
                    showPartialCompleteDialog(task, module, actionName, activity, saDetailViewModel)
                }
            } catch (ex: Exception) {
                ZennonixTracker.logException(ex)
            }
        }

        /**
         * Same guards and routing as performLineItemAction, but for a service line item that has
         * no parent: start actions open showStartWorkTaskDialog, and the completion and
         * confirmation dialogs are always given Service_Line_Items as the module.
         */
        @JvmStatic
        fun performServiceAction(
            actionName: String,
            service: JSONObject,
            activity: FragmentActivity,
            saDetailViewModel: RalriLorViewModel
        ) {
            try {
                if (saDetailViewModel.isApprovalPending()) {
                    Toast.makeText(
                        FSM.applicationInstance,
                        StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.common_text_approval_pending_msg
                        ), Toast.LENGTH_LONG
                    ).show()
                    return
                }
                if (ApplicationUtil.isUserInactive) {
                    OfflineModeHelper.showOfflineNotSupported(activity)
                    return
                }
                if (actionName == "start_work" || actionName == "resume") {
                    showStartWorkTaskDialog(service, actionName, activity, saDetailViewModel)
                } else if (actionName.equals("partially_complete", ignoreCase = true)
                    || actionName.equals("complete", ignoreCase = true)
                ) {
                    showCompleteDialog(
                        service,
                        "Service_Line_Items",
                        actionName,
                        saDetailViewModel.getTimeSheets(),
                        activity,
                        saDetailViewModel
                    )
                } else if (actionName.equals("void", ignoreCase = true)
                    || actionName.equals("non_billable", ignoreCase = true)
                ) {
                    showPartialCompleteDialog(
                        service,
                        "Service_Line_Items",
                        actionName,
                        activity,
                        saDetailViewModel
                    )
                }
            } catch (ex: Exception) {
                ZennonixTracker.logException(ex)
            }
        }

        /**
         * Maps an action code to its icon, ignoring case. A null code returns null because equals
         * on a null receiver is true only when the other side is also null. For example
         * PARTIALLY_COMPLETE gives pause_task_icon, and pause or null gives null.
         */
        @JvmStatic
        fun getActionIconResId(actionName: String?): Int? {
            return when {
                actionName.equals("start_work", ignoreCase = true) -> R.drawable.start_task_icon
                actionName.equals("complete", ignoreCase = true) -> R.drawable.end_task_icon
                actionName.equals("partially_complete", ignoreCase = true) -> R.drawable.pause_task_icon
                actionName.equals("resume", ignoreCase = true) -> R.drawable.resume_task_icon
                actionName.equals("void", ignoreCase = true) -> R.drawable.task_void_bill
                actionName.equals(
                    "non_billable",
                    ignoreCase = true
                ) -> R.drawable.task_non_billable

                else -> null
            }
        }

        /**
         * Returns the service task line items that belong to lineItemId and are not yet in an open
         * timesheet, as objects or, when idsOnly is set, as id strings. Example: one open
         * timesheet holds task T1, and services are T1 and T2 under line L1 and T3 under L2; for
         * L1 the result is [T2], or ["T2"] with idsOnly.
         */
        @JvmStatic
        fun filterServicesForLineItem(
            timesheets: JSONArray?,
            services: JSONArray,
            lineItemId: String,
            idsOnly: Boolean
        ): JSONArray {
            val result = JSONArray()
            try {
                val assignedTaskIds = ArrayList<String>()
                // Only timesheets with an empty End_Date_Time count as open. Tasks referenced only
                // by closed timesheets stay in the result.
                if (timesheets != null && timesheets.length() > 0) {
                    for (i in 0 until timesheets.length()) {
                        val timesheet = timesheets.getJSONObject(i)
                        val endDateTime =
                            DataFormatter.getStringField(timesheet, "End_Date_Time", "")
                        if (endDateTime.isEmpty()) {
                            val timesheetXServices = timesheet.optJSONArray("Timesheet_X_Services")
                            if (timesheetXServices != null) {
                                for (j in 0 until timesheetXServices.length()) {
                                    // Each entry must have Service_Task_Line_Item with an id. An
                                    // entry without one throws before the second loop starts, so
                                    // the catch returns an empty result.
                                    assignedTaskIds.add(
                                        timesheetXServices.getJSONObject(j)
                                            .getJSONObject("Service_Task_Line_Item")
                                            .getString("id")
                                    )
                                }
                            }
                        }
                    }
                }
                // A service without Service_Line_Item or id throws here, and the catch returns
                // only the matches collected before it.
                for (i in 0 until services.length()) {
                    val serviceTask = services.getJSONObject(i)
                    // Ids are compared case-sensitively here, unlike showCompleteDialog, which
                    // ignores case when it matches timesheet entries.
                    if (!assignedTaskIds.contains(serviceTask.getString("id"))
                        && serviceTask.getJSONObject("Service_Line_Item")
                            .getString("id") == lineItemId
                    ) {
                        if (idsOnly) result.put(
                            serviceTask.getString(
                                "id"
                            )
                        ) else result.put(serviceTask)
                    }
                }
            } catch (ex: Exception) {
                ZennonixTracker.logException(ex)
            }
            return result
        }

        /**
         * Leaves the current image unchanged when the code has no icon; a failure to load the
         * drawable is logged.
         */
        @JvmStatic
        fun setServiceActionIcon(serviceActionIcon: ImageView, actionName: String?) {
            try {
                val resId = getActionIconResId(actionName)
                resId?.let {
                    @SuppressLint("ResourceType")
                    val drawable = ResourceCompat.getDrawable(FSM.applicationInstance, it)
                    serviceActionIcon.setImageDrawable(drawable)
                }
            } catch (ex: Exception) {
                ZennonixTracker.logException(ex)
            }
        }

        /**
         * Delegates with the module fixed to Work_Orders and Billing_Status as the third
         * getColorCode argument, the position where setStatusColor passes Status.
         */
        @JvmStatic
        fun setBillingStatusColor(actionName: String?, textView: TextView) {
            setModuleStatusColor("Work_Orders", actionName, "Billing_Status", textView)
        }

        /**
         * Colours the text from the colour code that FieldUtil2 stores for the given values. A
         * missing or empty code falls back to value_text_color, and so does a code that
         * Color.parseColor rejects with an exception. For example #2E7D32 is applied, while 2E7D32
         * without the hash is rejected and falls back. getColorCode runs outside the try, so an
         * exception from it reaches the caller.
         */
        @JvmStatic
        fun setModuleStatusColor(module: String, actionName: String?, status: String?, textView: TextView) {
            val actionColor = FieldUtil2.getColorCode(module, actionName, status)
            try {
                // ColorStateList.valueOf gives one colour for every view state, so pressed or
                // disabled text keeps the status colour.
                if (actionColor.isNullOrEmpty()) {
                    textView.setTextColor(
                        ResourceCompat.getColorStateList(
                            FSM.applicationInstance,
                            R.color.value_text_color
                        )
                    )
                } else
                    textView.setTextColor(ColorStateList.valueOf(Color.parseColor(actionColor)))
            } catch (ex: Exception) {
                textView.setTextColor(
                    ResourceCompat.getColorStateList(
                        FSM.applicationInstance,
                        R.color.value_text_color
                    )
                )
            }
        }

        /**
         * Same lookup and fallback as setModuleStatusColor, with status as the second getColorCode
         * argument and Status as the third.
         */
        @JvmStatic
        fun setStatusColor(module: String, status: String?, textView: TextView) {
            val statusColor = FieldUtil2.getColorCode(module, status, "Status")
            try {
                if (statusColor.isNullOrEmpty()) {
                    textView.setTextColor(
                        ResourceCompat.getColorStateList(
                            FSM.applicationInstance,
                            R.color.value_text_color
                        )
                    )
                } else
                    textView.setTextColor(ColorStateList.valueOf(Color.parseColor(statusColor)))
            } catch (ex: Exception) {
                textView.setTextColor(
                    ResourceCompat.getColorStateList(
                        FSM.applicationInstance,
                        R.color.value_text_color
                    )
                )
            }
        }

        /**
         * Confirmation for void and non_billable. It reuses the partial-complete layout but hides
         * the timesheet list, the divider and the OK and partial buttons, leaving one continue
         * button. Pressing continue stores a loading dialog, posts submitRecordAction for obj's id
         * under the given module, and dismisses this dialog.
         */
        fun showPartialCompleteDialog(
            obj: JSONObject,
            module: String,
            actionName: String,
            activity: FragmentActivity,
            viewModel: RalriLorViewModel
        ) {
            try {
                val alertDialogBuilder = AlertDialog.Builder(activity)
                val inflater = activity.layoutInflater
                // Inflating with a null parent means the layout's root layout parameters are
                // dropped; the dialog sizes the view itself once setView is called.
                val view = inflater.inflate(R.layout.task_partial_complete_alert, null)
                val apName = view.findViewById<TextView>(R.id.ap_name)
                val desc = view.findViewById<TextView>(R.id.summary)
                val scrollView = view.findViewById<ScrollView>(R.id.sheet_scroll)
                val divider = view.findViewById<FrameLayout>(R.id.divider1)
                val partialComplete = view.findViewById<TextView>(R.id.partial_complete)
                val completeSA = view.findViewById<TextView>(R.id.complete)
                val ok = view.findViewById<AppCompatButton>(R.id.ok)
                // Any action other than void, non_billable included, gets the non-billable label.
                val status = if ("void".equals(actionName, ignoreCase = true))
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.fsm_permissions_void
                    ) else
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.fsm_permissions_non_billable
                    )
                // The title uses the Billing_Status label of Service_Appointments even though the
                // record is a line item, and the status label fills the second placeholder.
                apName.text = StringUtils.getStringValue(
                    FSM.applicationInstance, R.string.common_info_mark_status_title_text,
                    FieldsSingleton.getFieldLabel("Service_Appointments", "Billing_Status"), status
                )
                // The description uses the line item module name and the same status label, in the
                // placeholder order of common_info_mark_status_description_text.
                desc.text = StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_info_mark_status_description_text,
                    ModulesSingleton.getModuleName("Service_Line_Items", true), status
                )
                completeSA.text =
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_action_continue
                    )

                // Several statements share this line. Everything except the continue button is
                // hidden, so the only way to close without submitting is the dialog's default back
                // or outside-touch cancel.
                divider.visibility = View.GONE;scrollView.visibility = View.GONE;ok.visibility =
                    View.GONE;partialComplete.visibility = View.GONE;completeSA.visibility =
                    View.VISIBLE

                alertDialogBuilder.setView(view)
                // The dialog is created before the click listener is set so the listener can
                // capture it and dismiss it.
                val alertDialog = alertDialogBuilder.create()
                completeSA.setOnClickListener {
                    try {
                        val reqObj = JSONObject()
                        // The request carries only Service_Appointment, taken from
                        // getRecordIdLive().
                        reqObj.put("Service_Appointment", viewModel.getRecordIdLive().value)
                        // The loading dialog goes into the static field shared by every flow in
                        // this class, where runTransitionFlow's hide callback can dismiss it.
                        TimesheetListFragment.progressDialog =
                            LoadingDialogs.showLoadingDialog(
                                activity, activity.layoutInflater, StringUtils.getStringValue(
                                    FSM.applicationInstance,
                                    R.string.common_info_loading
                                )
                            )
                        // Posting defers the submission until this click handler, including the
                        // dismiss below, has returned, so the confirmation is gone before the
                        // request starts.
                        Handler(Looper.getMainLooper()).post {
                            try {
                                viewModel.submitRecordAction(
                                    module, actionName, obj.optString("id"),
                                    reqObj, false
                                )
                            } catch (e: Exception) {
                                ZennonixTracker.logException(e)
                            }
                        }
                        // Dismissing after the post is enough because the posted block cannot run
                        // until this handler returns.
                        alertDialog.dismiss()
                    } catch (ex: Exception) {
                        ZennonixTracker.logException(ex)
                    }
                }
                // A transparent background inset by 50 pixels on every side shows the layout's own
                // shape with a margin around it. window!! throws if the dialog has no window, and
                // the outer catch logs that.
                val colorDrawable = ColorDrawable(Color.TRANSPARENT)
                val insetDrawable = InsetDrawable(colorDrawable, 50)
                alertDialog.window!!.setBackgroundDrawable(insetDrawable)
                alertDialog.show()
            } catch (ex: Exception) {
                ZennonixTracker.logException(ex)
            }
        }

        /**
         * Confirmation for complete and partially_complete. It collects the open timesheets that
         * refer to obj and lists them grouped by service line item, with task chips. It offers
         * partial and full completion buttons, and both send the ids of all listed line items and
         * tasks to handleCompletionAction.
         */
        fun showCompleteDialog(
            obj: JSONObject,
            module: String,
            actionName: String,
            approveArr: JSONArray?,
            activity: FragmentActivity,
            viewModel: RalriLorViewModel
        ) {
            // A null timesheet list, and on the next line an empty one, end the method without a
            // dialog, so the action has no visible effect.
            approveArr ?: return
            try {
                if (approveArr.length() <= 0) return
                // Open timesheets that already contain this record
                val timesheetsArr = JSONArray()
                for (i in 0 until approveArr.length()) {
                    val timesheet = approveArr.getJSONObject(i)
                    // An empty End_Date_Time marks a timesheet as still open; closed timesheets
                    // are never listed.
                    val endDateTime = DataFormatter.getStringField(timesheet, "End_Date_Time", "")
                    if (endDateTime.isEmpty()) {
                        val timesheetServices = timesheet.optJSONArray("Timesheet_X_Services")
                        if (timesheetServices != null) {
                            for (k in 0 until timesheetServices.length()) {
                                // The key to match depends on module. Service_Tasks_Line_Items
                                // matches on Service_Task_Line_Item and every other module on
                                // Service_Line_Item, with ids compared ignoring case.
                                if (module == "Service_Tasks_Line_Items") {
                                    val foundObj =
                                        timesheetServices.getJSONObject(k)
                                            .optJSONObject("Service_Task_Line_Item")
                                    if (foundObj != null && foundObj.getString("id").equals(
                                            obj.getString("id"),
                                            ignoreCase = true
                                        )
                                    ) {
                                        timesheetsArr.put(approveArr.getJSONObject(i))
                                        // break stops after the first match, so a timesheet is
                                        // added once even if it lists the record several times.
                                        break
                                    }
                                } else {
                                    val foundObj =
                                        timesheetServices.getJSONObject(k)
                                            .optJSONObject("Service_Line_Item")
                                    if (foundObj != null && foundObj.getString("id").equals(
                                            obj.getString("id"),
                                            ignoreCase = true
                                        )
                                    ) {
                                        timesheetsArr.put(approveArr.getJSONObject(i))
                                        break
                                    }
                                }
                            }

                        }
                    }
                }
                // The dialog view is built only after the scan, so a malformed timesheet that
                // throws above prevents the dialog entirely.
                val alertDialogBuilder = AlertDialog.Builder(activity)
                val inflater = activity.layoutInflater
                val view = inflater.inflate(R.layout.task_partial_complete_alert, null)
                val apName = view.findViewById<TextView>(R.id.ap_name)
                val desc = view.findViewById<TextView>(R.id.summary)
                val alertImg = view.findViewById<ImageView>(R.id.alert_img)
                val scrollView = view.findViewById<ScrollView>(R.id.sheet_scroll)
                val divider = view.findViewById<FrameLayout>(R.id.divider1)
                val sheetViewContainer = view.findViewById<LinearLayout>(R.id.sheet_lay)
                val partialComplete = view.findViewById<TextView>(R.id.partial_complete)
                val completeSA = view.findViewById<TextView>(R.id.complete)
                val ok = view.findViewById<AppCompatButton>(R.id.ok)
                val summary = StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_info_partial_summary
                )
                // The default summary names the timesheet module and the line item module; the
                // branches below may replace it.
                desc.text = java.lang.String.format(
                    summary,
                    ModulesSingleton.getModuleName("Time_Sheets", true),
                    ModulesSingleton.getModuleName("Service_Line_Items", false)
                )
                // By default both completion buttons are visible and OK is hidden; the status
                // checks below may hide one button.
                ok.visibility = View.GONE
                partialComplete.visibility = View.VISIBLE
                completeSA.visibility = View.VISIBLE
                // getString throws when the record has no Status, and the outer catch then logs it
                // without showing a dialog. The picklist value is converted with getEngValue
                // before it is compared with the AppointmentStatus values.
                val pickList = obj.getString("Status")
                val status = PickListSingleton.getEngValue(pickList)
                // Cases: complete on a partially completed record hides the partial button and
                // switches to the complete title, summary and icon. Complete or partially_complete
                // with no matching open timesheet shows line_item_info_choose_status.
                // Partially_complete on a completed record hides the complete button and shows
                // line_item_info_partial_complete_req_msg. Otherwise the default summary stays.
                if (actionName.equals("complete", ignoreCase = true)) {
                    if (status.equals(AppointmentStatus.Status.PARTIALLY_COMPLETED.value, ignoreCase = true)) {
                        partialComplete.visibility = View.GONE
                        apName.text = StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.line_item_info_complete_task_head
                        )
                        desc.text = StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.line_item_info_complete_line_item_summary
                        )
                        alertImg.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                FSM.applicationInstance.resources,
                                R.drawable.task_complete_icon,
                                null
                            )
                        )
                    } else if (timesheetsArr.length() <= 0) {
                        desc.text = StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.line_item_info_choose_status
                        )
                    }
                } else if (actionName.equals("partially_complete", ignoreCase = true)) {
                    if (status.equals(AppointmentStatus.Status.COMPLETED.value, ignoreCase = true)) {
                        completeSA.visibility = View.GONE
                        desc.text = StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.line_item_info_partial_complete_req_msg
                        )
                    } else if (timesheetsArr.length() <= 0) {
                        desc.text = StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.line_item_info_choose_status
                        )
                    }
                }
                // The timesheet list and its divider appear only when at least one open timesheet
                // matched.
                if (timesheetsArr.length() <= 0) {
                    divider.visibility = View.GONE;scrollView.visibility = View.GONE
                } else {
                    divider.visibility = View.VISIBLE; scrollView.visibility = View.VISIBLE
                }
                // views counts service groups created across all timesheets and decides below
                // whether the scroll area gets a fixed height. pushedIdsArr keeps timesheetIds
                // free of repeated line item ids, while taskIds takes every task id as found.
                // Example: timesheets A and B each hold L1 with task T1, giving timesheetIds [L1],
                // taskIds [T1, T1] and views 2.
                var views = 0
                val taskIds = JSONArray()
                val timesheetIds = JSONArray()
                val pushedIdsArr = ArrayList<String>()
                for (pos in 0 until timesheetsArr.length()) {
                    val timesheet = timesheetsArr.getJSONObject(pos)
                    // Each timesheet gets its own row whose service container is searched
                    // separately, so groups never merge across timesheets.
                    val sheetItem = inflater.inflate(R.layout.partial_complete_sheet_item, null)
                    val sheetName = sheetItem.findViewById<TextView>(R.id.sheet_name)
                    val serviceViewContainer = sheetItem.findViewById<LinearLayout>(R.id.service_lay)
                    // The timesheet's Name field is shown as the row heading, blank when it is
                    // missing.
                    sheetName.text = DataFormatter.getStringField(timesheet, "Name", "")
                    val timesheetXServices = timesheet.optJSONArray("Timesheet_X_Services")
                    val params: RelativeLayout.LayoutParams =
                        RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )
                    // getDimension converts chip_gap to pixels, which is then truncated, while the
                    // bottom margin of 13 is raw pixels. One params object is shared by every chip
                    // of this timesheet.
                    val taskEndMargin: Int =
                        FSM.applicationInstance.resources.getDimension(R.dimen.chip_gap).toInt()
                    val taskBottomMargin = 13
                    params.setMargins(0, 0, taskEndMargin, taskBottomMargin)
                    if (timesheetXServices != null) {
                        for (i in 0 until timesheetXServices.length()) {
                            try {
                                val foundObj =
                                    timesheetXServices.getJSONObject(i)
                                        .optJSONObject("Service_Task_Line_Item")
                                // Each entry must have Service_Line_Item, and an entry without it
                                // throws so the per-entry catch skips just that entry.
                                // Service_Task_Line_Item is optional, and without it no chip is
                                // added.
                                val foundObj2 = timesheetXServices.getJSONObject(i)
                                    .getJSONObject("Service_Line_Item")
                                foundObj?.let { it1 -> taskIds.put(it1.getString("id")) }
                                if (!pushedIdsArr.contains(foundObj2.getString("id"))) {
                                    timesheetIds.put(foundObj2.getString("id"));pushedIdsArr.add(
                                    foundObj2.getString("id")
                                )
                                }
                                // The group lookup by tag searches only this timesheet's
                                // container, so the same line item in two timesheets gets a group
                                // in each.
                                val serviceViewGroup =
                                    serviceViewContainer.findViewWithTag<FlexboxLayout>(
                                        foundObj2.getString("id")
                                    )
                                // With a null root, inflate ignores attachToRoot and returns the
                                // detached chip; a chip inflated for an entry without a task is
                                // never added.
                                val taskChip = inflater.inflate(
                                    R.layout.partial_task_chip,
                                    null,
                                    true
                                ) as Chip
                                if (foundObj != null) {
                                    taskChip.text = foundObj.getString("name")
                                    taskChip.layoutParams = params
                                }
                                // The first entry for a line item creates its group and counts it
                                // in views; later entries only add chips to the group found by
                                // tag.
                                if (serviceViewGroup == null) {
                                    val serviceItem =
                                        inflater.inflate(R.layout.partial_task_item, null)
                                    val serviceNameView =
                                        serviceItem.findViewById<TextView>(R.id.service_name)
                                    val fieldsViewContainer =
                                        serviceItem.findViewById<FlexboxLayout>(R.id.task_chip_lay)
                                    // The group title comes from the view model, looked up by line
                                    // item id, not from the timesheet entry.
                                    serviceNameView.text =
                                        viewModel.getServiceNameWithLineItem(foundObj2.getString("id"))
                                    if (foundObj != null) {
                                        fieldsViewContainer.addView(taskChip)
                                        fieldsViewContainer.visibility = View.VISIBLE
                                    }
                                    // Tagging the FlexboxLayout with the line item id is what lets
                                    // later entries of the same line item find this group.
                                    fieldsViewContainer.tag = foundObj2.getString("id")
                                    serviceViewContainer.addView(serviceItem)
                                    views++
                                } else {
                                    if (foundObj != null) {
                                        serviceViewGroup.addView(taskChip)
                                        serviceViewGroup.visibility = View.VISIBLE
                                    }
                                }
                            } catch (ex: Exception) {
                                ZennonixTracker.logException(ex)
                            }
                        }
                    }
                    sheetViewContainer.addView(sheetItem)
                }
                // Both buttons send this payload: Service_Line_Items holds the line item ids
                // without repeats and Service_Tasks_Line_Items holds all task ids.
                // handleCompletionAction expands it with getTimesheetLineItems.
                val taskList = JSONObject()
                taskList.put("Service_Line_Items", timesheetIds)
                taskList.put("Service_Tasks_Line_Items", taskIds)
                alertDialogBuilder.setView(view)
                val alertDialog = alertDialogBuilder.create()
                // The button decides the action name that is sent, whatever action opened the
                // dialog, so a dialog opened for complete can still submit partially_complete.
                partialComplete.setOnClickListener {
                    try {
                        handleCompletionAction(
                            taskList,
                            "partially_complete",
                            obj,
                            module,
                            viewModel,
                            activity
                        )
                        // The dialog closes only after handleCompletionAction returns, and that
                        // method catches its own exceptions, so the dismiss is reached in both
                        // outcomes.
                        alertDialog.dismiss()
                    } catch (ex: Exception) {
                        ZennonixTracker.logException(ex)
                    }
                }
                completeSA.setOnClickListener {
                    try {
                        handleCompletionAction(
                            taskList,
                            "complete",
                            obj,
                            module,
                            viewModel,
                            activity
                        )
                        alertDialog.dismiss()
                    } catch (ex: Exception) {
                        ZennonixTracker.logException(ex)
                    }
                }
                val colorDrawable = ColorDrawable(Color.TRANSPARENT)
                val insetDrawable = InsetDrawable(colorDrawable, 50)
                alertDialog.window!!.setBackgroundDrawable(insetDrawable)
                alertDialog.show()
                // The scroll height is fixed to partial_services_scroll only when there are three
                // or more groups; with two or fewer it keeps the layout's own height. The change
                // is made after show on the existing layout params object.
                if (views <= 2) {
                    return
                } else {
                    val layoutParams = scrollView.layoutParams
                    layoutParams.height =
                        FSM.applicationInstance.resources.getDimension(R.dimen.partial_services_scroll)
                            .toInt()
                }
            } catch (ex: Exception) {
                ZennonixTracker.logException(ex)
            }
        }

        /**
         * Decides how a completion is submitted, and does nothing when the view model holds no
         * blueprint data. The timesheet payload is expanded with getTimesheetLineItems and checked
         * with getLineItemsCompletionState. The first two flags of the result choose the path:
         * flag 0 asks about the appointment, flag 1 completes it through runTransitionFlow, and
         * with neither set the action is submitted directly.
         */
        fun handleCompletionAction(
            taskList: JSONObject,
            actionName: String,
            sourceRecord: JSONObject,
            module: String,
            viewModel: RalriLorViewModel,
            activity: FragmentActivity
        ) {
            try {
                if (viewModel.getBlueprintData().value != null) {
                    val reqObj = JSONObject()
                    // At this point the request holds only the appointment id; the paths below add
                    // the completion flags or send it as it is.
                    reqObj.put("Service_Appointment", viewModel.getRecordIdLive().value)
                    JSONArray().put(sourceRecord)
                    val completionFlags = viewModel.getLineItemsCompletionState(
                        viewModel.getTimesheetLineItems(taskList),
                        actionName
                    )
                    // Flag 0 is checked first, so when both flags are set the user is asked
                    // instead of the appointment completing without a prompt.
                    if (completionFlags[0]) {
                        showCompleteAppointmentDialog(reqObj, activity, viewModel, module, sourceRecord, actionName)
                        return
                    }
                    if (completionFlags[1]) {
                        // These are the same flag values the complete button in
                        // showCompleteAppointmentDialog sets, applied here without asking.
                        reqObj.put("\$complete_sa", true)
                        reqObj.put("\$do_not_complete_appt", false)
                        runTransitionFlow(reqObj, viewModel, activity, module, actionName, sourceRecord)
                        return
                    }
                    // Direct path: the loading dialog is stored first, then the submission is
                    // posted to the main looper.
                    TimesheetListFragment.progressDialog =
                        LoadingDialogs.showLoadingDialog(
                            activity, activity.layoutInflater, StringUtils.getStringValue(
                                FSM.applicationInstance,
                                R.string.common_info_loading
                            )
                        )
                    // Unlike the confirmation dialogs, this posted block has no try of its own, so
                    // an exception inside it is not caught by this method.
                    Handler(Looper.getMainLooper()).post {
                        viewModel.submitRecordAction(
                            module, actionName, sourceRecord.optString("id"), reqObj, false
                        )
                    }
                }
            } catch (ex: Exception) {
                ZennonixTracker.logException(ex)
            }
        }

        /**
         * Asks whether to complete the appointment as well. obj is the request built by
         * handleCompletionAction and is changed by whichever button is pressed. Complete sets
         * $complete_sa true and $do_not_complete_appt false and then runs the transition flow,
         * while leave sets the opposite flags and submits the action for sourceRecord directly.
         */
        fun showCompleteAppointmentDialog(
            obj: JSONObject, activity: FragmentActivity, viewModel: RalriLorViewModel,
            module: String, sourceRecord: JSONObject, actionName: String
        ) {
            try {
                val alertDialogBuilder = AlertDialog.Builder(activity)
                val inflater = activity.layoutInflater
                val view = inflater.inflate(R.layout.appointment_complete_alert, null)
                val apName = view.findViewById<TextView>(R.id.ap_name)
                val desc = view.findViewById<TextView>(R.id.summary)
                val desc1 = view.findViewById<TextView>(R.id.summary1)
                val completeSA = view.findViewById<TextView>(R.id.complete_sa)
                val leaveSA = view.findViewById<TextView>(R.id.leave_sa)
                apName.text = viewModel.name.value
                val appointmentModuleName = ModulesSingleton.getModuleName("Service_Appointments", true)
                val lineItemModuleName = ModulesSingleton.getModuleName("Service_Line_Items", false)
                val descString = StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_info_complete_sa_content
                )
                val desc1String = StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.ap_info_complete_sa_desc
                )
                // The format arguments are the appointment module label, the appointment name and
                // the line item module label, in the placeholder order of
                // common_info_complete_sa_content.
                desc.text = java.lang.String.format(
                    descString, appointmentModuleName, viewModel.name.value, lineItemModuleName
                )
                desc1.text = java.lang.String.format(
                    desc1String, appointmentModuleName
                )
                // The complete button's text carries the appointment name from the view model.
                completeSA.text = String.format(
                    StringUtils.getStringValue(
                        FSM.applicationInstance, R.string.common_action_blueprint_complete_record
                    ), viewModel.name.value
                )
                alertDialogBuilder.setView(view)
                val alertDialog = alertDialogBuilder.create()
                completeSA.setOnClickListener {
                    // The dialog is dismissed first and the work posted, so runTransitionFlow
                    // starts after this click handler returns.
                    alertDialog.dismiss()
                    Handler(Looper.getMainLooper()).post {
                        try {
                            obj.put("\$complete_sa", true)
                            obj.put("\$do_not_complete_appt", false)
                            runTransitionFlow(obj, viewModel, activity, module, actionName, sourceRecord)
                        } catch (e: Exception) {
                            ZennonixTracker.logException(e)
                        }
                    }
                }
                // Only the leave path stores a loading dialog here; the complete path relies on
                // the show and hide callbacks that runTransitionFlow passes to
                // fetchTransitionTasks.
                leaveSA.setOnClickListener {
                    alertDialog.dismiss()
                    TimesheetListFragment.progressDialog =
                        LoadingDialogs.showLoadingDialog(
                            activity, activity.layoutInflater, StringUtils.getStringValue(
                                FSM.applicationInstance,
                                R.string.common_info_loading
                            )
                        )
                    Handler(Looper.getMainLooper()).post {
                        try {
                            obj.put("\$complete_sa", false)
                            obj.put("\$do_not_complete_appt", true)
                            // The record id is read with getString, which throws when sourceRecord
                            // has no id, and the posted block logs that.
                            viewModel.submitRecordAction(
                                module, actionName, sourceRecord.getString("id"),
                                obj, false
                            )
                        } catch (e: Exception) {
                            ZennonixTracker.logException(e)
                        }
                    }
                }
                val colorDrawable = ColorDrawable(Color.TRANSPARENT)
                val insetDrawable = InsetDrawable(colorDrawable, 50)
                alertDialog.window!!.setBackgroundDrawable(insetDrawable)
                // The same 50-pixel transparent inset as the other confirmation dialogs is applied
                // before show.
                alertDialog.show()
            } catch (ex: Exception) {
                ZennonixTracker.logException(ex)
            }
        }

        /**
         * Start-work or resume dialog for a record under a parent line item. It shows the current
         * resource and time and lists the line item with the tasks to start as chips. On start it
         * picks one of three paths: a new-layout blueprint transition, a blueprint transition with
         * its own tasks, or a direct submitRecordAction with a $Time_Sheets payload. Edit details
         * opens TimesheetFragment instead.
         */
        @SuppressLint("SetTextI18n")
        fun showStartWorkTimesheetDialog(
            obj: JSONObject, actionName: String, module: String,
            sourceObject: JSONObject, activity: FragmentActivity, viewModel: RalriLorViewModel
        ) {
            // Read before the try so that the error logs in both catch blocks can include the
            // appointment name.
            val saObjName =
                DataFormatter.getStringField((viewModel.getBlueprintData().value as JSONObject?), "Name", "")
            try {
                val alertDialogBuilder = AlertDialog.Builder(activity)
                // This layout is also used by showStartWorkTaskDialog, which fills in its service
                // heading as well.
                val view = activity.layoutInflater.inflate(R.layout.start_work_timesheet_alert, null)
                val apName = view.findViewById<TextView>(R.id.ap_name)
                val resourceValue = view.findViewById<TextView>(R.id.resource_value)
                val timeValue = view.findViewById<TextView>(R.id.time_value)
                val moreService = view.findViewById<TextView>(R.id.more_service)
                val serviceLayout: LinearLayout? = view.findViewById(R.id.service_lay)
                val editDetails = view.findViewById<TextView>(R.id.edit_details)
                val resourceHead = view.findViewById<TextView>(R.id.resource_head)
                val timeHead = view.findViewById<TextView>(R.id.time_head)
                timeHead.text = StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_text_start_time
                ) + ": "
                resourceHead.text = FieldsSingleton.getFieldLabel("Time_Sheets", "Service_Resource") + ": "
                // The start button's id comes from a different R class than the other views in
                // this layout.
                val startButton = view.findViewById<AppCompatButton>(com.zoho.applock.R.id.start)
                // Only the exact name start_work gets the start labels; every other name, resume
                // included, gets the resume labels.
                if (actionName == "start_work") {
                    apName.text = StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_action_blueprint_start_work
                    )
                    startButton.text = StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_action_blueprint_start_work
                    )
                } else {
                    apName.text = StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_action_blueprint_resume_work
                    )
                    startButton.text = StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_action_blueprint_resume_work
                    )
                }
                // findCurrentResource may return null. An empty object keeps the shown name blank,
                // but resourceObj.getString("id") later throws, and the click handler catches and
                // logs that.
                val resourceObj = TimesheetListFragment.findCurrentResource(
                    viewModel.getAgentsArrayLive().value,
                    viewModel.getBlueprintData().value as JSONObject?
                ) ?: JSONObject()
                resourceValue.text = " " + DataFormatter.getStringField(resourceObj, "name", "")
                // The time shown is when the dialog opens; the payload takes a new timestamp when
                // start is pressed.
                timeValue.text = " " + DateUtils.formatDate(DateUtils.getDateTimePattern(), Date())
                moreService.visibility = View.GONE
                val selectedTasksObj: JSONObject
                // For Service_Line_Items, obj is the line item and its tasks not yet in an open
                // timesheet become chips. For any other module obj is one task and sourceObject is
                // its parent line item, so the row shows the parent with one chip. Example: task
                // T2 under line L1 gives {Service_Tasks_Line_Items: [T2], Service_Line_Items:
                // [L1]}.
                if (module == "Service_Line_Items") {
                    val services = filterServicesForLineItem(
                        viewModel.getTimeSheets(),
                        viewModel.getServiceTasksList().getJSONArray("Service_Tasks_Line_Items"),
                        obj.getString("id"),
                        false
                    )
                    selectedTasksObj = buildStartWorkTaskView(obj, services, serviceLayout!!, activity)
                } else {
                    val tasks = JSONArray()
                    tasks.put(obj)
                    selectedTasksObj = buildStartWorkTaskView(sourceObject, tasks, serviceLayout!!, activity)
                }
                alertDialogBuilder.setView(view)
                val alertDialog = alertDialogBuilder.create()
                // Opens TimesheetFragment in detail_page with isEdit false and obj's id, the
                // action and the module, adding it to the back stack so back returns to the detail
                // screen.
                editDetails.setOnClickListener {
                    try {
                        alertDialog.dismiss()
                        val data = Bundle()
                        data.putBoolean("isEdit", false)
                        data.putString("taskId", obj.getString("id"))
                        data.putString("action", actionName)
                        data.putString("module", module)
                        val timesheetFragment: Fragment = TimesheetFragment()
                        timesheetFragment.arguments = data
                        activity.supportFragmentManager.beginTransaction().setCustomAnimations(
                            R.anim.slide_from_right, R.anim.slide_to_left,
                            R.anim.slide_from_left, R.anim.slide_to_right
                        )
                            .replace(R.id.detail_page, timesheetFragment)
                            .addToBackStack(null)
                            .commit()
                    } catch (e: Exception) {
                        ZennonixTracker.logException(e)
                    }
                }
                startButton.setOnClickListener {
                    try {
                        ZennonixTracker.logThrowableWithMessage(
                            Throwable("timesheet dialog start clicked-"),
                            "Start work timesheet dialog start clicked $saObjName"
                        )
                        // For calls from performLineItemAction this is always true; for any other
                        // name the blueprint paths are skipped and the direct submission below
                        // runs.
                        if (actionName == "start_work" || actionName == "resume") {
                            // selectedArr is the expanded list of selected records, used to match
                            // transition nodes and to check dispatch state.
                            val selectedArr = viewModel.getTimesheetLineItems(selectedTasksObj)
                            val transitionObj =
                                BlueprintTransitionHandler.findTransitionByName(
                                    "Start Work",
                                    viewModel.getBlueprintData().value as JSONObject?
                                )
                            val transitionTaskObjs = transitionObj?.optJSONArray("transition_tasks")
                            val flowInfo = BlueprintDataFetcher.getFlowInfo(transitionObj)
                            // New-layout flow: the timesheet is built from a copy of
                            // selectedTasksObj, so the fields set for this path are not written
                            // into it. The dialog is dismissed and submitTransitionRecord takes
                            // over with the module's status field.
                            if (flowInfo?.layoutType == BlueprintDataFetcher.LayoutType.LAYOUT_NEW_FLOW) {
                                val transitionId = transitionObj!!.optString("id")
                                val transitionName = transitionObj.optString("name", actionName)
                                val timesheet = JSONObject(selectedTasksObj.toString())
                                // resourceObj.getString throws when no current resource was found,
                                // which the catch below logs before anything is submitted.
                                timesheet.put("Service_Resource", resourceObj.getString("id"))
                                timesheet.put(
                                    "Start_Date_Time",
                                    DateUtils.formatDateTimeWithOffset(Date())
                                )
                                timesheet.put("Service_Appointment", viewModel.getRecordIdLive().value)
                                val timesheetWrap = JSONObject().put("\$Time_Sheets", timesheet)
                                alertDialog.dismiss()
                                val activityBlueprint = viewModel.getBlueprintData().value as JSONObject?
                                submitTransitionRecord(
                                    activity,
                                    viewModel,
                                    module,
                                    obj.getString("id"),
                                    transitionId,
                                    transitionName,
                                    actionName,
                                    timesheetWrap,
                                    getStatusFieldName(module),
                                    module,
                                    getStatusFieldName(module)
                                ) { layoutTransition ->
                                    val selectedItems = mutableListOf<JSONObject>().apply {
                                        for (index in 0 until selectedArr.length()) {
                                            selectedArr.optJSONObject(index)?.let { add(it) }
                                        }
                                    }

                                    // The matcher maps a transition node's record id to the JSON
                                    // record to show, trying selected items, then obj, then
                                    // sourceObject, then the appointment's blueprint data. It
                                    // returns null when none of them matches.
                                    selectedItems.firstOrNull {
                                        it.optString("id") == layoutTransition.getRecordIdentifier()
                                    } ?: obj.takeIf {
                                        it.optString("id") == layoutTransition.getRecordIdentifier()
                                    } ?: sourceObject.takeIf {
                                        it.optString("id") == layoutTransition.getRecordIdentifier()
                                    } ?: activityBlueprint?.takeIf {
                                        it.optString("id") == layoutTransition.getRecordIdentifier()
                                    }
                                }
                                return@setOnClickListener
                            }
                            // The blueprint sheet opens only when the Start Work transition has
                            // tasks and startItemsIfDispatched returns true; otherwise execution
                            // falls through to the direct submission.
                            if (transitionTaskObjs != null && transitionTaskObjs.length() > 0
                                && viewModel.startItemsIfDispatched(selectedArr)
                            ) {
                                alertDialog.dismiss()
                                // With exactly one transition task, and a type-four task among
                                // them, the transition waits for the location permission callback;
                                // request code 199 identifies that request.
                                if (transitionTaskObjs.length() == 1 && BlueprintTransitionHandler.findTypeFourTask(
                                        transitionTaskObjs
                                    ) != null
                                ) {
                                    PermissionUtils.attachPermissionCallback(
                                        activity,
                                        ActivityHelper.PermissionType.LOCATION,
                                        199
                                    ) {
                                        startTransition(transitionObj!!, selectedTasksObj, viewModel)
                                    }
                                    return@setOnClickListener
                                }
                                startTransition(transitionObj!!, selectedTasksObj, viewModel)
                                return@setOnClickListener
                            }
                        }
                        // Direct path: the fields are written into selectedTasksObj itself, which
                        // is wrapped under $Time_Sheets and submitted for obj's id under the given
                        // module.
                        selectedTasksObj.put("Service_Resource", resourceObj.getString("id"))
                        selectedTasksObj.put("Start_Date_Time", DateUtils.formatDateTimeWithOffset(Date()))
                        selectedTasksObj.put("Service_Appointment", viewModel.getRecordIdLive().value)
                        val timesheetWrap = JSONObject()
                        timesheetWrap.put("\$Time_Sheets", selectedTasksObj)
                        // Click listeners run on the main thread, so myLooper is the main looper
                        // here, and the loading dialog below is stored before the posted
                        // submission runs.
                        Handler(Looper.myLooper()!!).post {
                            try {
                                viewModel.submitRecordAction(
                                    module, actionName, obj.getString("id"),
                                    timesheetWrap, false
                                )
                            } catch (e: Exception) {
                                ZennonixTracker.logException(e)
                            }
                        }
                        TimesheetListFragment.progressDialog =
                            LoadingDialogs.showLoadingDialog(
                                activity, activity.layoutInflater, StringUtils.getStringValue(
                                    FSM.applicationInstance,
                                    R.string.common_info_loading
                                )
                            )
                        // The dialog closes last, after the submission is queued and the loading
                        // dialog is shown.
                        alertDialog.dismiss()
                    } catch (e: Exception) {
                        ZennonixTracker.logThrowableWithMessage(
                            Throwable("Error timesheet start click-"),
                            "Error timesheet start click $saObjName"
                        )
                        ZennonixTracker.logException(e)
                    }
                }
                val colorDrawable = ColorDrawable(Color.TRANSPARENT)
                val insetDrawable = InsetDrawable(colorDrawable, 50)
                alertDialog.window!!.setBackgroundDrawable(insetDrawable)
                alertDialog.show()
            } catch (e: Exception) {
                ZennonixTracker.logThrowableWithMessage(
                    Throwable("Error New timesheet dialog open-"),
                    "Error New timesheet dialog open $saObjName"
                )
                ZennonixTracker.logException(e)
            }
        }

        /**
         * Prepares a blueprint transition for the sheet. It stores, through
         * setBlueprintLocationData, a request holding the transition id and name, the whole
         * transition object, the appointment's blueprint data and the selected ids. It then sets
         * getSheetResult to a TransitionRecordData that wraps the transition. The request is
         * stored before the sheet result changes, and a failure while building it is logged while
         * the sheet result is still set.
         */
        fun startTransition(
            blueprintObj: JSONObject,
            selectedArr: JSONObject?,
            dockActivityModel: RalriLorViewModel
        ) {
            try {
                JSONObject().put("Service_Appointment", dockActivityModel.getRecordIdLive().value)
                val transitionNode =
                    TransitionRecordData(blueprintObj)
                val reqObj = JSONObject()
                try {
                    val temp = JSONObject()
                    val blueprintARR = JSONArray()
                    val obj = JSONObject()
                    obj.put("transition_id", blueprintObj.optString("id"))
                    // Example: a transition with id 42 and name Start Work gives data {blueprint:
                    // [{transition_id: "42", data: {"Transition Name": "Start Work"}}]}.
                    obj.put("data", JSONObject().put("Transition Name", blueprintObj.optString("name")))
                    blueprintARR.put(obj)
                    temp.put("blueprint", blueprintARR)
                    reqObj.put("data", temp)
                    reqObj.put("isPartial", false)
                    reqObj.put("transitionId", blueprintObj)
                    reqObj.put("blueprint", dockActivityModel.getBlueprintData().value)
                    reqObj.put("selectedServices", selectedArr)
                    dockActivityModel.setBlueprintLocationData(reqObj)
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }
                // Setting the sheet result last makes the stored request available by the time the
                // sheet result changes.
                dockActivityModel.getSheetResult().value = transitionNode
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
            }
        }

        /**
         * Start-work or resume dialog for a service line item, opened from performServiceAction.
         * Plain work orders show one service row and select only obj's id. Advanced work orders
         * list obj's tasks not yet in an open timesheet as chips and select them too. The start
         * paths match showStartWorkTimesheetDialog but always submit under Service_Line_Items with
         * SLI_Status.
         */
        @SuppressLint("SetTextI18n")
        fun showStartWorkTaskDialog(
            obj: JSONObject,
            actionName: String, activity: FragmentActivity, viewModel: RalriLorViewModel
        ) {
            val saObjName =
                DataFormatter.getStringField((viewModel.getBlueprintData().value as JSONObject?), "Name", "")
            try {
                // The androidx AlertDialog builder is used here, unlike the platform builder in
                // the other dialogs.
                val alertDialogBuilder = androidx.appcompat.app.AlertDialog.Builder(activity)
                val view = activity.layoutInflater.inflate(R.layout.start_work_timesheet_alert, null)
                val apName = view.findViewById<TextView>(R.id.ap_name)
                val resourceValue = view.findViewById<TextView>(R.id.resource_value)
                val timeValue = view.findViewById<TextView>(R.id.time_value)
                val moreService = view.findViewById<TextView>(R.id.more_service)
                val serviceLayout: LinearLayout? = view.findViewById(R.id.service_lay)
                val editDetails = view.findViewById<TextView>(R.id.edit_details)
                val startButton = view.findViewById<AppCompatButton>(com.zoho.applock.R.id.start)
                val resourceHead = view.findViewById<TextView>(R.id.resource_head)
                val serviceHead = view.findViewById<TextView>(R.id.service_head)
                val timeHead = view.findViewById<TextView>(R.id.time_head)
                val startTimeLabel = StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_text_start_time
                ) + ": "
                serviceHead.text = StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_label_services
                ) + ": "
                timeHead.text = startTimeLabel
                resourceHead.text = FieldsSingleton.getFieldLabel("Time_Sheets", "Service_Resource") + ": "
                if (actionName == "start_work") {
                    apName.text = StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_action_blueprint_start_work
                    )
                    startButton.text = StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_action_blueprint_start_work
                    )
                } else {
                    apName.text = StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_action_blueprint_resume_work
                    )
                    startButton.text = StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_action_blueprint_resume_work
                    )
                }
                val resourceObj = TimesheetListFragment.findCurrentResource(
                    viewModel.getAgentsArrayLive().value,
                    viewModel.getBlueprintData().value as JSONObject?
                ) ?: JSONObject()
                resourceValue.text = " " + DataFormatter.getStringField(resourceObj, "name", "")
                timeValue.text = " " + DateUtils.formatDate(DateUtils.getDateTimePattern(), Date())
                val selectedTasksArr = JSONArray()
                var startworkObj = JSONObject()
                // Example: for line L1 in a plain work order the selection is {Service_Line_Items:
                // [L1]}. In an advanced one with free tasks T1 and T2 it is
                // {Service_Tasks_Line_Items: [T1, T2], Service_Line_Items: [L1]}.
                if (!viewModel.isAdvancedWorkOrder()) {
                    moreService.visibility = View.GONE
                    buildServiceItemView(obj, serviceLayout!!, activity)
                    selectedTasksArr.put(obj.getString("id"))
                } else {
                    val services = filterServicesForLineItem(
                        viewModel.getTimeSheets(),
                        viewModel.getServiceTasksList().getJSONArray("Service_Tasks_Line_Items"),
                        obj.getString("id"),
                        false
                    )
                    moreService.visibility = View.GONE
                    startworkObj = buildStartWorkTaskListView(obj, services, serviceLayout!!, activity)
                }
                alertDialogBuilder.setView(view)
                val alertDialog = alertDialogBuilder.create()
                editDetails.setOnClickListener {
                    try {
                        alertDialog.dismiss()
                        val data = Bundle()
                        data.putBoolean("isEdit", false)
                        data.putString("taskId", obj.getString("id"))
                        data.putString("action", actionName)
                        // Edit details always opens the timesheet form with the Service_Line_Items
                        // module, whatever kind of work order this is.
                        data.putString("module", "Service_Line_Items")
                        val timesheetFragment: Fragment = TimesheetFragment()
                        timesheetFragment.arguments = data
                        activity.supportFragmentManager.beginTransaction().setCustomAnimations(
                            R.anim.slide_from_right, R.anim.slide_to_left,
                            R.anim.slide_from_left, R.anim.slide_to_right
                        )
                            .replace(R.id.detail_page, timesheetFragment)
                            .addToBackStack(null)
                            .commit()
                    } catch (e: Exception) {
                        ZennonixTracker.logException(e)
                    }
                }
                startButton.setOnClickListener {
                    try {
                        ZennonixTracker.logThrowableWithMessage(
                            Throwable("timesheet dialog start clicked-"),
                            "Start work timesheet dialog start clicked $saObjName"
                        )
                        if (actionName == "start_work" || actionName == "resume") {
                            // isAdvancedWorkOrder is read again at click time, not taken from the
                            // branch chosen when the dialog was built.
                            val selectedArr = viewModel.getTimesheetLineItems(
                                if (viewModel.isAdvancedWorkOrder()) startworkObj
                                else JSONObject().put("Service_Line_Items", selectedTasksArr)
                            )
                            val transitionObj =
                                BlueprintTransitionHandler.findTransitionByName(
                                    "Start Work",
                                    viewModel.getBlueprintData().value as JSONObject?
                                )
                            val transitionTaskObjs = transitionObj?.optJSONArray("transition_tasks")
                            val flowInfo = BlueprintDataFetcher.getFlowInfo(transitionObj)
                            if (flowInfo?.layoutType == BlueprintDataFetcher.LayoutType.LAYOUT_NEW_FLOW) {
                                val transitionId = transitionObj!!.optString("id")
                                val transitionName = transitionObj.optString("name", actionName)
                                // The advanced selection is copied, so this path's resource, time
                                // and appointment fields are not written into startworkObj.
                                val timesheet = if (viewModel.isAdvancedWorkOrder())
                                    JSONObject(startworkObj.toString()) else
                                    JSONObject().put("Service_Line_Items", selectedTasksArr)
                                timesheet.put("Service_Resource", resourceObj.getString("id"))
                                timesheet.put(
                                    "Start_Date_Time",
                                    DateUtils.formatDateTimeWithOffset(Date())
                                )
                                timesheet.put("Service_Appointment", viewModel.getRecordIdLive().value)
                                val timesheetWrap = JSONObject().put("\$Time_Sheets", timesheet)
                                alertDialog.dismiss()
                                val activityBlueprint = viewModel.getBlueprintData().value as JSONObject?
                                submitTransitionRecord(
                                    activity,
                                    viewModel,
                                    "Service_Line_Items",
                                    obj.getString("id"),
                                    transitionId,
                                    transitionName,
                                    actionName,
                                    timesheetWrap,
                                    "SLI_Status",
                                    "Service_Line_Items"
                                ) { layoutTransition ->
                                    val selectedItems = mutableListOf<JSONObject>().apply {
                                        for (index in 0 until selectedArr.length()) {
                                            selectedArr.optJSONObject(index)?.let { add(it) }
                                        }
                                    }

                                    // There is no parent record here, so the matcher goes from the
                                    // selected items to obj and then to the appointment's
                                    // blueprint data.
                                    selectedItems.firstOrNull {
                                        it.optString("id") == layoutTransition.getRecordIdentifier()
                                    } ?: obj.takeIf {
                                        it.optString("id") == layoutTransition.getRecordIdentifier()
                                    } ?: activityBlueprint?.takeIf {
                                        it.optString("id") == layoutTransition.getRecordIdentifier()
                                    }
                                }
                                return@setOnClickListener
                            }
                            if (transitionTaskObjs != null && transitionTaskObjs.length() > 0
                                && viewModel.startItemsIfDispatched(selectedArr)
                            ) {
                                alertDialog.dismiss()
                                if (transitionTaskObjs.length() == 1 && BlueprintTransitionHandler.findTypeFourTask(
                                        transitionTaskObjs
                                    ) != null
                                ) {
                                    PermissionUtils.attachPermissionCallback(
                                        activity,
                                        ActivityHelper.PermissionType.LOCATION,
                                        199
                                    ) {
                                        // The selection is rebuilt from the same rule as
                                        // selectedArr above, so the transition carries the ids the
                                        // user saw in the dialog.
                                        startTransition(
                                            transitionObj!!,
                                            if (viewModel.isAdvancedWorkOrder()) startworkObj
                                            else JSONObject().put("Service_Line_Items", selectedTasksArr),
                                            viewModel
                                        )
                                    }
                                    return@setOnClickListener
                                }
                                startTransition(
                                    transitionObj!!,
                                    if (viewModel.isAdvancedWorkOrder()) startworkObj
                                    else JSONObject().put("Service_Line_Items", selectedTasksArr),
                                    viewModel
                                )
                                return@setOnClickListener
                            }
                        }
                        // Direct path: the plain case builds a new timesheet and the advanced case
                        // writes into startworkObj. Both wrap the result under $Time_Sheets and
                        // post submitRecordAction for obj's id to the main looper.
                        if (!viewModel.isAdvancedWorkOrder()) {
                            val timesheet = JSONObject()
                            timesheet.put("Service_Resource", resourceObj.getString("id"))
                            timesheet.put("Start_Date_Time", DateUtils.formatDateTimeWithOffset(Date()))
                            timesheet.put("Service_Line_Items", selectedTasksArr)
                            timesheet.put("Service_Appointment", viewModel.getRecordIdLive().value)
                            val timesheetWrap = JSONObject()
                            timesheetWrap.put("\$Time_Sheets", timesheet)
                            Handler(Looper.getMainLooper()).post {
                                try {
                                    viewModel.submitRecordAction(
                                        "Service_Line_Items", actionName, obj.getString("id"),
                                        timesheetWrap, false
                                    )
                                } catch (e: Exception) {
                                    ZennonixTracker.logException(e)
                                }
                            }
                        } else {
                            startworkObj.put("Service_Resource", resourceObj.getString("id"))
                            startworkObj.put(
                                "Start_Date_Time",
                                DateUtils.formatDateTimeWithOffset(Date())
                            )
                            startworkObj.put("Service_Appointment", viewModel.getRecordIdLive().value)
                            val timesheetWrap = JSONObject()
                            timesheetWrap.put("\$Time_Sheets", startworkObj)
                            Handler(Looper.getMainLooper()).post {
                                try {
                                    viewModel.submitRecordAction(
                                        "Service_Line_Items", actionName, obj.getString("id"),
                                        timesheetWrap, false
                                    )
                                } catch (e: Exception) {
                                    ZennonixTracker.logException(e)
                                }
                            }
                        }
                        TimesheetListFragment.progressDialog =
                            LoadingDialogs.showLoadingDialog(
                                activity, activity.layoutInflater, StringUtils.getStringValue(
                                    FSM.applicationInstance,
                                    R.string.common_info_loading
                                )
                            )
                        // The dialog closes after the submission is posted and the loading dialog
                        // is stored.
                        alertDialog.dismiss()
                    } catch (e: Exception) {
                        ZennonixTracker.logThrowableWithMessage(
                            Throwable("Error timesheet start click-"),
                            "Error timesheet start click $saObjName"
                        )
                        ZennonixTracker.logException(e)
                    }
                }
                // The window background is cleared through ViewUtils instead of the 50-pixel inset
                // used by the other dialogs.
                ViewUtils.clearWindowBackground(alertDialog)
                alertDialog.show()
            } catch (e: Exception) {
                ZennonixTracker.logThrowableWithMessage(
                    Throwable("Error New timesheet dialog open-"),
                    "Error New timesheet dialog open $saObjName"
                )
                ZennonixTracker.logException(e)
            }
        }

        /**
         * Example: service_tasks_line_items, in any letter case, gives STLI_Status;
         * Service_Line_Items or any other module name gives SLI_Status.
         */
        internal fun getStatusFieldName(module: String): String {
            return if (module.equals("Service_Tasks_Line_Items", ignoreCase = true))
                "STLI_Status" else "SLI_Status"
        }

        /**
         * Packs the module, the action, a record and a task id into a request and dispatches it
         * with the chosen transition. runTransitionFlow passes its source record as taskObject and
         * its request object as source, so record holds the request and task holds the source
         * record's id.
         */
        private fun sendTransitionRequest(
            viewModel: RalriLorViewModel,
            submitModule: String,
            actionName: String,
            taskObject: JSONObject,
            source: JSONObject,
            selectedTransObj: JSONObject
        ) {
            val reqObj = JSONObject().apply {
                put("module", submitModule)
                put("action", actionName)
                put("record", source)
                put("task", taskObject.getString("id"))
            }
            BlueprintDataFetcher.dispatchTransitionEvent(viewModel, selectedTransObj, reqObj)
        }

        /**
         * Stores a loading dialog, then submits at once rather than posting, with updatedObj as
         * the body for source's id.
         */
        private fun updateServiceStatus(
            activity: Activity,
            viewModel: RalriLorViewModel,
            submitModule: String,
            actionName: String,
            source: JSONObject,
            updatedObj: JSONObject
        ) {
            try {
                TimesheetListFragment.progressDialog =
                    LoadingDialogs.showLoadingDialog(
                        activity, activity.layoutInflater, StringUtils.getStringValue(
                            FSM.applicationInstance,
                            R.string.common_info_loading
                        )
                    )
                viewModel.submitRecordAction(
                    submitModule, actionName, source.getString("id"),
                    updatedObj, false
                )
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
            }
        }

        /**
         * Opens the blueprint sheet for one transition and submits once the user picks a result.
         * The initial payload is keyed by payloadKey, which defaults to the transition id, while
         * the payload sent after a selection is keyed by transitionName. items is changed by the
         * form merge, so callers pass new or copied objects.
         */
        private fun submitTransitionRecord(
            activity: FragmentActivity,
            viewModel: RalriLorViewModel,
            module: String,
            recordid: String,
            transitionId: String,
            transitionName: String,
            actionName: String,
            items: JSONObject,
            fieldName: String,
            submitModule: String = module,
            statusFieldName: String = fieldName,
            payloadKey: String = transitionId,
            transitionMatcher: (LayoutTransitionRecordNode) -> JSONObject?
        ) {
            // Taking BlueprintManager from the activity's ViewModelProvider gives every call from
            // the same activity one shared instance.
            val mgr: BlueprintManager =
                ViewModelProvider(activity).get(BlueprintManager::class.java)
            val data = mgr.buildBlueprintPayload(payloadKey, items)
            // The sheet payload also carries the status field name and the parent appointment
            // module and id.
            data.put("fieldname", fieldName)
            data.put("parent_module", "Service_Appointments")
            data.put("parent_recordid", viewModel.getRecordIdLive().value)

            val singleTransitionData = BlueprintTransitionHandler.getEventTitle(transitionName)
            BlueprintDataFetcher.launchBlueprint(
                activity,
                module,
                recordid,
                transitionId,
                transitionName,
                singleTransitionData,
                data,
                "Service_Appointments",
                viewModel.getBlueprintData().value as JSONObject?,
                transitionMatcher,
                onTransitionSelected = { result ->
                    val formData = result.getFormData()
                    if (formData != null) {
                        // Form values overwrite payload keys of the same name; for example a
                        // Start_Date_Time from the form replaces the one the dialog set.
                        val keys = formData.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            items.put(key, formData.get(key))
                        }
                    }
                    TimesheetListFragment.progressDialog =
                        LoadingDialogs.showLoadingDialog(
                            activity, activity.layoutInflater, StringUtils.getStringValue(
                                FSM.applicationInstance,
                                R.string.common_info_loading
                            )
                        )
                    val payload = mgr.buildBlueprintPayload(transitionName, items)
                    if (formData == null) {
                        // Without form data, each transition node may be submitted separately
                        // through submitTransitionNodes. With form data, one retryWithToken goes
                        // to submitModule for the original record with statusFieldName.
                        submitTransitionNodes(
                            viewModel,
                            result.getTransitionNodes(),
                            submitModule,
                            recordid,
                            actionName,
                            payload
                        )
                    } else {
                        viewModel.retryWithToken(
                            submitModule, recordid, actionName, statusFieldName, payload, false
                        )
                    }
                },
                onDismiss = null
            )
        }

        /**
         * Submits one retryWithToken per node, or a single one for the given module and record
         * when nodes is empty. An empty module takes each node's module, and every call derives
         * its status field from the module it uses. A null record id stays null for every node.
         * Example: empty module and record with nodes (Service_Tasks_Line_Items, T1) and
         * (Service_Line_Items, L1) give STLI_Status for T1 and SLI_Status for L1.
         */
        fun submitTransitionNodes(
            viewModel: RalriLorViewModel,
            nodes: List<LayoutTransitionRecordNode>,
            module: String,
            recordId: String?,
            actionName: String,
            data: JSONObject
        ) {
            if (nodes.isNotEmpty()) {
                for (node in nodes) {
                    val nodeModule = if (module.isEmpty()) node.getModuleName() else module
                    // An empty record id is taken from the node itself
                    val nodeRecordId = if (recordId != null) {
                        if (recordId.isEmpty()) node.getRecordIdentifier() else recordId
                    } else null
                    viewModel.retryWithToken(
                        nodeModule, nodeRecordId, actionName, getStatusFieldName(nodeModule), data, false
                    )
                }
                return
            }
            // With no nodes the caller's module is used as it is, even when empty, and its status
            // field comes from getStatusFieldName.
            viewModel.retryWithToken(
                module, recordId, actionName, getStatusFieldName(module), data, false
            )
        }

        /**
         * Passes the completion request to BlueprintDataFetcher.fetchTransitionTasks with the
         * TRANSITION_TASKS setting as the multi-blueprint flag, plus one callback per outcome. A
         * selected transition is dispatched through sendTransitionRequest, an updated object is
         * submitted through updateServiceStatus, and transition data opens the sheet through
         * submitTransitionRecord. The last two callbacks show a non-cancelable loading dialog and
         * dismiss it.
         */
        fun runTransitionFlow(
            reqObj: JSONObject, viewModel: RalriLorViewModel,
            activity: FragmentActivity, module: String, actionName: String,
            sourceRecord: JSONObject
        ) {
            try {
                // The setting is read on every call, so a changed value takes effect from the next
                // completion.
                val isMultiBlueprint = AppSettings.getBooleanSetting("TRANSITION_TASKS")

                BlueprintDataFetcher.fetchTransitionTasks(
                    activity,
                    viewModel,
                    reqObj,
                    isMultiBlueprint,
                    { selectedTransObj ->
                        sendTransitionRequest(viewModel, module, actionName, sourceRecord, reqObj, selectedTransObj)
                    },
                    { updatedObj ->
                        updateServiceStatus(activity, viewModel, module, actionName, sourceRecord, updatedObj)
                    },
                    { transitionData ->
                        reqObj.remove("\$do_not_complete_appt")
                        // $do_not_complete_appt is removed from the caller's reqObj itself before
                        // the copy, so the payload lacks it; the copy then keeps reqObj out of the
                        // form merge in submitTransitionRecord.
                        val transitionId = transitionData.optString("id")
                        val transitionName = transitionData.optString("name", actionName)
                        val timesheet = JSONObject(reqObj.toString())
                        val fieldName = getStatusFieldName(module)
                        val activityBlueprint = viewModel.getBlueprintData().value as JSONObject?
                        submitTransitionRecord(
                            activity,
                            viewModel,
                            module,
                            sourceRecord.getString("id"),
                            transitionId,
                            transitionName,
                            actionName,
                            timesheet,
                            fieldName,
                            module,
                            payloadKey = transitionName
                        ) { transitionNode ->
                            val id = transitionNode.getRecordIdentifier()
                            // The node is matched by id to the source record or to the
                            // appointment's blueprint data; any other id gets null.
                            when (id) {
                                sourceRecord.optString("id") -> sourceRecord
                                activityBlueprint?.optString("id") -> activityBlueprint
                                else -> null
                            }
                        }
                    },
                    false,
                    {
                        // Replace any loading dialog that is still showing with a non-cancelable one
                        val progressDialog = TimesheetListFragment.progressDialog
                        // Only a dialog that is still showing is dismissed; the reference is then
                        // overwritten by the new dialog.
                        if (progressDialog != null) {
                            if (progressDialog.isShowing) {
                                LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog)
                            }
                        }
                        val loadingDialog = LoadingDialogs.showLoadingDialog(
                            activity, activity.layoutInflater, StringUtils.getStringValue(
                                FSM.applicationInstance,
                                R.string.common_info_loading
                            )
                        )
                        TimesheetListFragment.progressDialog = loadingDialog
                        // Both calls act on the new dialog, so outside touches and the back key no
                        // longer close it until the hide callback dismisses it.
                        loadingDialog?.setCanceledOnTouchOutside(false)
                        TimesheetListFragment.progressDialog?.setCancelable(false)
                    },
                    { LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog) }
                )
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
            }
        }

        /**
         * Delegates to BlueprintDataFetcher.dismissLoading for the given activity.
         */
        fun dismissBlueprintDialog(activity: FragmentActivity) {
            BlueprintDataFetcher.dismissLoading(activity)
        }

        /**
         * Replaces the container's content with one row for taskObj, titled with its Service's
         * name followed by its own Name in parentheses, plus one chip per entry of startworkRow.
         * It returns {Service_Tasks_Line_Items: chip ids, Service_Line_Items: [taskObj id]}. Both
         * keys are written only after the loop, so any exception returns an empty object. Example:
         * Service Repair and Name L-1 give the title Repair (L-1).
         */
        private fun buildStartWorkTaskView(
            taskObj: JSONObject,
            startworkRow: JSONArray,
            selTaskLay: LinearLayout,
            activity: FragmentActivity
        ): JSONObject {
            val selectedTasksObj = JSONObject()
            try {
                selTaskLay.removeAllViews()
                val startworkArr = JSONArray()
                val selectedSubTaskIdsArr = JSONArray()
                startworkArr.put(taskObj.getString("id"))
                val task = activity.layoutInflater.inflate(
                    R.layout.startwork_task_alert,
                    null
                )
                val serviceName: TextView = task.findViewById<TextView>(R.id.service_name)
                val divider: FrameLayout = task.findViewById(R.id.divider)
                divider.visibility = View.GONE
                // A missing Name or Service name leaves that part blank, but a missing Service
                // object throws and ends the build.
                var name = DataFormatter.getStringField(taskObj, "Name", "")
                serviceName.text = DataFormatter.getStringField(
                    taskObj.getJSONObject("Service"),
                    "name",
                    ""
                ) + " (" + name + ")"
                val taskChipLayout = task.findViewById<FlexboxLayout>(R.id.task_chip_lay)
                val taskEndMarginIn =
                    FSM.applicationInstance.resources.getDimension(R.dimen.chip_gap)
                val taskEndMargin = taskEndMarginIn.toInt()
                val taskBottomMargin = 13
                val taskParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                taskParams.setMargins(0, 0, taskEndMargin, taskBottomMargin)
                // Chips follow the order of startworkRow, and each chip's id is recorded in the
                // same order.
                for (j in 0 until startworkRow.length()) {
                    name = DataFormatter.getStringField(
                        startworkRow.getJSONObject(j),
                        "Name",
                        ""
                    )
                    val taskChip =
                        activity.layoutInflater.inflate(R.layout.partial_task_chip, null, true) as Chip
                    taskChip.text = name
                    taskChip.layoutParams = taskParams
                    taskChipLayout.addView(taskChip)
                    selectedSubTaskIdsArr.put(startworkRow.getJSONObject(j).getString("id"))
                }
                selTaskLay.addView(task)
                selectedTasksObj.put("Service_Tasks_Line_Items", selectedSubTaskIdsArr)
                selectedTasksObj.put("Service_Line_Items", startworkArr)
            } catch (ex: Exception) {
                ZennonixTracker.logException(ex)
            }
            return selectedTasksObj
        }

        /**
         * Replaces the container's content with one service row from startwork_sheet_service_item,
         * titled the same way as the task view but with no chips. It returns nothing, so the
         * caller builds the selection itself.
         */
        private fun buildServiceItemView(
            taskObj: JSONObject,
            selTaskLay: LinearLayout,
            activity: FragmentActivity
        ) {
            try {
                selTaskLay.removeAllViews()
                val task = activity.layoutInflater.inflate(
                    R.layout.startwork_sheet_service_item,
                    null
                )
                val serviceName: TextView = task.findViewById<TextView>(R.id.service_name)
                val name = DataFormatter.getStringField(taskObj, "Name", "")
                serviceName.text = DataFormatter.getStringField(
                    taskObj.getJSONObject("Service"),
                    "name",
                    ""
                ) + " (" + name + ")"
                selTaskLay.addView(task)
            } catch (ex: Exception) {
                ZennonixTracker.logException(ex)
            }
        }

        /**
         * Builds the same row, chips and returned selection as buildStartWorkTaskView;
         * showStartWorkTaskDialog uses it for advanced work orders. An exception before the final
         * puts returns an empty selection.
         */
        private fun buildStartWorkTaskListView(
            taskObj: JSONObject,
            startworkRow: JSONArray,
            selTaskLay: LinearLayout,
            activity: FragmentActivity
        ): JSONObject {
            val selectedTasksObj = JSONObject()
            try {
                selTaskLay.removeAllViews()
                val startworkArr = JSONArray()
                val selectedSubTaskIdsArr = JSONArray()
                startworkArr.put(taskObj.getString("id"))
                val task =
                    activity.layoutInflater.inflate(R.layout.startwork_task_alert, null)
                val serviceName: TextView = task.findViewById<TextView>(R.id.service_name)
                val divider: FrameLayout = task.findViewById(R.id.divider)
                divider.visibility = View.GONE
                var name = DataFormatter.getStringField(taskObj, "Name", "")
                serviceName.text = DataFormatter.getStringField(
                    taskObj.getJSONObject("Service"),
                    "name",
                    ""
                ) + " (" + name + ")"
                val taskChipLayout = task.findViewById<FlexboxLayout>(R.id.task_chip_lay)
                val taskEndMarginIn =
                    FSM.applicationInstance.resources.getDimension(R.dimen.chip_gap)
                val taskEndMargin = taskEndMarginIn.toInt()
                val taskBottomMargin = 13
                val taskParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                taskParams.setMargins(0, 0, taskEndMargin, taskBottomMargin)
                for (j in 0 until startworkRow.length()) {
                    name = DataFormatter.getStringField(
                        startworkRow.getJSONObject(j),
                        "Name",
                        ""
                    )
                    val taskChip =
                        activity.layoutInflater.inflate(R.layout.partial_task_chip, null, true) as Chip
                    taskChip.text = name
                    taskChip.layoutParams = taskParams
                    taskChipLayout.addView(taskChip)
                    selectedSubTaskIdsArr.put(startworkRow.getJSONObject(j).getString("id"))
                }
                selTaskLay.addView(task)
                selectedTasksObj.put("Service_Tasks_Line_Items", selectedSubTaskIdsArr)
                selectedTasksObj.put("Service_Line_Items", startworkArr)
            } catch (ex: Exception) {
                ZennonixTracker.logException(ex)
            }
            return selectedTasksObj
        }

        /**
         * Adapts a transition JSON object to FormPresenter.FormDataProvider. The record data is
         * the wrapped object itself, and there is no save listener, so consumers receive data
         * only.
         */
        class TransitionRecordData(private val recordObj: JSONObject) :
            FormPresenter.FormDataProvider {
            override fun getRecordData(): JSONObject = recordObj

            override fun getOnDataCallback(): FormPresenter.FormSaveListener? = null
        }
    }
}
