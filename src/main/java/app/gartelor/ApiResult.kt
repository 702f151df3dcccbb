package app.gartelor

import org.json.JSONObject

/**
 * One column of the job sheet list: the field's api name and label, where its value is read
 * (the job sheet, its service line item, or nowhere when the metadata has no such field) and the
 * field's metadata.
 */
data class ApiResult(
    val fieldId: String,
    val name: String,
    val label: String,
    val source: FieldSource,
    val fieldData: JSONObject,
) {
    enum class FieldSource { JOB_SHEET, SERVICE_LINE_ITEM, UNKNOWN }
}
