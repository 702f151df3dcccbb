package com.zoho.platform.fsm.blueprintEvents

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.analytics3.ZennonixTracker
import app.blueprint.BlueprintManager
import app.blueprint.LayoutTransitionRecordNode
import app.blueprint.LayoutTransitionTree
import app.callback.ResultCallback
import app.conflict.TimesheetConflictBottomDialog
import app.notes.ApplicationUtil
import app.notes.LoadingDialogs
import app.notes.ZgidProvider
import app.remote.ApiClient
import com.google.gson.JsonObject
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timesheet.TimesheetListFragment

/**
 * Blueprint steps run outside [BlueprintTransitionHandler]: fetching a transition's tasks and
 * letting the user fill them ([LayoutTransitionHostDialog]), handing a transition to the
 * appointment screen, reading how a transition is laid out, merging a finished blueprint into a
 * record, and the conflict and error handling after a run.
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

    private const val APPOINTMENTS = "Service_Appointments"

    /**
     * Fetches the tasks of transitionId on the record (the records it touches, each with its
     * tasks), or takes preloadedPayload in their place, prefills them from latestData (the data of
     * the last submitted transition) and lets the user fill the layout and location tasks. onSuccess
     * gets the nodes (and the form data of the record itself when it has a layout); a failed fetch
     * goes to onFailure; closing the sheet calls onDismiss.
     */
    @JvmStatic
    @JvmOverloads
    fun fetchBlueprintData(
        activity: FragmentActivity,
        module: String,
        recordId: String,
        transitionId: String,
        transitionName: String,
        title: String,
        fetchPayload: JSONObject?,
        parentModule: String,
        parentRecord: JSONObject?,
        transitionMatcher: (LayoutTransitionRecordNode) -> JSONObject?,
        latestData: JSONObject?,
        onSuccess: (BlueprintResult) -> Unit,
        onFailure: (ZennonixTracker) -> Unit,
        preloadedPayload: JSONObject?,
        actionType: String? = null,
        onDismiss: (() -> Unit)? = null
    ) {
        val manager = ViewModelProvider(activity)[BlueprintManager::class.java]
        manager.setParentModule(parentModule)
        manager.setParentRecordData(parentRecord)
        val onLoaded: (JSONObject) -> Unit = { json ->
            val nodes = LayoutTransitionTree.enabledNodes(LayoutTransitionTree.parseTransitionNodes(json))
            LayoutTransitionTree.applyNodeData(nodes, latestData)
            LayoutTransitionHostDialog(activity, module, recordId, title, nodes, transitionMatcher, { filled ->
                val own = filled.firstOrNull { it.recordId == recordId && it.hasLayoutTarget() && it.filled }
                onSuccess(BlueprintResult(null, filled, own?.formData))
            }, onDismiss).show()
        }
        if (preloadedPayload != null) {
            onLoaded(preloadedPayload)
            return
        }
        val payload = fetchPayload ?: manager.buildBlueprintPayload(transitionId, JSONObject())
        manager.loadTransitions(module, recordId, transitionId, payload, actionType, object : ResultCallback<JSONObject> {
            override fun onSuccess(result: JSONObject?) = onLoaded(result ?: JSONObject())
            override fun onError(error: ZennonixTracker?) = onFailure(error ?: ZennonixTracker(500))
        })
    }

    /**
     * Opens the task sheet of one transition (see [fetchBlueprintData]); a failed fetch shows the
     * error and counts as a dismiss.
     */
    @JvmStatic
    fun launchBlueprint(
        activity: FragmentActivity,
        module: String,
        recordId: String,
        transitionId: String,
        transitionName: String,
        displayName: String,
        data: JSONObject,
        parentModule: String,
        parentRecord: JSONObject?,
        transitionMatcher: (LayoutTransitionRecordNode) -> JSONObject?,
        onTransitionSelected: (BlueprintResult) -> Unit,
        onDismiss: (() -> Unit)?
    ) {
        fetchBlueprintData(
            activity, module, recordId, transitionId, transitionName, displayName, data, parentModule,
            parentRecord, transitionMatcher, null, onTransitionSelected, { error ->
                dismissBlueprintDialog(activity)
                showErrorDialog(activity, module, error)
                onDismiss?.invoke()
            }, null, null, onDismiss
        )
    }

    /**
     * Runs transition on the appointment for a timesheet record (source is the action: create,
     * edit or stop): the timesheet goes with the fetched tasks as $Time_Sheets. Without tasks to
     * fill, onCompleteUpdate saves the record as it is; else onSettle gets the filled tasks as a
     * payload whose data ($transition_tasks, keyed by record id) [applyBlueprintResult] copies into
     * the record.
     */
    @JvmStatic
    fun runBlueprint(
        activity: FragmentActivity,
        vm: RalriLorViewModel,
        transition: JSONObject,
        record: JSONObject,
        onCompleteUpdate: () -> Unit,
        onSettle: (BlueprintResult) -> Unit,
        onFailure: (ZennonixTracker) -> Unit,
        source: String
    ) {
        val appointment = vm.getBlueprintData().value
        val appointmentId = vm.getRecordIdLive().value.orEmpty()
        val transitionId = transition.optString("id")
        val transitionName = transition.optString("name")
        val payload = ViewModelProvider(activity)[BlueprintManager::class.java]
            .buildBlueprintPayload(transitionId, JSONObject().put("\$Time_Sheets", record))
        fetchBlueprintData(
            activity, APPOINTMENTS, appointmentId, transitionId, transitionName,
            BlueprintTransitionHandler.buildEventTitle(transitionName, appointment), payload, APPOINTMENTS,
            appointment, { node -> appointment?.takeIf { it.optString("id") == node.recordId } }, null,
            { result ->
                if (result.getNodes().isEmpty()) {
                    onCompleteUpdate()
                } else {
                    val tasks = LayoutTransitionTree.buildTransitionPayload(result.getNodes(), transitionName)
                    val settled = JSONObject().put("blueprint", JSONArray().put(
                        JSONObject().put("transition_id", transitionId)
                            .put("data", JSONObject().put("\$transition_tasks", tasks))
                    ))
                    onSettle(BlueprintResult(settled, result.getNodes(), null))
                }
            }, onFailure, null, source, null
        )
    }

    /** Fetches a record's blueprint transitions ({"transitions":[...]}). */
    private fun fetchTransitions(module: String, recordId: String, callback: ResultCallback<JSONObject>) {
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String> {
            override fun onError(error: ZennonixTracker?) = callback.onError(error ?: ZennonixTracker(500))
            override fun onSuccess(result: String?) {
                val call = ApiClient.getBaseService()
                    .getBlueprintTransitions(module, recordId, "Bearer $result", ZgidProvider.getZgid())
                if (call == null) {
                    callback.onError(ZennonixTracker(500))
                    return
                }
                call.enqueue(object : Callback<JsonObject> {
                    override fun onResponse(apiCall: Call<JsonObject>, response: Response<JsonObject>) {
                        val body = response.body()
                        if (response.isSuccessful && body != null) {
                            callback.onSuccess(JSONObject(body.toString()))
                        } else {
                            callback.onError(ZennonixTracker(response.errorBody()?.string() ?: "Internal error"))
                        }
                    }

                    override fun onFailure(apiCall: Call<JsonObject>, t: Throwable) =
                        callback.onError(ZennonixTracker(t.message))
                })
            }
        })
    }

    /**
     * A save that completes the appointment (record carries $complete_sa): finds its Complete Work
     * transition. Without one, or when it has no tasks, onPost saves the record; with tasks, the
     * task fetch flow (onBlueprint) runs when transitionTasks is on, else the appointment screen's
     * task form (onSubmit). A failed fetch saves the record too; the save reports its own error.
     */
    @JvmStatic
    fun runTransitionTasks(
        activity: FragmentActivity,
        vm: RalriLorViewModel,
        record: JSONObject,
        transitionTasks: Boolean,
        onSubmit: (JSONObject) -> Unit,
        onPost: (JSONObject) -> Unit,
        onBlueprint: (JSONObject) -> Unit,
        showLoading: () -> Unit,
        dismissLoading: () -> Unit
    ) {
        val appointmentId = vm.getRecordIdLive().value
        if (appointmentId.isNullOrEmpty() || activity.isFinishing) {
            onPost(record)
            return
        }
        showLoading()
        fetchTransitions(APPOINTMENTS, appointmentId, object : ResultCallback<JSONObject> {
            override fun onError(error: ZennonixTracker?) {
                dismissLoading()
                onPost(record)
            }

            override fun onSuccess(result: JSONObject?) {
                dismissLoading()
                val transition = BlueprintTransitionHandler.findTransitionByName(BlueprintTransitionHandler.COMPLETE_WORK, result)
                val taskCount = transition?.optJSONArray("transition_tasks")?.length() ?: 0
                when {
                    transition == null || taskCount == 0 -> onPost(record)
                    transitionTasks -> onBlueprint(transition)
                    else -> onSubmit(transition)
                }
            }
        })
    }

    /** The timesheet list's complete flow: the same steps as [runTransitionTasks]. */
    @JvmStatic
    fun runTransitionFlow(
        activity: FragmentActivity,
        vm: RalriLorViewModel,
        record: JSONObject,
        transitionTasks: Boolean,
        onTransitionSuccess: (JSONObject) -> Unit,
        onTransitionUpdated: (JSONObject) -> Unit,
        onTransitionFailed: (JSONObject) -> Unit,
        onShowLoading: () -> Unit,
        onHideLoading: () -> Unit
    ) = runTransitionTasks(
        activity, vm, record, transitionTasks, onTransitionSuccess, onTransitionUpdated,
        onTransitionFailed, onShowLoading, onHideLoading
    )

    /**
     * A timesheet save: once work starts on its service line items (lineItems, else the record's
     * $Service_Line_Items), the appointment's Start Work transition runs its tasks first
     * (startRunner) when transitionTasks is on; otherwise, or without such a transition, onDirect
     * saves. A failed fetch shows the error and cancels. transitionLineItems needs no step here:
     * the line items move with the saved record.
     */
    @JvmStatic
    fun runTransitionFlow(
        activity: FragmentActivity,
        vm: RalriLorViewModel,
        lineItems: JSONArray?,
        record: JSONObject,
        onDirect: () -> Unit,
        onCancel: () -> Unit,
        showLoading: () -> Unit,
        dismissLoading: () -> Unit,
        transitionLineItems: Boolean,
        transitionTasks: Boolean,
        startRunner: (JSONObject) -> Unit
    ) {
        val appointmentId = vm.getRecordIdLive().value
        val items = lineItems ?: record.optJSONArray("\$Service_Line_Items")
        if (!transitionTasks || items == null || items.length() == 0 || appointmentId.isNullOrEmpty()) {
            onDirect()
            return
        }
        showLoading()
        fetchTransitions(APPOINTMENTS, appointmentId, object : ResultCallback<JSONObject> {
            override fun onError(error: ZennonixTracker?) {
                dismissLoading()
                showErrorDialog(activity, APPOINTMENTS, error)
                onCancel()
            }

            override fun onSuccess(result: JSONObject?) {
                dismissLoading()
                val transition = BlueprintTransitionHandler.findTransitionByName(BlueprintTransitionHandler.START_WORK, result)
                if (transition != null && (transition.optJSONArray("transition_tasks")?.length() ?: 0) > 0) {
                    startRunner(transition)
                } else {
                    onDirect()
                }
            }
        })
    }

    /**
     * A line item action that completes the appointment: the same steps as [runTransitionTasks]
     * (onTransition: the task form, onStatusUpdate: save the request, onLayoutTransition: the task
     * fetch flow); with skipTransition the request is saved at once.
     */
    @JvmStatic
    fun fetchTransitionTasks(
        activity: FragmentActivity,
        viewModel: RalriLorViewModel,
        request: JSONObject,
        isMultiBlueprint: Boolean,
        onTransition: (JSONObject) -> Unit,
        onStatusUpdate: (JSONObject) -> Unit,
        onLayoutTransition: (JSONObject) -> Unit,
        skipTransition: Boolean,
        showLoading: () -> Unit,
        dismissLoading: () -> Unit
    ) {
        if (skipTransition) {
            onStatusUpdate(request)
            return
        }
        runTransitionTasks(
            activity, viewModel, request, isMultiBlueprint, onTransition, onStatusUpdate,
            onLayoutTransition, showLoading, dismissLoading
        )
    }

    /**
     * Hands transition to the appointment screen, which opens its task form; data (the record to
     * save once the form is filled: {record, isCreate} for a timesheet, {module, action, record,
     * task} for a line item action, {record} for a timesheet update) waits as the pending
     * transition until then.
     */
    @JvmStatic
    fun sendEvent(vm: RalriLorViewModel, transitionData: JSONObject?, data: JSONObject) {
        vm.pendingTransition = data
        vm.getTransitionRequest().value = transitionData
    }

    @JvmStatic
    fun transitionWith(vm: RalriLorViewModel, transition: JSONObject, data: JSONObject) =
        sendEvent(vm, transition, data)

    @JvmStatic
    fun dispatchTransitionEvent(vm: RalriLorViewModel, selectedTransition: JSONObject, request: JSONObject) =
        sendEvent(vm, selectedTransition, request)
}
