/*
 * Sets a layout node's record name after a save. On success the saved JSON becomes the node's
 * record data and the name comes from resolveModuleName. A null result, an exception or an error
 * falls back to the module name. Every path then calls onRecordNameResolved with the node and the
 * shared tree reference.
 */
package com.zoho.platform.fsm.blueprintEvents

import app.analytics3.ZennonixTracker
import app.blueprint.LayoutTransitionRecordNode
import app.blueprint.LayoutTransitionTree.resolveModuleName
import app.callback.ResultCallback
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal class SaveFormCallback(
    private val layoutRecordNode: LayoutTransitionRecordNode,
    private val module: String,
    private val hostDialog: LayoutTransitionHostDialog,
    private val treeRef: Ref.ObjectRef<List<LayoutTransitionRecordNode>>,
) : ResultCallback<JSONObject> {

    override fun onSuccess(result: JSONObject?) {
        try {
            if (result != null) {
                // Record data is assigned before the name is resolved, so if resolveModuleName
                // throws, the node keeps the new data and takes module as its name.
                layoutRecordNode.recordData = result
                layoutRecordNode.recordName = resolveModuleName(result, module)
            } else {
                layoutRecordNode.recordName = module
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            layoutRecordNode.recordName = module
        }
        hostDialog.onRecordNameResolved(layoutRecordNode, treeRef)
    }

    override fun onError(error: ZennonixTracker?) {
        layoutRecordNode.recordName = module
        hostDialog.onRecordNameResolved(layoutRecordNode, treeRef)
    }
}
