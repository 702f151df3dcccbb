package com.zoho.platform.fsm.blueprintEvents

import app.analytics3.ZennonixTracker
import app.blueprint.LayoutTransitionRecordNode
import com.example.dynamicfields.callbacks.SearchCallback
import org.json.JSONObject
import app.notes.DataFormatter

/**
 * Stores the saved form in [layoutRecordNode], marks it filled, hands it to the host dialog
 * and continues with the next node via [LayoutTransitionHostDialog.saveFormsSequentially].
 * Only overrides [saveForm]; all other SearchCallback methods are no-ops.
 */
internal class SequentialSaveCallback(
    private val layoutRecordNode: LayoutTransitionRecordNode,
    private val hostDialog: LayoutTransitionHostDialog,
    private val treeNodes: List<LayoutTransitionRecordNode>,
    private val nodeIdx: Int,
) : SearchCallback {

    /**
     * Any exception is logged and stops the chain, because the next node is then never saved.
     */
    override fun saveForm(o: JSONObject) {
        try {
            // The form is copied so that removing "id" leaves the caller's object unchanged.
            val recordData = JSONObject(o.toString())
            recordData.remove("id")
            layoutRecordNode.formData = DataFormatter.copyRecordToFormData(recordData, JSONObject())
            layoutRecordNode.filled = true
            hostDialog.onNodeFilled(layoutRecordNode)
            // This runs only after the node is marked filled and the host is notified, so the next
            // save sees this node as filled.
            hostDialog.saveFormsSequentially(treeNodes, nodeIdx + 1)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    override fun calculateSpecialFields(name: String): String? = null
    override fun getCustomer(country: String): JSONObject? = null
}
