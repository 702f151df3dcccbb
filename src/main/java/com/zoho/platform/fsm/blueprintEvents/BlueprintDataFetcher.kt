package com.zoho.platform.fsm.blueprintEvents

import androidx.fragment.app.FragmentActivity
import app.analytics3.ZennonixTracker
import app.blueprint.LayoutTransitionRecordNode
import app.blueprint.LayoutTransitionTree
import app.conflict.TimesheetConflictBottomDialog
import app.notes.LoadingDialogs
import org.json.JSONArray
import org.json.JSONObject
import timesheet.TimesheetListFragment

/**
 * Blueprint steps run outside [BlueprintTransitionHandler]: reading how a transition is laid out,
 * merging a finished blueprint into a record, and the conflict and error handling after a run.
 */
object BlueprintDataFetcher {

    enum class LayoutType { LAYOUT_NEW_FLOW, LAYOUT_NONE }

    class FlowInfo(val layoutType: LayoutType, val tasks: JSONArray)

    /**
     * What a blueprint run hands back: a ready payload, or the layout nodes it was built from, and
     * the form data the user filled in.
     */
    class BlueprintResult(
        private val payload: JSONObject?,
        private val nodes: List<LayoutTransitionRecordNode>,
        private val formData: JSONObject?
    ) {
        fun getPayload(): JSONObject? = payload
        fun getNodes(): List<LayoutTransitionRecordNode> = nodes
        fun getTransitionNodes(): List<LayoutTransitionRecordNode> = nodes
        fun getFormData(): JSONObject? = formData
    }

    /**
     * A transition whose tasks include a layout task (type 0) runs the layout flow; null without a
     * transition.
     */
    @JvmStatic
    fun getFlowInfo(transition: JSONObject?): FlowInfo? {
        if (transition == null) return null
        val tasks = transition.optJSONArray("transition_tasks") ?: JSONArray()
        for (i in 0 until tasks.length()) {
            val task = tasks.optJSONObject(i) ?: continue
            if (LayoutTransitionTree.resolveType(task.opt("type")) == 0) {
                return FlowInfo(LayoutType.LAYOUT_NEW_FLOW, tasks)
            }
        }
        return FlowInfo(LayoutType.LAYOUT_NONE, tasks)
    }

    /**
     * Copies the filled form data, or else the data of the first payload block, into record, and
     * links the record to the appointment when it has none.
     */
    @JvmStatic
    fun applyBlueprintResult(record: JSONObject, result: BlueprintResult, appointmentId: String) {
        try {
            val data = result.getFormData()
                ?: result.getPayload()?.optJSONArray("blueprint")?.optJSONObject(0)?.optJSONObject("data")
            data?.keys()?.forEach { key -> record.put(key, data.get(key)) }
            if (appointmentId.isNotEmpty() && !record.has("Service_Appointment")) {
                record.put("Service_Appointment", appointmentId)
            }
        } catch (e: Exception) {
            ZennonixTracker.logThrowable(e)
        }
    }

    /**
     * For a timesheet conflict (already open or overlapping), shows the conflict sheet whose
     * Proceed runs retry, and returns true; any other error returns false.
     */
    @JvmStatic
    fun handleOverlapConflict(activity: FragmentActivity, error: ZennonixTracker?, retry: () -> Unit): Boolean {
        try {
            val err = error ?: return false
            val message = err.message
            if (message.isNullOrEmpty()) return false
            val failResponse = try {
                JSONObject(message)
            } catch (e: Exception) {
                return false
            }
            val code = if (!err.detail.isNullOrEmpty()) err.detail else failResponse.optString("code")
            val isAlreadyOpen = "TIMESHEET_ALREADY_OPEN".equals(code, true)
            if (!isAlreadyOpen && !"CONFLICTING_TIME_SHEETS".equals(code, true)) return false
            val conflicts = failResponse.optJSONObject("details")?.optJSONArray("Time_Sheets") ?: JSONArray()
            val dialog = TimesheetConflictBottomDialog(activity, activity.findViewById(android.R.id.content))
            dialog.listener = object : TimesheetConflictBottomDialog.Listener {
                override fun onProceed() = retry()
                override fun onDismiss() {}
            }
            if (isAlreadyOpen) dialog.showTimesheetOpenConflict(conflicts) else dialog.showTimesheetOverlapConflict(conflicts)
            return true
        } catch (e: Exception) {
            ZennonixTracker.logThrowable(e)
        }
        return false
    }

    @JvmStatic
    fun retryWithOverlap(activity: FragmentActivity, error: ZennonixTracker?, retry: () -> Unit): Boolean =
        handleOverlapConflict(activity, error, retry)

    @JvmStatic
    fun showErrorDialog(activity: FragmentActivity, module: String, error: ZennonixTracker?) {
        BlueprintErrorHandler.handleError(activity, module, error, null)
    }

    /** Dismisses the shared loading dialog of a blueprint run. */
    @JvmStatic
    fun dismissBlueprintDialog(activity: FragmentActivity?) {
        if (activity == null) return
        LoadingDialogs.dismissDialog(TimesheetListFragment.progressDialog)
    }

    @JvmStatic
    fun dismissLoading(activity: FragmentActivity) = dismissBlueprintDialog(activity)
}
