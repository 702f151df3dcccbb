package com.example.dynamicfields.utils

import org.json.JSONArray
import org.json.JSONObject

/**
 * Label fields of a table row. A row opened as a plain form shows, for each label field, the text
 * that the row holds for it (TableSection.buildRowEditPattern prepares the fields, FieldsForm reads
 * them back).
 */
object TableLabelUtil {
    private const val ROW_VALUE = "table_label_value"

    /** Copies of [templateFields]; each label field that [row] has a value for carries that value. */
    @JvmStatic
    fun prepareFields(templateFields: JSONArray, row: JSONObject): JSONArray {
        val prepared = JSONArray()
        for (i in 0 until templateFields.length()) {
            val field = templateFields.optJSONObject(i)
            if (field == null) {
                prepared.put(templateFields.opt(i))
                continue
            }
            val copy = JSONObject(field.toString())
            val api = ReadUtil.resolveFieldApiName(copy)
            if (ReadUtil.resolveFieldDataType(copy).equals("label", ignoreCase = true) && row.has(api)) {
                copy.put(ROW_VALUE, row.optString(api))
            }
            prepared.put(copy)
        }
        return prepared
    }

    @JvmStatic
    fun isTableLabel(field: JSONObject?): Boolean = field?.has(ROW_VALUE) == true

    @JvmStatic
    fun getValue(field: JSONObject?): String = field?.optString(ROW_VALUE, "") ?: ""
}
