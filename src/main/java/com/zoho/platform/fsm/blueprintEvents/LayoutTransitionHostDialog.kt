package com.zoho.platform.fsm.blueprintEvents

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.analytics3.ZennonixTracker
import app.blueprint.BlueprintFragment
import app.blueprint.BlueprintManager
import app.blueprint.LayoutTransitionRecordNode
import app.blueprint.LayoutTransitionTree
import app.blueprint.TransitionListener
import app.notes.LocationHelper
import app.notes.LocationUtil
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

/**
 * The task sheet of a layout transition: names the records the transition touches, then opens
 * the layout form of each record that has one, in order, takes the location when a task asks for
 * it, and hands the filled nodes to onProceed. Cancelling the sheet calls onDismiss.
 */
class LayoutTransitionHostDialog(
    private val activity: FragmentActivity,
    private val module: String,
    private val recordId: String,
    private val title: String,
    private val nodes: List<LayoutTransitionRecordNode>,
    private val recordMatcher: (LayoutTransitionRecordNode) -> JSONObject?,
    private val onProceed: (List<LayoutTransitionRecordNode>) -> Unit,
    private val onDismiss: (() -> Unit)?
) {
    private var summaryShown = false

    /** Resolves each node's record name (the caller's record, else a fetch), then the summary. */
    fun show() {
        if (nodes.isEmpty()) {
            onProceed(nodes)
            return
        }
        val treeRef = Ref.ObjectRef<List<LayoutTransitionRecordNode>>()
        treeRef.element = nodes
        val manager = BlueprintManager()
        for (node in nodes) {
            val known = recordMatcher(node)
            if (known != null) {
                node.recordData = known
                node.recordName = LayoutTransitionTree.resolveModuleName(known, node.module)
                onRecordNameResolved(node, treeRef)
            } else {
                manager.fetchRecord(node.module, node.recordId, SaveFormCallback(node, node.module, this, treeRef))
            }
        }
    }

    /** Once every node of the tree has a name, lists them with Proceed and Cancel. */
    fun onRecordNameResolved(node: LayoutTransitionRecordNode, treeRef: Ref.ObjectRef<List<LayoutTransitionRecordNode>>) {
        val tree = treeRef.element ?: return
        if (summaryShown || tree.any { it.recordName.isEmpty() }) return
        summaryShown = true
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setItems(tree.map { "${it.recordName} (${it.module})" }.toTypedArray(), null)
            .setPositiveButton(StringUtils.getStringValue(FSM.instance, R.string.common_action_proceed)) { _, _ ->
                saveFormsSequentially(tree, 0)
            }
            .setNegativeButton(StringUtils.getStringValue(FSM.instance, R.string.common_action_cancel)) { _, _ ->
                onDismiss?.invoke()
            }
            .setOnCancelListener { onDismiss?.invoke() }
            .show()
    }

    /** Opens the form of the next node with an unfilled layout; after the last, goes on to the location. */
    fun saveFormsSequentially(treeNodes: List<LayoutTransitionRecordNode>, nodeIdx: Int) {
        if (nodeIdx >= treeNodes.size) {
            if (treeNodes.any { BlueprintTransitionHandler.findTypeFourTask(it.transitions) != null }) {
                LocationUtil.checkLocationSettings2(activity, LocationResolutionCallback(this, module, recordId))
            } else {
                onProceed(treeNodes)
            }
            return
        }
        val node = treeNodes[nodeIdx]
        if (!node.hasLayoutTarget() || node.filled) {
            saveFormsSequentially(treeNodes, nodeIdx + 1)
            return
        }
        openForm(node, treeNodes, nodeIdx)
    }

    private fun openForm(node: LayoutTransitionRecordNode, treeNodes: List<LayoutTransitionRecordNode>, nodeIdx: Int) {
        var layoutTask = JSONObject()
        for (i in 0 until node.transitions.length()) {
            val task = node.transitions.optJSONObject(i) ?: continue
            if (task.optString("id") == node.layoutTaskId) layoutTask = task
        }
        val transition = JSONObject().put("name", node.recordName).put("transition_tasks", JSONArray().put(layoutTask))
        val fragment = BlueprintFragment()
        fragment.arguments = Bundle().apply {
            putString("Data", transition.toString())
            putString("TransitionId", node.layoutTaskId)
            putString("module", node.module)
            putString("recordData", node.recordData.toString())
        }
        fragment.setCallback(object : TransitionListener {
            override fun onTransitionRequested(payload: JSONObject, showError: Boolean, mJson: JSONObject?, blurprint: JSONObject?) {
                // The form comes back as the data of the layout task: blueprint[0].data.transition_tasks[0].data
                node.formData = payload.optJSONArray("blueprint")?.optJSONObject(0)?.optJSONObject("data")
                    ?.optJSONArray("transition_tasks")?.optJSONObject(0)?.optJSONObject("data") ?: JSONObject()
                node.filled = true
                onNodeFilled(node)
                saveFormsSequentially(treeNodes, nodeIdx + 1)
            }

            override fun isApprovalPending(): Boolean = false
        })
        activity.supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
            .add(R.id.detail_page, fragment)
            .addToBackStack(null)
            .commit()
    }

    /** A node's form is saved: its form page closes. */
    fun onNodeFilled(node: LayoutTransitionRecordNode) {
        try {
            activity.supportFragmentManager.popBackStack()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /** Location settings are on: takes the location for the location tasks, then proceeds. */
    fun proceedWithTransition(module: String, recordId: String) {
        LocationHelper().getCurrentLocation(LocationFetchCallback(JSONObject(), null) { data ->
            val tracking = data.optJSONObject("\$tracking_data")
            for (node in nodes) {
                if (BlueprintTransitionHandler.findTypeFourTask(node.transitions) != null) node.geotaggingData = tracking
            }
            onProceed(nodes)
        })
    }

    fun requireHostActivity(): FragmentActivity = activity
}
