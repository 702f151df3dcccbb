/*
 * Turns record JSON into values that layout-rule criteria can compare. readRawFromRecord finds a
 * field's raw value, and normalizeForLayoutRuleCriteria reshapes it by the field's
 * `fsm_data_type`. Picklist types go through normalizePicklistStoredValue, and multiselect or
 * checklist types go through normalizeMultiSelectValue. Both replace stored keys with labels from
 * FormUtil.getPickListDisplayVsActual and turn none tokens into empty values. No state is kept
 * between calls.
 */
package com.example.dynamicfields.dordato

import com.example.dynamicfields.utils.FormUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads a field value from [JSONObject] record data using the field api name, honouring the
 * `parent_field` entry of the field metadata, and normalizes picklist / multiselect values
 * for layout-rule criteria.
 */
object LayoutRuleFieldValueUtil {

    /**
     * Matched after trim and lowercase, so " --NONE-- " counts as a none token.
     */
    private val NONE_PICKLIST_TOKENS = setOf(
        "-none-",
        "--none--",
    )

    /**
     * Compared lowercased in normalizeForLayoutRuleCriteria, so mixed-case entries such as
     * "taxRule" still match "taxrule".
     */
    private val PICKLIST_CRITERIA_TYPES = setOf(
        "picklist",
        "radiochoice",
        "paymentModePicklist",
        "depositPicklist",
        "pos",
        "statetax",
        "taxauthority",
        "taxexemption",
        "gsttreatment",
        "vattreatment",
        "taxtreatment",
        "taxregime",
        "taxRule",
        "picklistid",
    )

    /**
     * Null gives false, so callers must treat null themselves; any other value is tested by its
     * string form.
     */
    fun isNonePicklistToken(value: Any?): Boolean {
        if (value == null) {
            return false
        }
        return NONE_PICKLIST_TOKENS.contains(value.toString().trim().lowercase())
    }

    /**
     * Normalizes a stored picklist value through [FormUtil.getPickListDisplayVsActual].
     * Compound object payloads prefer `actual_value`, then `id`, then `name`.
     */
    private fun normalizePicklistStoredValue(rawValue: Any, fieldObject: JSONObject): Any {
        val key: String =
            when (rawValue) {
                is JSONObject -> {
                    // An object with a non-null `actual_value` returns early with that value as
                    // is; it is only checked for a none token and never looked up in the label
                    // map.
                    if (rawValue.has("actual_value") && !rawValue.isNull("actual_value")) {
                        val fromActual = rawValue.opt("actual_value") ?: ""
                        if (isNonePicklistToken(fromActual)) {
                            return ""
                        }
                        return fromActual
                    }
                    // Falls back to `id`, then `name`, then the whole object text; for example
                    // {"id":"","name":"Red"} yields the key "Red".
                    val idVal = rawValue.optString("id")
                    when {
                        !idVal.isNullOrEmpty() -> idVal
                        rawValue.optString("name").isNotEmpty() -> rawValue.optString("name")
                        else -> rawValue.toString()
                    }
                }
                else -> rawValue.toString().trim()
            }
        // Empty keys and none tokens both become "", so criteria see them as no selection.
        if (key.isEmpty() || isNonePicklistToken(key)) {
            return ""
        }
        val actualToDisplay = FormUtil.getPickListDisplayVsActual(fieldObject)
        if (actualToDisplay == null) {
            return key
        }
        // A key with no label, or an empty one, is kept: with map {"1":"Red"}, "1" becomes "Red"
        // and "2" stays "2".
        val mapped = actualToDisplay[key]?.takeIf { it.isNotEmpty() } ?: key
        // Checked again because a mapped label may itself be a none token.
        if (isNonePicklistToken(mapped)) {
            return ""
        }
        return mapped
    }

