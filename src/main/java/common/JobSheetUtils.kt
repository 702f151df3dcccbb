package common

import org.json.JSONObject

/**
 * Job sheet record helpers for sheets opened from local storage.
 */
object JobSheetUtils {

    /** Points the record's Layout at the stored layout (its id and name). */
    fun mergeLayout(layout: JSONObject, record: JSONObject) {
        record.put("Layout", JSONObject().put("id", layout.optString("id")).put("name", layout.optString("name")))
    }

    /** A record whose layout is not stored locally keeps no Layout reference. */
    fun removeFields(record: JSONObject) {
        record.remove("Layout")
    }
}
