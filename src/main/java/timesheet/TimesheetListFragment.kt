/*
 * Shows a two-tab time sheet list with a totals dashboard, and provides static helpers that start,
 * stop and complete time sheets through the activity's shared RalriLorViewModel. Completing starts
 * at the buttons of showPartialSummaryDialog and goes into completeWithChecks. That method stamps
 * End_Date_Time, asks the view model for completion flags, and then does one of three things: it
 * asks about the appointment, it runs the blueprint transition flow, or it saves at once. Every
 * save shows a non-cancellable dialog stored in the shared progressDialog field, and the
 * fragment's result observers dismiss it and show a toast. The helpers also filter and group
 * service and task line items against running sheets, which are sheets whose End_Date_Time is
 * empty.
 */
package timesheet

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider

import com.example.localization.utils.StringUtils
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.tabs.TabLayout
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.blueprintEvents.BlueprintDataFetcher
import com.zoho.platform.fsm.data.model.offline.source.main.TimeSheet
import com.zoho.platform.fsm.pricing.PricingUtil
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel

import app.analytics3.ZennonixTracker
import app.modules.list.EmptyStateView
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.DateUtils
import app.notes.LoadingDialogs
import app.notes.Pref
import app.notes.PricingDialogs
import app.offline.sync.OfflineModeHelper
import app.permissions.PermissionUtils
import app.strings.ModulesSingleton
import app.ui.binding2.AppointmentCompleteAlertBinding
import app.ui.binding2.PartialCompleteSheetItemBinding
import app.ui.binding2.PartialTaskChipBinding
import app.ui.binding2.PartialTaskItemBinding
import app.ui.binding2.TaskPartialCompleteAlertBinding
import app.ui.binding2.TimesheetsListBinding
import app.util.AppSettings

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.util.Date

class TimesheetListFragment : Fragment(){

