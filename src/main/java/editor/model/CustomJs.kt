package editor.model

import org.json.JSONArray

// Serializes the scripts into a JSON array string; empty when there are none.
fun List<RteItem>?.toJsonArray(): String {
    // Null and empty lists both yield an empty string, not "[]".
    return this?.takeIf { it.isNotEmpty() }?.map { it.toJson() }?.let { JSONArray(it).toString() }
        ?: ""
}
