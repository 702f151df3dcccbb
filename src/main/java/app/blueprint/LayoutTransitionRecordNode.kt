package app.blueprint

import org.json.JSONArray
import org.json.JSONObject

// A record with its outgoing transitions and the layout, form and notes state attached to it.
data class LayoutTransitionRecordNode(
    val recordId: String,
    val module: String,
    val parentId: String,
    val transitions: JSONArray,
    val layoutTaskId: String,
    val layoutId: String,
    var recordName: String = "",
    var recordData: JSONObject = JSONObject(),
    var formData: JSONObject = JSONObject(),
    var filled: Boolean = false,
    var layoutPattern: JSONObject = JSONObject(),
    var notesText: String = "",
    var geotaggingData: JSONObject? = null
) {
    /** The record the node stands for (its id) and that record's module. */
    fun getRecordIdentifier() = recordId

    fun getModuleName() = module

    /**
     * Both ids must be non-empty; a layout id without its task id gives no target.
     */
    fun hasLayoutTarget() = layoutId.isNotEmpty() && layoutTaskId.isNotEmpty()

    fun hasActionableTransition(): Boolean {
        for (i in 0 until transitions.length()) {
            // Entries that are not JSON objects are skipped; an empty array returns false.
            val obj = transitions.optJSONObject(i) ?: continue
            // Types 2, 3 and 5 always count; type 4 only when it carries a location failure.
            when (LayoutTransitionTree.resolveType(obj.opt("type"))) {
                2,
                3 -> return true
                4 ->
                    if (obj.optString("location_failure").isNotEmpty()) return true
                5 -> return true
            }
        }
        return false
    }

    /**
     * Either a full layout target or one actionable transition is enough to count as complete.
     */
    fun isComplete(): Boolean = hasLayoutTarget() || hasActionableTransition()

    fun hasSpecialTransition(): Boolean {
        for (i in 0 until transitions.length()) {
            val obj = transitions.optJSONObject(i) ?: continue
            // Returns at the first match, so later entries are not checked.
            if (LayoutTransitionTree.isNotesType(obj.opt("type"))) return true
        }
        return false
    }
}