    /**
     * Holds the one piece of shared state, progressDialog. Each flow that shows a loading dialog
     * assigns a new dialog to it, replacing the reference to any earlier dialog.
     */
    companion object {

        @JvmField
        var progressDialog: AlertDialog? = null

        /**
         * Partial Complete operation.
         */
        private fun onPartialCompleteClick(
            dialog: AlertDialog,
            id: String,
            vmInner: RalriLorViewModel,
            act: FragmentActivity,
            view: View
        ) {
            // The dialog is dismissed before the record is built. The record is minimal, holding
            // just id and $complete_li set to false, and it goes through completeWithChecks with
            // the action partially_complete rather than complete.
            try {
                dialog.dismiss()
                val partialComplete = JSONObject()
                partialComplete.put("id", id)
                // The backslash stops Kotlin from reading $complete_li as a string template, so
                // the key sent is the literal text $complete_li.
                partialComplete.put("\$complete_li", false)
                completeWithChecks("partially_complete",partialComplete,vmInner,act)
            } catch (ex: Exception) {
                ZennonixTracker.e(ex)
            }
        }

        /**
         * Complete Operation.
         */
        private fun onCompleteClick(
            dialog: AlertDialog,
            id: String,
            vmInner: RalriLorViewModel,
            act: FragmentActivity,
            view: View
        ) {
            // Wired to the ok button, which is made visible only when no link in the sheet can be
            // added. The record carries id alone, with no $complete_li key, and uses the complete
            // action.
            try {
                dialog.dismiss()
                val complete = JSONObject().apply { put("id", id) }
                completeWithChecks("complete",complete,vmInner,act)
            } catch (ex: Exception) {
                ZennonixTracker.e(ex)
            }
        }

        /**
         * Complete All Operation.
         */
        private fun onCompleteAllClick(
            dialog: AlertDialog,
            id: String,
            vmInner: RalriLorViewModel,
            act: FragmentActivity,
            view: View
        ) {
            // Uses the same complete action as onCompleteClick and differs only in also carrying
            // $complete_li set to true.
            try {
                dialog.dismiss()
                val completeAll = JSONObject()
                completeAll.put("\$complete_li", true)
                completeAll.put("id", id)
                completeWithChecks("complete",completeAll,vmInner,act)
            } catch (ex: Exception) {
                ZennonixTracker.e(ex)
            }
        }

        /**
         * Runs the transition for the record.
         */
        private fun transitionRecord(vm: RalriLorViewModel, obj: JSONObject, json: JSONObject) {
            // Target of onTransitionSuccess in startCompleteFlow. obj is the record being
            // completed, and json is whatever runTransitionFlow passes back. Both are handed to
            // startTransition, which wraps obj under a record key.
            startTransition(vm, obj, json)
        }

        /**
         * Saves the updated record.
         */
        private fun saveUpdatedRecord(act: FragmentActivity, vm: RalriLorViewModel, obj: JSONObject) {
            // Target of onTransitionUpdated. The object saved here is the one handed back by
            // runTransitionFlow, not the record that startCompleteFlow was called with.
            showSaveProgress(obj, act, vm)
        }

        /**
         * Runs the stop blueprint for the record.
         */
        private fun stopWithTransition(act: FragmentActivity, vm: RalriLorViewModel, obj: JSONObject, json: JSONObject) {
            // Runs as onTransitionFailed. It first dismisses any dialog opened through
            // onShowLoading, then runs the blueprint with source stop. Completion and settle both
            // end in showSaveProgress. A failure goes to onStopFailed, which may retry with
            // overlapping allowed.
            LoadingDialogs.dismissDialog(progressDialog)
            BlueprintDataFetcher.runBlueprint(act, vm, json, obj, onCompleteUpdate = { saveObject(obj, act, vm) }, onSettle = { result -> onStopResult(obj, vm, act, result) }, onFailure = { ex -> onStopFailed(act,obj,vm,json,ex) }, source = "stop")
        }

        /**
         * Saves the record after the stop blueprint.
         */
        private fun saveObject(obj : JSONObject, act : FragmentActivity, vm: RalriLorViewModel)
        {
            // onCompleteUpdate callback of the first stop attempt. The record is saved as it
            // stands, with no blueprint result merged in.
            showSaveProgress(obj,act,vm)
        }

        /**
         * Applies the blueprint result to the record and saves it.
         */
        private fun onStopResult(obj: JSONObject, vm: RalriLorViewModel, act: FragmentActivity, result: BlueprintDataFetcher.BlueprintResult) {
            // orgId is whatever deleteLiveData currently holds, cast to String, and null becomes
            // an empty string. applyBlueprintResult then merges the settled result into obj, and
            // that changed obj is the one saved.
            val orgId = vm.deleteLiveData.value as String?
            BlueprintDataFetcher.applyBlueprintResult(obj, result, orgId.orEmpty())
            showSaveProgress(obj, act, vm)
        }

        /**
         * Retries the stop with overlapping allowed, else shows the error.
         */
        private fun onStopFailed(act: FragmentActivity, obj: JSONObject, vm: RalriLorViewModel, json: JSONObject, ex: ZennonixTracker) {
            // The dialog is dismissed before any retry so that a second stop attempt starts
            // without it. retryWithOverlap receives the failure and a retry lambda. When it
            // reports the failure as not recovered, the error dialog for Service_Appointments is
            // shown instead and nothing is saved.
            LoadingDialogs.dismissDialog(progressDialog)
            val recovered = BlueprintDataFetcher.retryWithOverlap(act, ex) {
                stopWithOverlap(obj, act, vm, json)
            }
            if (!recovered) {
                BlueprintDataFetcher.showErrorDialog(act, "Service_Appointments", ex)
            }
        }

        /**
         * It is used to stop the time sheet when it has overlap issue.
         */
        private fun stopWithOverlap(obj: JSONObject, act: FragmentActivity, vm: RalriLorViewModel, json: JSONObject) {
            // The flag is put on the same obj that every callback below saves, so the saved record
            // carries $allow_overlapping set to true. Any exception from put is swallowed and the
            // blueprint still runs.
            try {
                obj.put("\$allow_overlapping", true)
            } catch (_: Exception) {
            }
            // Unlike the first attempt, this one has no further retry. Completion, settle and
            // failure each lead to showSaveProgress, so the overlap attempt ends in a save
            // whichever callback runs.
            BlueprintDataFetcher.runBlueprint(act, vm, json, obj, onCompleteUpdate = { saveRecordAfterStop(obj, act, vm) }, onSettle = { result -> onOverlapStopResult(obj, vm, act, result) }, onFailure = { ex -> saveAfterTransition(obj, act, vm, ex) }, source = "stop")
        }

        /**
         * Applies the blueprint result of the overlapping stop and saves the record.
         */
        private fun onOverlapStopResult(obj: JSONObject, vm: RalriLorViewModel, act: FragmentActivity, result: BlueprintDataFetcher.BlueprintResult) {
            // Same steps as onStopResult, but used for the overlap attempt, so the record saved
            // here already holds $allow_overlapping.
            val orgId = vm.deleteLiveData.value as String?
            BlueprintDataFetcher.applyBlueprintResult(obj, result, orgId.orEmpty())
            showSaveProgress(obj, act, vm)
        }

        /**
         * Saves the record after the overlapping stop.
         */
        private fun saveRecordAfterStop(obj: JSONObject, act: FragmentActivity, vm: RalriLorViewModel) {
            // onCompleteUpdate callback of the overlap attempt. obj is saved with the overlap flag
            // and no merged result.
            showSaveProgress(obj, act, vm)
        }

        /**
         * Saves the record when the overlapping stop fails.
         */
        private fun saveAfterTransition(obj: JSONObject, act: FragmentActivity, vm: RalriLorViewModel, ex: ZennonixTracker) {
            // onFailure callback of the overlap attempt. The record is saved with the same
            // progress dialog and request as a success.
            showSaveProgress(obj, act, vm)
        }

        /*This method is used to showing the loading dialog.*/
        private fun showLoadingDialog(act: FragmentActivity) {
            // The returned dialog may be null, hence the safe calls. Making it non-cancellable
            // means neither a touch outside nor the back key closes it. It stays up until
            // hideLoadingDialog or another dismiss of progressDialog.
            progressDialog = LoadingDialogs.showLoadingDialog(
                act,
                act.layoutInflater,
                StringUtils.getStringValue(FSM.getAppInstance(), R.string.common_info_loading)
            ).also {
                it?.setCanceledOnTouchOutside(false)
                it?.setCancelable(false)
            }
        }

        /*This method is used to dismiss the loading dialog.*/
        private fun hideLoadingDialog() {
            // Dismisses whatever progressDialog refers to at the moment of the call, which is the
            // most recent dialog assigned by any flow.
            LoadingDialogs.dismissDialog(progressDialog)
        }

        /**
         * Shows the dialog to complete the service appointment.
         */
        fun showCompleteAppointmentDialog(updated: JSONObject, act: FragmentActivity, vm: RalriLorViewModel) {
            // Asks whether completing the sheet should also complete the appointment, and changes
            // updated in place. The completeSa button continues into startCompleteFlow. The
            // leaveSa button skips the transition and only saves.
            val alertDialog = AlertDialog.Builder(act)
            val dialogContentBinding = AppointmentCompleteAlertBinding.inflate(act.layoutInflater)
            // The appointment name shown in the title and in the formatted texts below comes from
            // appointmentName.
            dialogContentBinding.apName.text = vm.appointmentName.value
            val apLabel = ModulesSingleton.getModuleName(
                "Service_Appointments",
                true
            )
            val serviceLabel = ModulesSingleton.getModuleName(
                "Service_Line_Items",
                forPicklist = false
            )
            // The format arguments are positional. summary takes apLabel, the appointment name and
            // then serviceLabel. completeDes takes apLabel only. complCont takes the appointment
            // name only.
            var summary = StringUtils.getStringValue(FSM.getAppInstance(), R.string.common_info_complete_sa_content)
            summary = String.format(summary, apLabel, vm.appointmentName.value, serviceLabel)
            var completeDes = StringUtils.getStringValue(FSM.getAppInstance(), R.string.ap_info_complete_sa_desc)
            completeDes = String.format(completeDes, apLabel)
            dialogContentBinding.summary.text = summary
            dialogContentBinding.summary1.text = completeDes
            var complCont = StringUtils.getStringValue(FSM.getAppInstance(), R.string.common_action_blueprint_complete_record)
            complCont = String.format(complCont,vm.appointmentName.value)
            dialogContentBinding.completeSa.text = complCont
            alertDialog.setView(dialogContentBinding.root)
            val dialog = alertDialog.create()
            dialogContentBinding.completeSa.setOnClickListener {
                onConfirmCompleteClick(dialog,updated,vm,act,it)
            }
            dialogContentBinding.leaveSa.setOnClickListener {
                onCancelCompleteClick(dialog,updated,act,vm,it)
            }
            // A transparent background inset by 50 pixels on every side keeps the dialog's own
            // content away from the screen edges. window!! relies on create() having given the
            // dialog a window.
            val back = ColorDrawable(Color.TRANSPARENT)
            val inset = InsetDrawable(back, 50)
            dialog.window!!.setBackgroundDrawable(inset)
            dialog.show()
        }

        /* Complete Appointment  */
        private fun onConfirmCompleteClick(dialog: AlertDialog, updated: JSONObject, vm: RalriLorViewModel, act: FragmentActivity, view: View) {
            // Sets the pair $complete_sa true and $do_not_complete_appt false, the same pair
            // completeWithChecks sets when flags[1] holds. A JSONException is reported, and the
            // flow continues with whatever was put.
            dialog.dismiss()
            try {
                updated.put("\$complete_sa", true)
                updated.put("\$do_not_complete_appt", false)
            } catch (ex: JSONException) {
                ZennonixTracker.e(ex)
            }
            startCompleteFlow(updated,vm,act)
        }

        /* Don't complete Appointment. */
        private fun onCancelCompleteClick(dialog: AlertDialog, updated: JSONObject, act: FragmentActivity, vm: RalriLorViewModel, view: View) {
            // Sets the opposite pair of flags, then saves straight through showSaveProgress with
            // no blueprint transition.
            dialog.dismiss()
            try {
                updated.put("\$complete_sa", false)
                updated.put("\$do_not_complete_appt", true)
            } catch (ex: JSONException) {
                ZennonixTracker.e(ex)
            }
            showSaveProgress(updated,act,vm)
        }

        /**
         * The boolean argument picks the call. true creates a new sheet from record. false sends
         * saveTimeSheetRequest with true as its second argument, while showSaveProgress sends
         * false there. The dialog text is common_info_updating, not common_info_loading.
         */
        @JvmStatic
        fun updateRecord(record: JSONObject, boolean: Boolean, act: FragmentActivity, vm: RalriLorViewModel) {
            progressDialog = LoadingDialogs.showLoadingDialog(
                act,
                act.layoutInflater,
                StringUtils.getStringValue(FSM.getAppInstance(), R.string.common_info_updating)
            )
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.setCancelable(false)
            // Posting to the main looper means the view model call runs in a later main-thread
            // message rather than inside this call, after the dialog has been requested.
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                submitRecord(boolean,vm,record)
            }
        }

        /**
         * Creates the time sheet or submits the record.
         */
        private fun submitRecord(boolean: Boolean,vm: RalriLorViewModel,record: JSONObject)
        {
            // A view model exception is reported and not rethrown, so the caller's flow carries on
            // normally.
            try {
                if (boolean)
                    vm.createTimesheet(record)
                else
                    vm.saveTimeSheetRequest(record, true)
            } catch (ex: Exception) {
                ZennonixTracker.e(ex)
            }
        }

