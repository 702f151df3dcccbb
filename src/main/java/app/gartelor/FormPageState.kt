package app.gartelor

import org.json.JSONArray
import org.json.JSONObject

/**
 * The job sheet fields as the page shows them: the related-list layout ids and the fields of the
 * job sheet and service line item metadata.
 */
class FieldsState private constructor(
    val layoutIds: String?,
    val jobSheetFields: JSONArray,
    val lineItemFields: JSONArray,
) {
    companion object {
        fun create(layoutIds: String?, jobSheetMeta: String?, lineItemMeta: String?): FieldsState =
            FieldsState(layoutIds, fieldsOf(jobSheetMeta), fieldsOf(lineItemMeta))

        fun empty(): FieldsState = create(null, null, null)

        /** A module's metadata holds its fields under "fields"; none or unreadable gives none. */
        private fun fieldsOf(meta: String?): JSONArray =
            try {
                if (meta.isNullOrEmpty()) JSONArray() else JSONObject(meta).optJSONArray("fields") ?: JSONArray()
            } catch (e: Exception) {
                JSONArray()
            }
    }
}

/** What the job sheet page shows: the fields, and whether they load, failed or aren't set up. */
data class FormPageState(
    val state: FieldsState,
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val isNotConfigured: Boolean = false,
)
