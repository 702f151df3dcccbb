package app.utils

import app.strings.FieldsSingleton

/** The colour a pick list field's metadata gives one of its values. */
object PickListColorUtil {
    /**
     * The "#rrggbb" colour code of [value] among the pick list values of [fieldApiName] in
     * [module], or null when the field, the value or its colour is unknown.
     */
    fun getColor(module: String, value: String, fieldApiName: String): String? {
        val values = FieldsSingleton.getFieldMeta(module, fieldApiName)?.optJSONArray("picklist_values") ?: return null
        for (i in 0 until values.length()) {
            val pick = values.optJSONObject(i) ?: continue
            if (pick.optString("actual_value") == value || pick.optString("display_value") == value) {
                return pick.optString("color_code").ifEmpty { null }
            }
        }
        return null
    }
}