        /**
         * To complete the selected record.
         */
        fun completeWithChecks(action : String, obj: JSONObject, vm: RalriLorViewModel, act: FragmentActivity) {
            // The order of steps matters. updateTimesheetServices runs on obj with the two
            // line-item key names first, then End_Date_Time is set to the current time. Only after
            // that does getTimesheetLineItems read obj back, so the completion check sees the
            // record as it will be saved.
            try {
                vm.updateTimesheetServices(
                    obj,
                    "Service_Tasks_Line_Items",
                    "Service_Line_Items"
                )
                obj.put("End_Date_Time", DateUtils.formatDateTimeWithOffset(Date()))
                val serviceLineItems = vm.getTimesheetLineItems(obj)
                // flags is indexed at positions 0 and 1. A result with fewer entries throws, the
                // exception is caught below, and then no dialog, transition or save happens.
                val flags = vm.getLineItemsCompletionState(serviceLineItems,action)
                // flags[0] is tested first. For example, [true, true] shows the appointment
                // dialog. [false, true] sets the complete-appointment pair and runs the transition
                // flow without asking. [false, false] only saves.
                when {
                    flags[0] -> {
                        showCompleteAppointmentDialog(obj, act, vm)
                    }
                    flags[1] -> {
                        obj.put("\$complete_sa", true)
                        obj.put("\$do_not_complete_appt", false)
                        startCompleteFlow(obj, vm, act)
                    }
                    else -> {
                        showSaveProgress(obj, act, vm)
                    }
                }
            } catch (ex: Exception) {
                ZennonixTracker.e(ex)
            }
        }

