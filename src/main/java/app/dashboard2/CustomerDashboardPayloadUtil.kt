/*
 * Builds the JSON request body that runs a single dashboard component. mapComponentsById reads the
 * components of the first "Analytics" entry in a detail response and keys independent copies of
 * them by id. buildDashboardRequestBody copies one of those components and keeps only whitelisted
 * keys. It then adds default analytics, substitutes the record id and the date criteria, and wraps
 * the result as {"components":[component]} with a JSON media type.
 */
package app.dashboard2

import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import org.json.JSONArray
import org.json.JSONObject

internal object CustomerDashboardPayloadUtil {
    const val mediaTypeJson = "application/json; charset=utf-8"
    const val analyticsKey = "Analytics"
    const val componentsKey = "components"
    const val bucketsKey = "buckets"
    const val bucketValuesKey = "bucket_values"
    const val criteriaKey = "criteria"
    const val valueKey = "value"

    /**
     * Only these keys are copied into the outgoing component; any other key, or a listed key
     * holding JSON null, is dropped.
     */
    val allowedKeys = setOf(
        "filters",
        "buckets",
        "group_by",
        "apply_date_filter",
        "date_filter",
        "aggregate_functions",
        "custom_view",
        "joins",
        "module",
        "type",
        "favorite",
        "component_props",
        "item_props",
        "analytics",
        "id",
        "name",
    )

    /**
     * Returns an empty map when the array, its first object or the components array is missing.
     * Components with no or empty "id" are skipped, and a later duplicate id overwrites an earlier
     * one.
     */
    fun mapComponentsById(detailJson: JSONObject): Map<String, JSONObject> {
        val analytics = detailJson.optJSONArray(analyticsKey) ?: return emptyMap()
        val first = analytics.optJSONObject(0) ?: return emptyMap()
        val raws = first.optJSONArray(componentsKey) ?: return emptyMap()
        val map = mutableMapOf<String, JSONObject>()
        for (i in 0 until raws.length()) {
            val raw = raws.getJSONObject(i)
            val id = raw.optString("id")
            if (id.isNotEmpty()) {
                // Round-tripping through toString gives a separate copy, so mutating a returned
                // object leaves detailJson unchanged.
                map[id] = JSONObject(raw.toString())
            }
        }
        return map
    }

    fun buildDashboardRequestBody(
        componentJson: JSONObject,
        recordId: String,
        dateCriteria: String,
        dashboardId: String,
        dashboardName: String,
    ): RequestBody {
        // Filtered values share nested objects with this clone, so the in-place edits below never
        // reach the caller's componentJson.
        val clone = JSONObject(componentJson.toString())
        val filtered = JSONObject()
        for (key in allowedKeys) {
            if (clone.has(key) && !clone.isNull(key)) {
                filtered.put(key, clone.get(key))
            }
        }
        // The default is added only when the component has no analytics or it was null, and it is
        // added before record id substitution.
        if (!filtered.has("analytics")) {
            filtered.put(
                "analytics",
                JSONObject().apply {
                    put("id", dashboardId)
                    put("name", dashboardName)
                }
            )
        }
        // A matching string is replaced whole and case-insensitively, e.g. "${recordid}" or
        // "id=${RECORDID}" both become just the record id.
        replaceRecordId(filtered, recordId)
        applyDateCriteria(filtered, dateCriteria)
        val payload = JSONObject()
            .put(componentsKey, JSONArray().put(filtered))
            .toString()
        return payload.toRequestBody(mediaTypeJson.toMediaTypeOrNull())
    }

    // Recursively replaces every string value containing the RECORDID placeholder with the record id.
    private fun replaceRecordId(node: JSONObject, recordId: String) {
        // Recursion enters nested objects and object elements of arrays, but plain strings inside
        // arrays are left untouched.
        node.keys().forEach { key ->
            when (val value = node.get(key)) {
                is JSONObject -> replaceRecordId(value, recordId)
                is JSONArray -> value.forEachObject { replaceRecordId(it, recordId) }
                is String -> if (value.contains("RECORDID", ignoreCase = true)) {
                    node.put(key, recordId)
                }
            }
        }
    }

    // Replaces a macro value in the first bucket's first criteria with the given date criteria.
    private fun applyDateCriteria(payload: JSONObject, dateCriteria: String) {
        val buckets = payload.optJSONArray(bucketsKey) ?: return
        val firstBucket = buckets.optJSONObject(0) ?: return
        val values = firstBucket.optJSONArray(bucketValuesKey) ?: return
        val firstValue = values.optJSONObject(0) ?: return
        val criteria = firstValue.optJSONObject(criteriaKey) ?: return
        val current = criteria.optString(valueKey)
        // Only a macro-style value such as "${THISMONTH}" is overwritten; a literal value is kept,
        // and the payload is unchanged if any level of buckets, bucket_values or criteria is
        // missing.
        if (current.contains("\${")) {
            criteria.put(valueKey, dateCriteria)
        }
    }

    private inline fun JSONArray.forEachObject(action: (JSONObject) -> Unit) {
        for (i in 0 until length()) {
            // Non-object elements such as strings and numbers are skipped rather than failing.
            val item = optJSONObject(i) ?: continue
            action(item)
        }
    }
}