    private fun normalizeMultiSelectValue(rawValue: Any, fieldObject: JSONObject): Any? {
        // Arrays are used directly and strings are parsed as JSON array text. Any other type is
        // returned unchanged, without label mapping.
        val jsonArray: JSONArray = when (rawValue) {
            is JSONArray -> rawValue
            is String -> {
                // Empty text, "null" in any case and "[]" give an empty array before any parse is
                // tried.
                if (rawValue.isEmpty() || rawValue.equals("null", ignoreCase = true) || rawValue == "[]") {
                    return JSONArray()
                } else {
                    try {
                        JSONArray(rawValue)
                    } catch (_: Exception) {
                        // Text that is not a JSON array, such as "Red", becomes the one-element
                        // array ["Red"].
                        JSONArray().put(rawValue)
                    }
                }
            }
            else -> return rawValue
        }
        val actualToDisplay = FormUtil.getPickListDisplayVsActual(fieldObject)
        val result = ArrayList<String>()
        for (i in 0 until jsonArray.length()) {
            // Each element is turned into a string and trimmed; blank entries and none tokens are
            // dropped, so ["", "-None-", "a"] keeps only "a" before mapping.
            val k = jsonArray.opt(i)?.toString()?.trim().orEmpty()
            if (k.isEmpty() || isNonePicklistToken(k)) {
                continue
            }
            val label = if (actualToDisplay != null) {
                actualToDisplay[k]?.takeIf { it.isNotEmpty() } ?: k
            } else {
                k
            }
            result.add(label)
        }
        return JSONArray(result)
    }

    /**
     * Normalizes [rawValue] for layout-rule criteria using this field's metadata [fieldObject]
     * (picklist / multiselect shapes).
     */
    fun normalizeForLayoutRuleCriteria(rawValue: Any?, fieldObject: JSONObject?): Any? {
        // Null and JSON null become "" rather than null, so a missing value compares as empty.
        if (rawValue == null || rawValue == JSONObject.NULL) {
            return ""
        }
        if (fieldObject == null) {
            return rawValue
        }
        // A missing `fsm_data_type` gives "", which matches no branch, so the raw value is
        // returned.
        val dataType = fieldObject.optString("fsm_data_type").lowercase()
        // Currency picklists are only trimmed to text and are not mapped to labels.
        if (dataType == "currencypicklist".lowercase()) {
            if (isNonePicklistToken(rawValue)) {
                return ""
            }
            return rawValue.toString().trim()
        }
        // Set entries may be mixed case, so compare them lowercased too.
        if (PICKLIST_CRITERIA_TYPES.any { it.lowercase() == dataType }) {
            return normalizePicklistStoredValue(rawValue, fieldObject)
        }
        if (dataType == "multiselectpicklist".lowercase() || dataType == "multipicklist".lowercase() ||
            dataType == "checklist".lowercase()
        ) {
            return normalizeMultiSelectValue(rawValue, fieldObject)
        }
        return rawValue
    }

    /**
     * Reads the current value for [apiName], using [parentObject] for top-level `parent_field`,
     * then the record itself, then its `Tax` object.
     */
    @Throws(JSONException::class)
    fun readRawFromRecord(recordJson: JSONObject?, apiName: String, parentObject: JSONObject?): Any? {
        if (recordJson == null || apiName.isEmpty()) {
            return null
        }
        val fromParent = readFromParentField(recordJson, apiName, parentObject)
        // A JSON null from the parent object falls through to the record's own key.
        if (fromParent != null && fromParent != JSONObject.NULL) {
            return fromParent
        }
        if (recordJson.has(apiName)) {
            val v = recordJson.get(apiName)
            // A record key holding JSON null also falls through to the `Tax` lookup.
            if (v != null && v != JSONObject.NULL) {
                return v
            }
        }
        val taxObj = recordJson.optJSONObject("Tax")
        if (taxObj != null && taxObj.has(apiName)) {
            // Unlike the earlier steps, this may return JSONObject.NULL when `Tax` holds null for
            // the key.
            return taxObj.opt(apiName)
        }
        return null
    }

    private fun readFromParentField(recordJson: JSONObject, fieldName: String, parentObject: JSONObject?): Any? {
        if (parentObject == null) {
            return null
        }
        val parentField = parentObject.optJSONObject("parent_field") ?: return null
        if (parentField.length() == 0) {
            return null
        }
        // `sys_ref_name` names the record key whose value holds the parent object.
        val systemReferenceName = parentField.optString("sys_ref_name")
        if (systemReferenceName.isEmpty() || !recordJson.has(systemReferenceName)) {
            return null
        }
        val parentValue = recordJson.opt(systemReferenceName) ?: return null
        // The parent value may be an object or JSON text; text that does not parse gives null, so
        // the caller falls back to the record.
        val parentObj = when (parentValue) {
            is JSONObject -> parentValue
            else -> try {
                JSONObject(parentValue.toString())
            } catch (_: Exception) {
                return null
            }
        }
        if (!parentObj.has(fieldName)) {
            return null
        }
        return parentObj.opt(fieldName)
    }
}