        /**
         * This method is used to show Progress when save operation process.
         */
        @JvmStatic
        fun showSaveProgress(record: JSONObject, act: FragmentActivity, vm: RalriLorViewModel) {
            // The dialog is non-cancellable. The timeSheetResult and canSaveLiveData observers in this
            // fragment dismiss it through progressDialog.
            progressDialog = LoadingDialogs.showLoadingDialog(
                act,
                act.layoutInflater,
                StringUtils.getStringValue(FSM.getAppInstance(), R.string.common_info_loading)
            )
            // Non-cancellable for the same reason as in showLoadingDialog. Unlike updateRecord,
            // this always saves, never creates, and the dialog text is common_info_loading.
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.setCancelable(false)
            // Posted to the main looper like updateRecord, so the save runs in a later main-thread
            // message.
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                submitRecordQuietly(vm,record)
            }
        }

        /**
         * Submits the record.
         */
        private fun submitRecordQuietly(vm: RalriLorViewModel,record: JSONObject)
        {
            // The only difference from submitRecord's save branch is false as the second argument
            // to saveTimeSheetRequest.
            try {
                vm.saveTimeSheetRequest(record, false)
            } catch (ex: Exception) {
                ZennonixTracker.e(ex)
            }
        }

        /** Opens the time sheet form for a new sheet in the appointment screen's page, as editing opens it for a sheet. */
        @JvmStatic
        fun openNewTimeSheet(activity: Activity) {
            // isEdit set to false tells TimesheetFragment this is a new sheet. The cast throws for
            // an Activity that is not a FragmentActivity. startTimeSheet, the caller here, catches
            // that exception.
            val fragment = TimesheetFragment()
            // Replacing the detail_page container and adding to the back stack lets back return to
            // the previous page. The four animations are, in order, enter, exit, pop enter and pop
            // exit.
            fragment.arguments = Bundle().apply { putBoolean("isEdit", false) }
            (activity as FragmentActivity).supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                .replace(R.id.detail_page, fragment).addToBackStack(null).commit()
        }

        /*This method is used for adding the time sheet.*/
        @JvmStatic
        fun startTimeSheet(activity: Activity,viewModel: RalriLorViewModel) {
            // The gates are checked in order, and the first one that fails ends the call. They
            // are: pending approval, inactive user or no network, feature not in the plan, count
            // at or over the limit, no create permission, and no service resource. The form opens
            // only when all of them pass.
            try {
                if(viewModel.isApprovalPending)
                { Toast.makeText(FSM.getAppInstance(),StringUtils.getStringValue(FSM.getAppInstance(), R.string.common_text_approval_pending_msg), Toast.LENGTH_LONG).show()
                    return
                }
                // Starting a sheet is refused for an inactive user or with no network connection,
                // and OfflineModeHelper shows its message instead.
                if (ApplicationUtil.isUserInactive
                    || !ApplicationUtil.isNetworkConnected
                ) {
                    OfflineModeHelper.showOfflineNotSupported(activity)
                    return
                }
                if (PricingUtil.isFeatureEnabledOrTrue("Time_Sheets")) {
                    val maxCount: Int = PricingUtil.getFeatureLimitOrTen("Time_Sheets")
                    // The tracked list's size counts against the plan limit, and a null value
                    // counts as 0. For example, with a limit of 5, four tracked sheets pass
                    // because 4 < 5, while five show the limit dialog.
                    val list =
                        viewModel.getTrackingEnabled().value as ArrayList<*>?
                    val dbSize = list?.size ?: 0
                    if (dbSize < maxCount) {
                        if(PermissionUtils.isModuleCreatable("Time_Sheets")) {
                            if(PermissionUtils.hasServiceResource()) {
                                openNewTimeSheet(activity)
                            }
                            else
                                Toast.makeText(FSM.getAppInstance(), StringUtils.getStringValue(FSM.getAppInstance(), R.string.common_info_no_sr_permission, ModulesSingleton.getModuleName("Service_Resources",true)), Toast.LENGTH_SHORT).show()
                        }
                        else
                            Toast.makeText(FSM.getAppInstance(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show()
                    } else {
                        // The limit dialog receives the sheet module name, the limit as text and
                        // the appointment module name.
                        val timesheetName = ModulesSingleton.getModuleName("Time_Sheets",forPicklist = false)
                        PricingDialogs.showFeatureLimitDialog(timesheetName,maxCount.toString(),activity,activity.layoutInflater,
                            ModulesSingleton.getModuleName("Service_Appointments",true))

                    }
                } else {
                    val timesheetName = ModulesSingleton.getModuleName("Time_Sheets",forPicklist = false)
                    PricingDialogs.showUnsupportedFeatureDialog(timesheetName,activity,activity.layoutInflater)
                }
            } catch (ex: Exception) {
                ZennonixTracker.e(ex)
            }
        }

        /**
         * Dismisses the blueprint dialog.
         */
        @JvmStatic
        fun dismissBlueprintDialog(activity: FragmentActivity?) {
            // Delegates to BlueprintDataFetcher, passing a possibly null activity through
            // unchanged.
            BlueprintDataFetcher.dismissBlueprintDialog(activity)
        }

        /**
         * Collects the line items of the running time sheets and returns the services they do not link.
         */
        @JvmStatic
        fun filterActiveServices(linkedTimeSheet: JSONArray?, services: JSONArray?): JSONArray {
            // A null services array, or an exception, gives an empty result or the part copied so
            // far. The result is a new array holding the unlinked service objects in their original
            // order.
            val filteredServices = JSONArray()
            try {
                // Ids are collected only from running sheets, those whose End_Date_Time is empty,
                // so a finished sheet's links no longer hold back a service.
                val linkedLineItemIds = mutableListOf<String>()
                linkedTimeSheet?.let { linkedTimeSheetJson ->
                    if (linkedTimeSheetJson.length() > 0) {
                        for (index in 0 until linkedTimeSheetJson.length()) {
                            val liSheet = linkedTimeSheetJson.getJSONObject(index)
                            val endDate = DataFormatter.getStringField(liSheet, "End_Date_Time", "")
                            if (endDate!!.isEmpty()) {
                                val linksArray = linkedTimeSheetJson.getJSONObject(index)
                                    .optJSONArray("Timesheet_X_Services")

                                linksArray?.let { timeSheetXServicesArray ->
                                    for (linkIndex in 0 until timeSheetXServicesArray.length()) {
                                        val linkObject =
                                            timeSheetXServicesArray.getJSONObject(linkIndex)

                                        // A link without Service_Line_Item adds nothing. A
                                        // Service_Line_Item without id makes getString throw,
                                        // which ends the whole scan through the outer catch.
                                        linkObject.optJSONObject("Service_Line_Item")
                                            ?.let { serviceLineItem ->
                                                linkedLineItemIds.add(
                                                    serviceLineItem.getString("id")
                                                )
                                            }
                                    }
                                }
                            }
                        }
                    }
                }
                services?.let { baseAddon ->
                    for (index in 0 until baseAddon.length()) {
                        val service = baseAddon.getJSONObject(index)
                        // For example, if running sheets link S1 and services holds S1 and S2,
                        // only S2 is returned. The list lookup is linear, so each service is
                        // checked against every collected id.
                        if (!linkedLineItemIds.contains(service.optString("id"))) filteredServices.put(service)
                    }
                }
            } catch (ex: Exception) {
                ZennonixTracker.e(ex)
            }
            return filteredServices
        }


        /**
         * This Function will group the services for the tasks.
         */
        @JvmStatic
        fun groupServicesForTasks(
            linkedTimeSheet: JSONArray?,
            services: JSONArray,
            tasks: JSONArray?,
            alertBinding: JSONObject?
        ): HashMap<JSONObject, JSONArray> {
            // Builds a map from each Service_Line_Item id to the services entries that point at
            // it. Each id is then swapped for the record with that id in tasks. Result keys are
            // the JSONObject instances from tasks, and JSONObject does not override equals, so
            // lookups need those same instances.
            val serviceTaskMap = HashMap<String, JSONArray>()
            val serviceList = HashMap<JSONObject, JSONArray>()
            try {
                val taskTaskIDsList = mutableListOf<String>()
                val inputTaskIds = HashSet<String>()
                val inputServiceIds = HashSet<String>()

                // Passing alertBinding turns on the edit filter. An entry is kept only if its own
                // id is in Service_Tasks_Line_Items and its Service_Line_Item id is in
                // Service_Line_Items. Without alertBinding, every entry passes this check.
                val isEditMode = alertBinding != null
                // The ranges 0..length-1 are empty for an empty array, and blank ids are not added
                // to the sets.
                alertBinding?.let { viewDataBinding ->
                    viewDataBinding.optJSONArray("Service_Tasks_Line_Items")
                        ?.let { taskLinkLineIds ->
                            (0..taskLinkLineIds.length() - 1).forEach {
                                val taskid = taskLinkLineIds.optString(it)
                                if (taskid.isNotEmpty()) inputTaskIds.add(taskid)
                            }
                        }

                    viewDataBinding.optJSONArray("Service_Line_Items")?.let { iLineItemsArray ->
                        (0..iLineItemsArray.length() - 1).forEach {
                            val serviceId = iLineItemsArray.optString(it)
                            if (serviceId.isNotEmpty()) inputServiceIds.add(serviceId)
                        }
                    }
                }


                // Gathers the Service_Task_Line_Item ids linked by running sheets. Entries whose
                // own id is in this list are then left out of the result.
                linkedTimeSheet?.let { taskLInkLineIds ->
                    if (taskLInkLineIds.length() > 0) {
                        for (index in 0 until taskLInkLineIds.length()) {
                            val liSheet = taskLInkLineIds.getJSONObject(index)
                            val endDate = DataFormatter.getStringField(liSheet, "End_Date_Time", "")
                            if (endDate!!.isEmpty()) {
                                val linksArray = taskLInkLineIds.getJSONObject(index)
                                    .optJSONArray("Timesheet_X_Services")
                                linksArray?.let { iTaskLinkLineItemsArray ->
                                    for (linkIndex in 0 until iTaskLinkLineItemsArray.length()) {
                                        val linkObject =
                                            iTaskLinkLineItemsArray.getJSONObject(linkIndex)
                                        // A link without Service_Task_Line_Item adds no task id.
                                        linkObject.optJSONObject("Service_Task_Line_Item")?.let { taskLineItem ->
                                            taskTaskIDsList.add(taskLineItem.getString("id"))
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                for (indexServices in 0 until services.length()) {
                    val eachServiceJson = services.getJSONObject(indexServices)
                    val serviceId = eachServiceJson.optString("id")

                    val serviceLineItem = eachServiceJson.optJSONObject("Service_Line_Item")

                    // Entries without Service_Line_Item are skipped here. groupServicesForSheet,
                    // by contrast, throws on such entries.
                    serviceLineItem?.let { serviceLineItem ->
                        val serviceLineItemid = serviceLineItem.optString ("id")
                        val taskServiceInAlertPreSelection: Boolean
                        taskServiceInAlertPreSelection = !isEditMode || (inputTaskIds.contains(
                            serviceId) &&
                                inputServiceIds.contains(serviceLineItemid))
                        // This is get-or-create followed by a store back. The first entry for a
                        // line item creates and registers its array, and later entries append to
                        // it. For example, entries T1 and T2 pointing at line item L1 give L1
                        // mapped to [T1, T2].
                        if (!taskTaskIDsList.contains(serviceId) && taskServiceInAlertPreSelection) {
                            val serviceArray =
                                serviceTaskMap.get(serviceLineItem.getString("id")) ?: JSONArray()
                            serviceArray.put(eachServiceJson)
                            if (serviceArray.length() > 0) {
                                serviceTaskMap[serviceLineItem.getString("id")] = serviceArray
                            }
                        }
                    }
                }

                // Line item ids with no matching record in tasks are dropped, and a null tasks
                // array drops them all. The result can therefore have fewer entries than
                // serviceTaskMap.
                for ((serviceId, taskArray) in serviceTaskMap) {
                    val serviceJson = findRecordById(serviceId, tasks)

                    serviceJson?.let {
                        serviceList[it] = taskArray
                    }
                }
            } catch (ex: Exception) {
                ZennonixTracker.e(ex)
            }

            // An exception returns what serviceList holds at that point. That is empty unless the
            // failure happened while it was being filled in the last loop.
            return serviceList
        }

        /**
         * The service line items that no running sheet (one without End_Date_Time) links to, in
         * their listed order.
         */
        @JvmStatic
        fun getAvailableServices(timeSheets: JSONArray?, lineItems: JSONArray?): JSONArray {
            val available = JSONArray()
            try {
                // Works like filterActiveServices, with three differences. Used ids go in a
                // HashSet. A null End_Date_Time also counts as running. A link's line item id is
                // read with optString, so a missing id does not end the scan.
                val usedIds = HashSet<String>()
                for (i in 0 until (timeSheets?.length() ?: 0)) {
                    val sheet = timeSheets!!.getJSONObject(i)
                    if (!DataFormatter.getStringField(sheet, "End_Date_Time", "").isNullOrEmpty()) continue
                    val links = sheet.optJSONArray("Timesheet_X_Services") ?: continue
                    for (j in 0 until links.length()) {
                        links.getJSONObject(j).optJSONObject("Service_Line_Item")?.let { usedIds.add(it.optString("id")) }
                    }
                }
                for (i in 0 until (lineItems?.length() ?: 0)) {
                    val item = lineItems!!.getJSONObject(i)
                    if (!usedIds.contains(item.optString("id"))) available.put(item)
                }
            } catch (ex: Exception) {
                ZennonixTracker.e(ex)
            }
            return available
        }

        /**
         * To handle service and tasks.
         */
        @JvmStatic
        fun groupServicesForSheet(
            linkedTimeSheet: JSONArray?, services: JSONArray, tasks: JSONArray?,
            editFlow: Boolean, jsonObject: JSONObject, selectedSheet: TimeSheet?
        )
                : HashMap<JSONObject, JSONArray> {
            // Works like groupServicesForTasks without the edit selection filter. In the edit
            // flow, ids listed in jsonObject's $Service_Tasks_Line_Items are removed from the
            // blocked list, so the tasks of the sheet being edited stay selectable while that
            // sheet is running.
            val serviceTaskMap = HashMap<String, JSONArray>()
            val serviceList = HashMap<JSONObject, JSONArray>()
            try {
                val taskTaskIDsList = mutableListOf<String>()
                linkedTimeSheet?.let { taskLInkLineIds ->
                    if (taskLInkLineIds.length() > 0) {
                        for (index in 0..<taskLInkLineIds.length()) {
                            // This try is per sheet: a bad sheet is reported and skipped, and the
                            // remaining sheets are still read.
                            try {
                                val liSheet = taskLInkLineIds.getJSONObject(index)
                                val endDate =
                                    DataFormatter.getStringField(liSheet, "End_Date_Time", "")
                                if (endDate!!.isEmpty()) {
                                    val linksArray = taskLInkLineIds.getJSONObject(index)
                                        .optJSONArray("Timesheet_X_Services")
                                    linksArray?.let { iTaskLinkLineItemsArray ->
                                        for (linkIndex in 0..<iTaskLinkLineItemsArray.length()) {
                                            val linkObject =
                                                iTaskLinkLineItemsArray.getJSONObject(linkIndex)
                                            linkObject.optJSONObject("Service_Task_Line_Item")
                                                ?.let { taskLineItem ->
                                                    taskTaskIDsList.add(taskLineItem.getString("id"))
                                                }
                                        }
                                    }
                                }
                                // The selected sheet is matched by its id read with getString, and
                                // removal runs whether or not that sheet is running.
                                // MutableList.remove drops one occurrence per id. So if T1 was
                                // added twice by running sheets before this point, one copy of T1
                                // still blocks it.
                                if (editFlow && selectedSheet != null && taskLInkLineIds.getJSONObject(
                                        index
                                    ).getString("id") == selectedSheet.id
                                ) {
                                    jsonObject.optJSONArray("\$Service_Tasks_Line_Items")?.let { selectedServices ->
                                        for (linkIndex in 0..<selectedServices.length()) {
                                            taskTaskIDsList.remove(selectedServices.getString(linkIndex))
                                        }
                                    }
                                }
                            } catch (ex: Exception) {
                                ZennonixTracker.e(ex)
                            }
                        }
                    }
                }

                for (indexServices in 0 until services.length()) {
                    val eachServiceJson = services.getJSONObject(indexServices)
                    // An entry whose id is linked to a running sheet is left out. An entry without
                    // Service_Line_Item throws, and the outer catch then returns an empty map.
                    if (taskTaskIDsList.contains(eachServiceJson.optString("id"))) continue
                    val serviceLineItem =
                        eachServiceJson.getJSONObject("Service_Line_Item")

                    // Get-or-create as in groupServicesForTasks. Entries sharing a line item id
                    // end up in one array, in their order in services.
                    val serviceArray = serviceTaskMap[serviceLineItem.getString("id")] ?: JSONArray()
                    serviceArray.put(eachServiceJson)
                    if (serviceArray.length() > 0) {
                        serviceTaskMap[serviceLineItem.getString("id")] = serviceArray
                    }

                }

                // As in groupServicesForTasks, line item ids missing from tasks are dropped, and
                // the keys are the instances from tasks.
                for ((serviceId, taskArray) in serviceTaskMap) {
                    val serviceJson = findRecordById(serviceId, tasks)

                    serviceJson?.let {
                        serviceList[it] = taskArray
                    }
                }
            }catch (ex: Exception)
            {
                ZennonixTracker.e(ex)
            }

            return serviceList
        }

        /**
         * The signed-in user's service resource among the appointment's resources (an entry, or its
         * Service_Resource, whose id is the user's), else the appointment's Lead; null when neither.
         */
        @JvmStatic
        fun findCurrentResource(resources: JSONArray?, appointment: JSONObject?): JSONObject? {
            // Entries may be resource objects themselves or wrappers holding Service_Resource, and
            // both shapes are read. Non-object entries are skipped, and the first match wins. The
            // Lead fallback is returned without comparing its id to the user's.
            val currentId = Pref.getString("SERVICE_RESOURCE_ID", "")
            for (i in 0 until (resources?.length() ?: 0)) {
                val entry = resources!!.optJSONObject(i) ?: continue
                val resource = entry.optJSONObject("Service_Resource") ?: entry
                if (resource.optString("id") == currentId) return resource
            }
            return appointment?.optJSONObject("Lead")
        }

        /**
         * Returns the current service resource when it is the record's lead or is linked in the map,
         * else the record's lead.
         */
        @JvmStatic
        fun getServiceResourceJson (map : LinkedHashMap<String, JSONArray>? , jsonObject: JSONObject ?):JSONObject
        {
            // There are three result shapes. The first is a new object with id and name from
            // preferences, when the user is the Lead or appears in any map array. The second is
            // the Lead itself. The third is an empty object when there is no Lead and no match.
            // For example, with user U, Lead L and a map entry with id U, the result is id U with
            // the stored name.
            val lObject = JSONObject()
            try {
                val completedById = Pref.getString("SERVICE_RESOURCE_ID", "")
                val currentUserName = Pref.getString("SERVICE_RESOURCE_NAME", "")
                val serviceLead = jsonObject?.optJSONObject("Lead")

                if (serviceLead != null && serviceLead.optString("id") == completedById) {
                    lObject.put("id",completedById)
                    lObject.put("name",currentUserName)
                } else {
                    map?.let {
                        for((_,value) in it) {
                            for (interIndex in 0 until value.length()) {
                                val obj = value.getJSONObject(interIndex)
                                if (obj.getString("id") == completedById) {
                                    lObject.put("id", completedById)
                                    lObject.put("name", currentUserName)
                                }
                            }
                        }
                    }
                    // An empty lObject means no map entry matched, and only then does the Lead
                    // stand in. A map entry without id throws, and the object built so far is
                    // returned.
                    if(lObject.length() <= 0 && serviceLead != null)
                        return serviceLead
                }
            }
            catch (ex : Exception)
            {
                ZennonixTracker.e(ex)
            }
            return lObject
        }

        /**
         * Find the Active timesheet of the current service resource.
         */
        @JvmStatic
        fun findOpenTimeSheet(sheets: ArrayList<TimeSheet>): TimeSheet? {
            // Returns the first sheet that has a start time, no end time, and a service resource
            // id equal to the stored SERVICE_RESOURCE_ID. Open sheets of other resources are
            // skipped, and null means none qualifies.
            for (sheet in sheets) {
                if (!sheet.startDateTime.isNullOrEmpty() && sheet.endDateTime.isNullOrEmpty() ) {
                    if (sheet.serviceResource?.id != Pref.getString("SERVICE_RESOURCE_ID", ""))
                        continue
                    return sheet
                }
            }
            return null
        }

        /**
         * Returns the object with the given id from the array.
         */
        @JvmStatic
        fun findRecordById(id: String, jsonArray: JSONArray?): JSONObject? {
            // A linear scan in which the first match wins, and a null array gives null. An element
            // that is not an object or lacks id throws, which ends the scan with null even if a
            // later element would match.
            jsonArray?.let { array ->
                try {
                    for (i in 0 until array.length()) {
                        val jsonObject = array.getJSONObject(i)
                        if (id == jsonObject.getString("id")) {
                            return jsonObject
                        }
                    }
                } catch (ex: Exception) {
                    ZennonixTracker.e(ex)
                }
            }
            return null
        }


        /**
         * This method is used to get the sum of duration seconds.
         */
        @JvmStatic
        fun sumDurations(sheet: List<TimeSheet>?): Int? {
            // Returns null for a null list and 0 for an empty one. Each sheet's rawJson is parsed
            // again and its Duration is read as seconds. For example, 3600 and 1800 sum to 5400.
            // Malformed rawJson throws, and nothing here catches it.
            val totalDuration = sheet?.sumOf {
                val sJSON = it.rawJson?.let { raw -> JSONObject(raw) }
                DataFormatter.getDurationSeconds(sJSON,"Duration","Time_Sheets").toInt()

            }
            return totalDuration
        }

        fun isJobCostingEnabled(): Boolean {
            // Reads the JOB_COSTING_ENABLED setting on every call.
            return AppSettings.getBooleanSetting("JOB_COSTING_ENABLED")
        }

        /**
         * Runs the blueprint transition for the record.
         */
        fun startTransition(vm: RalriLorViewModel, obj: JSONObject, json: JSONObject)
        {
            // The record is nested under the key record before transitionWith receives it together
            // with json.
            val mObj = JSONObject().put("record", obj)
            BlueprintDataFetcher.transitionWith(vm,json,mObj)
        }

        /**
         * Shows the partial complete dialog for the time sheet.
         */
        @JvmStatic
        fun showPartialSummaryDialog(act: FragmentActivity, id: String, vm: RalriLorViewModel) {
            try {
                // Nothing is shown when the view model has no sheets or the array is empty.
                val timeSheets = vm.timeSheets ?: return
                if (timeSheets.length() <= 0) return

                var obj = JSONObject()
                // The loop keeps the last sheet whose id matches. With no match, obj stays empty,
                // so the dialog shows a blank name and falls into the stop-only layout.
                for (index in 0..<timeSheets.length()) {
                    if (id == timeSheets.getJSONObject(index).getString("id")) {
                        obj = timeSheets.getJSONObject(index)
                    }
                }

                val alertDialog = AlertDialog.Builder(act)
                val dialogContentBinding = TaskPartialCompleteAlertBinding.inflate(act.layoutInflater)

                var summary = StringUtils.getStringValue(FSM.getAppInstance(), R.string.common_info_partial_summary)
                summary = String.format(
                    summary, ModulesSingleton.getModuleName("Time_Sheets", true),
                    ModulesSingleton.getModuleName("Service_Line_Items", false)
                )

                dialogContentBinding.summary.text = summary
                dialogContentBinding.sheetScroll.visibility = View.VISIBLE
                dialogContentBinding.divider1.visibility = View.VISIBLE

                val timeSheetBinding = PartialCompleteSheetItemBinding.inflate(act.layoutInflater)
                timeSheetBinding.sheetName.text = DataFormatter.getStringField(obj, "Name", "")
                // hasServiceToComplete chooses between the two dialog layouts.
                // canCompleteByServiceCount counts distinct service rows, and a count above 2
                // fixes the scroll height.
                var hasServiceToComplete = false
                var canCompleteByServiceCount = 0

                val jobArray = obj.optJSONArray("Timesheet_X_Services")
                val params = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The chip margins are the chip_gap dimension on the right and 13 pixels below.
                // The same params instance is shared by every chip.
                params.setMargins(
                    0, 0,
                    act.resources.getDimension(R.dimen.chip_gap).toInt(), 13
                )
                if (jobArray != null) {
                    for (index in 0..<jobArray.length()) {
                        try {
                            val taskJson = jobArray.getJSONObject(index)
                                .optJSONObject("Service_Task_Line_Item")
                            val serviceJson = jobArray.getJSONObject(index)
                                .optJSONObject("Service_Line_Item")
                            // A link counts only when canAddToSheet accepts it and it has a
                            // Service_Line_Item. Links failing either test add no row or chip.
                            val canAdd = vm.canAddToSheet(jobArray.getJSONObject(index), obj)


                            if (serviceJson == null || !canAdd) continue
                            // A service that can be added offers the complete options.
                            hasServiceToComplete = true
                            // Rows are found by tag. Each new row tags its chip layout with the
                            // service line item id, so a later link to the same service adds its
                            // chip into that row. For example, links (L1,T1), (L1,T2) and (L2, no
                            // task) give rows L1 with T1 and T2, and L2 with no chips, for a count
                            // of 2.
                            val serviceLay = timeSheetBinding.serviceLay
                                .findViewWithTag<View?>(serviceJson.getString("id")) as FlexboxLayout?

                            val taskBinding =
                                PartialTaskChipBinding.inflate(act.layoutInflater)
                            taskJson?.let {
                                taskBinding.taskChip.text = taskJson.getString("name")
                                taskBinding.taskChip.layoutParams = params
                            }
                            if (serviceLay == null) {
                                val mBinding = PartialTaskItemBinding.inflate(
                                    act.layoutInflater
                                )

                                mBinding.serviceName.text = vm.getServiceNameWithLineItem(
                                    serviceJson.getString("id")
                                )

                                // The chip layout becomes visible only when the row's first link
                                // has a task. If a later link brings the first task, the else
                                // branch below makes it visible.
                                taskJson?.let { mBinding.taskChipLay.addView(taskBinding.root) }
                                taskJson?.let { mBinding.taskChipLay.visibility = View.VISIBLE }
                                mBinding.taskChipLay.tag = serviceJson.getString("id")

                                timeSheetBinding.serviceLay.addView(mBinding.root)
                                canCompleteByServiceCount++
                            } else {
                                taskJson?.let {
                                    serviceLay.addView(taskBinding.root)
                                    serviceLay.visibility = View.VISIBLE
                                }
                            }

                        } catch (ex: Exception) {
                            ZennonixTracker.e(ex)
                        }
                    }
                }


                // With nothing to complete, the dialog becomes a stop confirmation. The title and
                // message name the module and the sheet, the service list is hidden, and only ok
                // remains, which runs onCompleteClick.
                if(!hasServiceToComplete)
                {
                    //title
                    val moduleName = ModulesSingleton.getModuleName("Time_Sheets", true)
                    val completeCont = StringUtils.getStringValue(FSM.getAppInstance(), R.string.common_action_blueprint_stop)
                        .format(moduleName)
                    dialogContentBinding.apName.text = completeCont

                    //summary
                    var summaryCont = StringUtils.getStringValue(FSM.getAppInstance(), R.string.timesheet_info_stop_msg)
                    val recordName = DataFormatter.getStringField(obj, "Name", "")
                    summaryCont = summaryCont.format(moduleName, recordName)
                    dialogContentBinding.summary.text = summaryCont

                    // Toggle UI
                    dialogContentBinding.sheetScroll.visibility = View.GONE
                    dialogContentBinding.divider1.visibility = View.GONE
                    dialogContentBinding.ok.visibility = View.VISIBLE
                    dialogContentBinding.partialComplete.visibility = View.GONE
                    dialogContentBinding.complete.visibility = View.GONE
                }
                else
                {
                    // With at least one service, ok is hidden, and partial complete and complete
                    // are offered.
                    dialogContentBinding.ok.visibility = View.GONE
                    dialogContentBinding.partialComplete.visibility = View.VISIBLE
                    dialogContentBinding.complete.visibility = View.VISIBLE
                }


                dialogContentBinding.sheetLay.addView(timeSheetBinding.root)
                alertDialog.setView(dialogContentBinding.root)
                val dialog = alertDialog.create()

                // The buttons map to record shapes. partialComplete sends partially_complete with
                // $complete_li false. ok sends complete with id only. complete sends complete with
                // $complete_li true.
                dialogContentBinding.partialComplete.setOnClickListener {
                    onPartialCompleteClick(dialog, id, vm, act, it)
                }

                dialogContentBinding.ok.setOnClickListener {
                    onCompleteClick(dialog, id, vm, act, it)
                }

                dialogContentBinding.complete.setOnClickListener {
                    onCompleteAllClick(dialog, id, vm, act, it)
                }

                val back = ColorDrawable(Color.TRANSPARENT)
                val inset = InsetDrawable(back, 50)
                dialog.window!!.setBackgroundDrawable(inset)
                dialog.show()
                // Runs after show() and changes the scroll view's existing layout params. For
                // example, three service rows fix the height to partial_services_scroll, while two
                // rows leave the height from the layout.
                try {
                    if (canCompleteByServiceCount > 2) {
                        dialogContentBinding.sheetScroll.layoutParams.height = FSM.getAppInstance()
                            .resources.getDimension(R.dimen.partial_services_scroll).toInt()
                    }
                } catch (ex: Exception) {
                    ZennonixTracker.e(ex)
                }
            }catch (ex: Exception) {
                    ZennonixTracker.e(ex)
            }
        }

        /**
         * Initiate the complete flow for the given record.
         * I:jsonObject -> For which record we are calling this flow.
         * I:viewModel -> the view model to access the methods.
         * I:activity -> for dialog reference.
         */
        fun startCompleteFlow(
            jsonObject: JSONObject,
            viewModel: RalriLorViewModel,
            activity: FragmentActivity
        ) {
            // The TRANSITION_TASKS setting is read at call time and passed through. The callbacks
            // route the outcomes. Success goes to startTransition with the original record. An
            // update saves the returned object. A failure runs the stop blueprint with its overlap
            // retry. The loading callbacks show or hide the shared progressDialog.
            BlueprintDataFetcher.runTransitionFlow(
                activity,
                viewModel,
                jsonObject,
                AppSettings.getBooleanSetting("TRANSITION_TASKS"),
                onTransitionSuccess = { json -> transitionRecord(viewModel, jsonObject, json) },
                onTransitionUpdated = { obj -> saveUpdatedRecord(activity, viewModel, obj) },
                onTransitionFailed = { json -> stopWithTransition(activity, viewModel, jsonObject, json) },
                onShowLoading = { showLoadingDialog(activity) },
                onHideLoading = { hideLoadingDialog() }
            )
        }

    }
        /*The view model for business logic*/
        private var viewModel: RalriLorViewModel? = null

        /**
         * Set in onCreateView. Most methods read it with !!, but onRecordChanged and bindDashboard
         * use safe access and do nothing without it.
         */
        private var binding: TimesheetsListBinding? = null

        /**
         * Main-looper handler used to post reloadTimeSheets out of the current call.
         */
        var handler = Handler(Looper.getMainLooper())

        /**
         * This method is used for showing timesheets.*/
        private fun showTimeSheets() {
            try {
                // Acts only while isLoading is true. A null tracked list shows the spinner and
                // requests a fetch. An empty list shows the empty state. Otherwise the tab at
                // limitCount is selected and the list shows.
                if (viewModel!!.isLoading.value == true) {
                    val timeSheets =
                        viewModel!!.getTrackingEnabled().value as ArrayList<TimeSheet>?
                    if (timeSheets == null) {
                        showLoadingState()
                        // The fetch is posted, so it runs after the spinner state is applied and
                        // outside the observer callback or lifecycle call now running.
                        handler.post {
                            reloadTimeSheets()
                        }
                    } else {
                        if (timeSheets.size == 0) {
                            showEmptyState()
                        } else {
                            val tabs = binding!!.timesheetTab
                            tabs.getTabAt(viewModel!!.limitCount)?.select()
                            binding!!.sheetScroll.visibility = View.VISIBLE
                            binding!!.emptyListView.root.visibility = View.GONE
                            binding!!.progressBar.visibility = View.GONE
                        }
                    }
                }
            } catch (ex: Exception) {
                ZennonixTracker.e(ex)
            }
        }

        /*This method is used for reloading the time sheets*/
        private fun reloadTimeSheets() {
            viewModel!!.fetchTimeSheets()
        }

        /*This method is used to observe the changes in the view model.*/
        private fun observeViewModel() {
            //to handle the loading state in the view
            viewModel!!.isLoading.observe(viewLifecycleOwner) { state ->
                if (state == true) {
                    showTimeSheets()
                }
            }
            // Works as a one-shot event. Any non-null value opens the form, and the flag is then
            // set back to null. That way a re-observation after the view is recreated, which
            // replays the current value, does not open the form again.
            viewModel!!.skillsLoadedFlag.observe(viewLifecycleOwner) { canAdd ->
                if (canAdd != null) {
                    openNewTimeSheet()
                    viewModel!!.skillsLoadedFlag.value = null
                }
            }
            // Every non-null tracked list refreshes the view state, which still acts only while
            // isLoading is true.
            viewModel!!.getTrackingEnabled().observe(viewLifecycleOwner)
            { trackingEnabled ->
                if (trackingEnabled != null) {
                    showTimeSheets()
                }
            }

            // Handles one result. It dismisses the shared progressDialog, shows a success or error
            // toast, and on failure runs showTimeSheets again. Setting the value back to null
            // afterwards consumes the event, and the resulting null callback is ignored.
            viewModel!!.timeSheetResult.observe(viewLifecycleOwner) { success ->
                success?.let {
                    try {
                        LoadingDialogs.dismissDialog(progressDialog)
                        if (success) {
                            val title = ModulesSingleton.getModuleName(
                                "Time_Sheets",
                                true
                            )
                            val toastMsg =
                                StringUtils.getStringValue(FSM.getAppInstance(), R.string.common_info_record_update_success,title)
                            Toast.makeText(
                                context, toastMsg,
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            // A non-empty sheetErrorMessage is shown as the toast text in place of the
                            // generic update error.
                            if (viewModel!!.sheetErrorMessage?.isNotEmpty() == true) {
                                Toast.makeText(
                                    context,
                                    viewModel!!.sheetErrorMessage,
                                    Toast.LENGTH_LONG
                                ).show()
                                // Cleared after showing, so a later failure without its own
                                // message falls back to the generic update error text.
                                viewModel!!.sheetErrorMessage = null
                            } else {
                                val title = ModulesSingleton.getModuleName(
                                    "Time_Sheets",
                                    true
                                )
                                val toastMsg =
                                    StringUtils.getStringValue(FSM.getAppInstance(), R.string.common_info_record_update_error,title)
                                Toast.makeText(
                                    context, toastMsg,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            showTimeSheets()
                        }
                        // Consumes the result so a recreated view does not replay the toast.
                        viewModel!!.timeSheetResult.value = null
                    } catch (ex: Exception) {
                        ZennonixTracker.e(ex)
                    }
                }
            }

            // Same pattern as timeSheetResult, but the texts are the record delete success and
            // error strings, and the event is consumed by setting canSaveLiveData back to null.
            viewModel!!.canSaveLiveData.observe(viewLifecycleOwner) { success ->
                success?.let {
                    try {
                        LoadingDialogs.dismissDialog(progressDialog)
                        if (success) {
                            val title = ModulesSingleton.getModuleName(
                                "Time_Sheets",
                                true
                            )
                            val toastMsg =
                                StringUtils.getStringValue(FSM.getAppInstance(), R.string.common_info_record_delete_success,title)
                            Toast.makeText(
                                context, toastMsg,
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            val title = ModulesSingleton.getModuleName(
                                "Time_Sheets",
                                true
                            )
                            val toastMsg =
                                StringUtils.getStringValue(FSM.getAppInstance(), R.string.common_info_record_delete_error,title)
                            Toast.makeText(
                                context, toastMsg,
                                Toast.LENGTH_LONG
                            ).show()
                            showTimeSheets()
                        }
                        viewModel!!.canSaveLiveData.value = null
                    } catch (ex: Exception) {
                        ZennonixTracker.e(ex)
                    }
                }
            }
        }

        /*This method is used for adding the time sheet.*/
        fun openNewTimeSheet() {
            try {
                // Applies the same permission and service resource gates as startTimeSheet,
                // without the approval, network or plan checks.
                if(PermissionUtils.isModuleCreatable("Time_Sheets")) {
                    if (PermissionUtils.hasServiceResource()) {
                        // Setting isLoading to false makes showTimeSheets do nothing until
                        // isLoading turns true again.
                        viewModel!!.isLoading.value = false
                        val bundle = Bundle()
                        // Put data into the Bundle
                        bundle.putBoolean("isEdit", false)
                        val mFragment = TimesheetFragment()
                        mFragment.arguments = bundle
                        // The new form replaces the detail_page container of the host activity and
                        // is added to the back stack, as in the static openNewTimeSheet.
                        val fragmentManager = requireActivity().supportFragmentManager
                        val fragmentTransaction = fragmentManager.beginTransaction()
                        fragmentTransaction.setCustomAnimations(
                            R.anim.slide_from_right,
                            R.anim.slide_to_left,
                            R.anim.slide_from_left,
                            R.anim.slide_to_right
                        )
                        fragmentTransaction.replace(R.id.detail_page, mFragment)
                        fragmentTransaction.addToBackStack(null)
                        fragmentTransaction.commit()
                    }
                    else{
                        val imsg = StringUtils.getStringValue(FSM.getAppInstance(), R.string.common_info_no_sr_permission,
                            ModulesSingleton.getModuleName("Service_Resources",true))
                        Toast.makeText(context, imsg, Toast.LENGTH_SHORT).show()
                    }
                }
                else
                    Toast.makeText(
                        context,
                        R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_SHORT
                    ).show()
            }
            catch (ex : Exception)
            {
                ZennonixTracker.e(ex)
            }
        }


        /*This method is used to show the empty state layout.*/
        private fun showEmptyState() {
            try {
                val binding = binding!!
                // EmptyStateView is created for its effect on emptyListView, and the instance is
                // not kept.
                EmptyStateView("Time_Sheets",binding.emptyListView, "EmptyPage", requireActivity())
                // Exactly one of the list, the empty view and the spinner is left visible,
                // matching showLoadingState and the non-empty branch of showTimeSheets.
                binding.sheetScroll.visibility = View.GONE
                binding.emptyListView.root.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
            }
            catch (ex: Exception) {
                ZennonixTracker.e(ex)
            }
        }

        /*This method is used to show the loading layout.*/
        private fun showLoadingState() {
            try {
                val binding = binding!!
                // Loading state: spinner shown, empty view and list hidden.
                binding.progressBar.visibility = View.VISIBLE
                binding.emptyListView.root.visibility = View.GONE
                binding.sheetScroll.visibility = View.GONE
            }
            catch (ex: Exception) {
                ZennonixTracker.e(ex)
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The view model is scoped to the activity, so this fragment gets the same instance as
            // any other caller using this activity's ViewModelProvider.
            viewModel = ViewModelProvider(requireActivity()).get(RalriLorViewModel::class.java)

        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            binding = TimesheetsListBinding.inflate(
                inflater, container, false
            )
            try {
                // With two pages, an offscreen limit of 1 keeps the other page created while one
                // is shown.
                binding!!.timesheetViewpager.offscreenPageLimit = 1
                val adapter =
                    TimesheetPagerAdapter(childFragmentManager)
                binding!!.timesheetViewpager.adapter = adapter
                // setupWithViewPager builds the tabs from the adapter's page titles.
                binding!!.timesheetTab.setupWithViewPager(binding!!.timesheetViewpager)
                binding!!.timesheetTab.addOnTabSelectedListener(object :
                    TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        // Records the chosen tab index in the view model's selectedPosition.
                        viewModel!!.selectedPosition = tab.position
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {

                    }

                    override fun onTabReselected(tab: TabLayout.Tab) {

                    }
                })
            }
            catch (ex: Exception)
            {
                ZennonixTracker.e(ex)
            }
            return binding!!.root
        }

        internal class TimesheetPagerAdapter(fm: FragmentManager?) :
            FragmentPagerAdapter(fm!!) {
            /**
             * Two fixed pages. Position 0 is SelfTimesheetFragment under the my entries title, and
             * any other position is TeamTimesheetFragment under the all entries title.
             */
            override fun getCount(): Int {
                return 2
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return if (position == 0)
                    StringUtils.getStringValue(FSM.getAppInstance(), R.string.common_text_my_entries)
                else
                    StringUtils.getStringValue(FSM.getAppInstance(), R.string.common_text_all_entries)
            }

            override fun getItem(position: Int): Fragment {
                return if (position == 0) SelfTimesheetFragment()
                else TeamTimesheetFragment()
            }
        }

        override fun onPause() {
            super.onPause()
            // Stores limitCount in the activity's intent under sheetTabPosition. onViewCreated
            // reads it back to select that tab when the view is rebuilt.
            requireActivity().intent.putExtra("sheetTabPosition",viewModel!!.limitCount)
        }

        override fun onStop() {
            super.onStop()
            // Stores the same value again, so the intent holds limitCount as it stands at stop.
            requireActivity().intent.putExtra("sheetTabPosition",viewModel!!.limitCount)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            try {
                // Observers are attached before the first showTimeSheets.
                observeViewModel()
                showTimeSheets()
                // Defaults to tab 0 when no position has been stored. An index with no tab gives
                // null, and then no tab is selected.
                val tabPosition = requireActivity().intent.getIntExtra("sheetTabPosition",0)
                val tab = binding!!.timesheetTab.getTabAt(tabPosition)

                observeRecordChanges()
                tab?.select()
            }
            catch (ex: Exception)
            {
                ZennonixTracker.e(ex)
            }
        }

        /**
         * Observer: Listen for live updates of record changes
         * and update the UI accordingly.
         */
        fun observeRecordChanges() {
            try {
                // A null view model or a null pending-event LiveData means nothing is observed and
                // no error is raised.
                viewModel?.getPendingEvent()?.observe(viewLifecycleOwner) { record ->
                    onRecordChanged(record)
                }
            } catch (ex: Exception) {
                ZennonixTracker.e(ex)
            }
        }

        /**
         * Handle changes to the tracked record.
         * If a record is available, bind it to the dashboard and show the dashboard UI.
         * If no record is available, hide the dashboard from the view.
         */
        private fun onRecordChanged(record: JSONObject?) {
            if (record != null) {
                bindDashboard(record)
                binding?.timeSheetDashboard?.visibility = View.VISIBLE
            } else {
                binding?.timeSheetDashboard?.visibility = View.GONE
            }
        }

        /**
         * Populate the dashboard UI with time sheet details for the given record.
         * Each item in the dashboard displays a specific metric (like total labor cost,
         * total hours, etc.) only if the corresponding data exists.
         * If the data is missing, that item is hidden.
         */
        private fun bindDashboard(record: JSONObject) {
            // Returns without doing anything once the binding is gone.
            val b = binding ?: return

            // A value's presence is judged with optString, and the count is then read with optInt.
            // For example, "3" shows 3, while a non-numeric value such as "abc" shows 0.
            val userCount = record.optString("user_count")
            if (userCount.isNotEmpty()) {
                b.userCount.bindItem(
                    FSM.getLocalizedString(R.string.common_text_field_technician),
                    record.optInt("user_count").toString(),
                    R.drawable.users_dashboard_icon
                )
            } else {
                b.userCount.visibility = View.GONE
            }

            // Same presence check and optInt reading as user_count, labelled with the sheet module
            // name.
            val totalTimeSheetCount = record.optString("total_time_sheets_count")
            if (totalTimeSheetCount.isNotEmpty()) {
                b.totalTimeSheetCount.bindItem(
                    ModulesSingleton.getModuleName(
                        "Time_Sheets",
                        false
                    ),
                    record.optInt("total_time_sheets_count").toString(),
                    R.drawable.timesheet_dashboard_icon
                )
            } else {
                b.totalTimeSheetCount.visibility = View.GONE
            }

            //If "total_billable_hours_formatted" is available, show the "Billable Hours" item and set its formatted value.
            val totalBillableHours = record.optString("total_billable_hours_formatted")
            // The hour items show the formatted strings exactly as given, with no parsing.
            if (totalBillableHours.isNotEmpty()) {
                b.totalBillableHours.bindItem(
                    FSM.getLocalizedString(R.string.common_text_billable_hours),
                    record.optString("total_billable_hours_formatted").toString(),
                    R.drawable.billable_dashboard_icon
                )
            } else {
                b.totalBillableHours.visibility = View.GONE
            }

            val totalNoNBillableHours = record.optString("total_non_billable_hours_formatted")
            if (totalNoNBillableHours.isNotEmpty()) {
                b.totalNonBillableHours.bindItem(
                    FSM.getLocalizedString(R.string.common_text_non_billable_hours),
                    record.optString("total_non_billable_hours_formatted").toString(),
                    R.drawable.non_billable_dashboard_icon
                )
            } else {
                b.totalNonBillableHours.visibility = View.GONE
            }

            val totalHours = record.optString("total_hours_formatted")
            if (totalHours.isNotEmpty()) {
                b.totalHours.bindItem(
                    FSM.getLocalizedString(R.string.common_text_total_hours),
                    record.optString("total_hours_formatted"),
                    R.drawable.total_hours_dashboard_icon
                )
            } else {
                b.totalHours.visibility = View.GONE
            }

            // Labour cost follows the same rule: shown as the given formatted string when present,
            // hidden otherwise.
            val totalLabourCost = record.optString("total_labour_cost_formatted")
            if (totalLabourCost.isNotEmpty()) {
                b.totalLabourCost.bindItem(
                    FSM.getLocalizedString(R.string.common_text_total_labour_cost),
                    record.optString("total_labour_cost_formatted"),
                    R.drawable.total_amount_dashboard_icon
                )
            } else {
                b.totalLabourCost.visibility = View.GONE
            }


        }

}
