/*
 * Turns a list configuration plus job sheet and line item field metadata into the fields a job
 * sheet list shows. fromJson takes the fields array of the first Job_Sheets entry, resolves each
 * item's metadata by id, form fields before line item fields, or by api name when it has no id,
 * and derives source, label and merged data from that. With no configuration or no usable items it
 * falls back to four default fields. Malformed non-blank input makes the org.json constructors
 * throw, uncaught here.
 */
package app.gartelor

import org.json.JSONArray
import org.json.JSONObject

/**
 * isLegacyFallback marks the default field set; needsMetadataRefresh marks that some configured id
 * matched no known field.
 */
data class GarteLorListFieldConfiguration(
    val fields: List<ApiResult>,
    val isLegacyFallback: Boolean, val needsMetadataRefresh: Boolean
) {
    companion object {
        private const val JOB_SHEET_API_NAME = "Job_Sheets"

        fun fromJson(
            configJson: String?,
            fieldArrayJson: String?,
            lineItemFieldArrayJson: String?
        ): GarteLorListFieldConfiguration {
            val formFields = parseFieldObjects(fieldArrayJson)
            val lineItemFields = parseFieldObjects(lineItemFieldArrayJson)
            val listConfiguration = parseGarteLorFields(configJson)
            if (listConfiguration == null || listConfiguration.length() == 0) {
                return GarteLorListFieldConfiguration(
                    defaultFields(formFields),
                    isLegacyFallback = true,
                    needsMetadataRefresh = false
                )
            }

            var needsMetadataRefresh = false
            val fields = mutableListOf<ApiResult>()
            for (i in 0 until listConfiguration.length()) {
                val item = listConfiguration.optJSONObject(i) ?: continue
                // Items that are not objects or have a blank api_name are dropped without touching
                // needsMetadataRefresh.
                val apiName = item.optString("api_name").takeIf { it.isNotBlank() } ?: continue
                val rawFieldId = item.optString("id")
                // A missing id reads as an empty string and a literal "null" is treated alike;
                // both become "", so findById returns null and the api name lookup applies.
                val fieldId = if (rawFieldId.isBlank() || rawFieldId == "null") {
                    ""
                } else {
                    rawFieldId
                }
                val formField = findById(formFields, fieldId)
                val lineItemField = findById(lineItemFields, fieldId)
                // Fields without an id are matched by api name; unmatched ids need fresh metadata
                val metadata = when {
                    fieldId.isEmpty() -> findByApiName(formFields, apiName)
                    formField != null -> formField
                    lineItemField != null -> lineItemField
                    else -> {
                        needsMetadataRefresh = true
                        null
                    }
                }
                // Without metadata, an id-less item is JOB_SHEET and an unmatched id UNKNOWN; with
                // metadata, only a line item match gives SERVICE_LINE_ITEM, so an id in both lists
                // counts as a form field.
                val source = if (metadata == null) {
                    if (fieldId.isEmpty()) ApiResult.FieldSource.JOB_SHEET else ApiResult.FieldSource.UNKNOWN
                } else if (fieldId.isEmpty() || formField != null) {
                    ApiResult.FieldSource.JOB_SHEET
                } else {
                    ApiResult.FieldSource.SERVICE_LINE_ITEM
                }
                // First non-blank of the item's field_label, fieldlabel and label, then metadata
                // field_label, then api name; {"api_name":"Due","label":"Due On"} gives "Due On".
                val label = item.optString("field_label").takeIf { it.isNotBlank() }
                    ?: item.optString("fieldlabel").takeIf { it.isNotBlank() }
                    ?: item.optString("label").takeIf { it.isNotBlank() }
                    ?: metadata?.optString("field_label").orEmpty().takeIf { it.isNotBlank() }
                    ?: apiName
                fields.add(
                    ApiResult(
                        fieldId = fieldId,
                        name = apiName,
                        label = label,
                        source = source,
                        fieldData = mergeFieldObject(metadata, item, apiName)
                    )
                )
            }
            // A configuration with no usable items falls back to defaults as if absent, keeping
            // the refresh flag.
            return if (fields.isEmpty()) {
                GarteLorListFieldConfiguration(
                    defaultFields(formFields),
                    isLegacyFallback = true,
                    needsMetadataRefresh = needsMetadataRefresh
                )
            } else {
                GarteLorListFieldConfiguration(fields, isLegacyFallback = false, needsMetadataRefresh)
            }
        }

        /**
         * Returns the fields array of the first entry whose api_name is exactly Job_Sheets, or
         * null; the search stops there even if that entry lacks fields.
         */
        private fun parseGarteLorFields(configJson: String?): JSONArray? {
            if (configJson.isNullOrBlank()) return null
            val configuration = JSONArray(configJson)
            for (i in 0 until configuration.length()) {
                val item = configuration.optJSONObject(i) ?: continue
                if (item.optString("api_name") == JOB_SHEET_API_NAME) {
                    return item.optJSONArray("fields")
                }
            }
            return null
        }

        /**
         * Expects an object with a fields array; entries that are not objects are dropped.
         */
        private fun parseFieldObjects(fieldArrayJson: String?): List<JSONObject> {
            if (fieldArrayJson.isNullOrBlank()) return emptyList()
            val fields = JSONObject(fieldArrayJson).optJSONArray("fields") ?: return emptyList()
            return (0 until fields.length()).mapNotNull { index -> fields.optJSONObject(index) }
        }

        private fun findById(fields: List<JSONObject>, fieldId: String): JSONObject? {
            if (fieldId.isEmpty()) return null
            return fields.find { field -> field.optString("id") == fieldId }
        }

        private fun findByApiName(fields: List<JSONObject>, apiName: String?): JSONObject? {
            return fields.find { field -> field.optString("api_name") == apiName }
        }

        /**
         * Deep-copies the metadata, overlays every item key so item values win, then forces
         * api_name: metadata {"id":"5","field_label":"Stage"} and item {"label":"State"} for
         * Status give both labels, id 5 and api_name Status.
         */
        private fun mergeFieldObject(
            metadata: JSONObject?,
            fallback: JSONObject,
            apiName: String
        ): JSONObject {
            val fieldData = metadata?.let { JSONObject(it.toString()) } ?: JSONObject()
            val keys = fallback.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                fieldData.put(key, fallback.opt(key))
            }
            fieldData.put("api_name", apiName)
            return fieldData
        }

        /**
         * Always Name, Status, Service, Description in order; a name absent from form metadata
         * gets an object with only api_name, an empty id and the api name as label.
         */
        private fun defaultFields(formFields: List<JSONObject>): List<ApiResult> {
            return listOf("Name", "Status", "Service", "Description").map { apiName ->
                val field = findByApiName(formFields, apiName)?.let { JSONObject(it.toString()) }
                    ?: JSONObject()
                field.put("api_name", apiName)
                ApiResult(
                    fieldId = field.optString("id"),
                    name = apiName,
                    label = field.optString("field_label").ifBlank { apiName },
                    source = ApiResult.FieldSource.JOB_SHEET,
                    fieldData = field
                )
            }
        }

        /**
         * No fields and neither flag set, unlike the legacy fallback, which always has four.
         */
        fun emptyConfiguration(): GarteLorListFieldConfiguration {
            return GarteLorListFieldConfiguration(
                emptyList(),
                isLegacyFallback = false,
                needsMetadataRefresh = false
            )
        }
    }

    /**
     * Matches Status in any case only from the job sheet source, so a legacy fallback always
     * returns true.
     */
    fun hasStatusGarteLorField(): Boolean {
        return fields.any {
            it.name.equals("Status", ignoreCase = true) &&
                    it.source == ApiResult.FieldSource.JOB_SHEET
        }
    }
}
