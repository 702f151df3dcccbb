/*
 * Turns a record's raw JSON values into display strings for read-only field views, choosing a
 * formatting route by the field's data type. getFormattedValue first resolves the field's API name
 * and data type from "api_name"/"data_type" or the "fsm_" fallback keys. It then dispatches to
 * private helpers for dates, datetimes, currency and multi-value lists, which rely on Formatter
 * and FormUtil for JSON reads, date parsing and currency printing. Exceptions are printed and
 * replaced by the default value, so callers always get a string back.
 */
package com.example.dynamicfields.utils

import android.content.Context
import app.annotations.Exported
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Utility for formatting field values in read mode.
 */
object ReadUtil {

    // ─── Private formatting helpers ──────────────────────────────────

    private fun formatCurrencyOrDouble(
        recordData: JSONObject, apiName: String, dataType: String,
        defaultValue: String, context: Context
    ): String {
        val value = getJsonString(recordData, apiName, defaultValue)
        // A missing key yields defaultValue, which is returned unformatted; a stored value equal
        // to the default string is treated the same way.
        if (value == defaultValue) return defaultValue

        // True for "grand_total" in any letter case, but only for "Total" spelled exactly; the
        // flag goes into two argument positions of printCurrency.
        val isGrandTotal = apiName.equals("Grand_Total", ignoreCase = true) || apiName == "Total"
        if (dataType.equals("currency", ignoreCase = true)) {
            val symbol = getCurrencySymbol(recordData, context)
            return FormUtil.printCurrency(value, symbol, isGrandTotal, context, isGrandTotal)
        }
        // "double" and "exchangecurrency" reach here and are returned as the raw stored string
        // with no symbol.
        return value
    }

    private fun formatDate(
        context: Context, recordData: JSONObject, apiName: String,
        field: JSONObject, defaultValue: String
    ): String {
        // The empty fallback makes a missing key and an empty stored string both fall back to
        // defaultValue.
        val rawDate = getJsonString(recordData, apiName, "")
        if (rawDate.isEmpty()) return defaultValue
        // The parse pattern comes from the field's "fsm_date_format" via Formatter;
        // "org_date_format" is the output pattern.
        val orgDateFormat = Formatter.getOrgDateFormat(getJsonString(field, "fsm_date_format", ""), context)
        val displayFormat = getJsonString(field, "org_date_format", "")
        return try {
            formatDateTime(context, rawDate, orgDateFormat, displayFormat)
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        }
    }

    private fun formatDateTime(
        context: Context, recordData: JSONObject, apiName: String,
        field: JSONObject, defaultValue: String
    ): String {
        val rawDate = getJsonString(recordData, apiName, "")
        if (rawDate.isEmpty()) return defaultValue
        // Same flow as formatDate, except that the parse pattern comes from
        // Formatter.getTimeFormatFormat.
        val orgDatetimeFormat = Formatter.getTimeFormatFormat(getJsonString(field, "fsm_date_format", ""), context)
        val displayFormat = getJsonString(field, "org_date_format", "")
        return try {
            formatDateTime(context, rawDate, orgDatetimeFormat, displayFormat)
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        }
    }

    /**
     * On a parse or format failure this returns the raw value unchanged, not defaultValue, so
     * callers may show the unformatted string.
     */
    private fun formatDateTime(context: Context, value: String, format: String, displayFormat: String): String {
        return try {
            val date = Formatter.parseDate(format, value, context)
            Formatter.formatDateLocale(displayFormat, date, context)
        } catch (e: Exception) {
            e.printStackTrace()
            value
        }
    }

    @Throws(JSONException::class)
    private fun formatMultiSelectPicklist(recordData: JSONObject, apiName: String, defaultValue: String): String {
        // optJSONArray gives null when the key is absent or holds a non-array, such as a plain
        // string, so those cases show defaultValue.
        val array = recordData.optJSONArray(apiName)
        if (array == null || array.length() == 0) return defaultValue
        val builder = StringBuilder()
        for (i in 0 until array.length()) {
            if (i > 0) builder.append(", ")
            // Each element is appended via its string form, so ["A","B"] becomes "A, B".
            builder.append(array.get(i))
        }
        return builder.toString()
    }

    /**
     * Only the first present key is read: if "currency_symbol" exists but is empty,
     * "$currency_symbol" is skipped and FormUtil's default symbol is used.
     */
    fun getCurrencySymbol(recordData: JSONObject, context: Context): String {
        var symbol = ""
        try {
            if (recordData.has("currency_symbol")) {
                symbol = recordData.optString("currency_symbol", "")
            } else if (recordData.has("\$currency_symbol")) {
                symbol = recordData.optString("\$currency_symbol", "")
            }
            if (symbol.isEmpty()) {
                symbol = FormUtil.getDefaultCurrencySymbol(context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return symbol
    }

    private fun getJsonString(jsonObject: JSONObject, name: String, defaultResponse: String): String {
        return Formatter.getJsonString(jsonObject, name, defaultResponse)
    }

    /**
     * Formats a field value using field metadata and record data.
     *
     * ```kotlin
     * val value = ReadUtil.getFormattedValue(context, field, recordData)
     * ```
     */
    @Exported
    @JvmStatic
    fun getFormattedValue(context: Context, field: JSONObject, recordData: JSONObject): String {
        // This overload uses the other overload's default value of "--".
        val baseField = resolveFieldApiName(field)
        val baseDataType = resolveFieldDataType(field)
        return getFormattedValue(context, baseField, baseDataType, field, recordData)
    }

    /**
     * Formats a field value with explicit API name, data type, and field.
     *
     * ```kotlin
     * val value = ReadUtil.getFormattedValue(context, "Status", "picklist", field, recordData)
     * ```
     */
    @Exported
    @JvmStatic
    fun getFormattedValue(
        context: Context,
        apiName: String,
        dataType: String,
        field: JSONObject,
        recordData: JSONObject?,
        defaultValue: String = "--"
    ): String {
        if (recordData == null) return defaultValue

        return try {
            // Type matching is case-sensitive, and any unlisted type, including an empty one,
            // yields defaultValue.
            when (dataType) {
                "label", "text", "textarea", "email", "phone", "url", "website", "autonumber", "picklist", "radiochoice", "integer", "bigint" ->
                    getJsonString(recordData, apiName, defaultValue)

                "currencypicklist" ->
                    getJsonString(recordData, apiName, defaultValue)

                "datetime" ->
                    formatDateTime(context, recordData, apiName, field, defaultValue)

                "date" ->
                    formatDate(context, recordData, apiName, field, defaultValue)

                "multiselectpicklist" ->
                    formatMultiSelectPicklist(recordData, apiName, defaultValue)

                "double", "currency", "exchangecurrency" ->
                    formatCurrencyOrDouble(recordData, apiName, dataType, defaultValue, context)

                "boolean", "businessregistered" ->
                    recordData.optBoolean(apiName, false).toString()

                "ownerlookup", "userlookup", "lookup" -> {
                    // A missing or non-object lookup becomes an empty object, so the fallback
                    // chain below ends at defaultValue.
                    val obj = recordData.optJSONObject(apiName) ?: JSONObject()
                    // Key presence picks the text in this order: "Name", then "name", then
                    // "label", then defaultValue.
                    obj.optString("Name", obj.optString("name", obj.optString("label", defaultValue)))
                }

                "multiselectlookup", "multiuserlookup" -> {
                    val array = recordData.optJSONArray(apiName)
                    // This return leaves the whole function directly, not just the when branch.
                    if (array == null || array.length() == 0) return defaultValue
                    val builder = StringBuilder()
                    for (i in 0 until array.length()) {
                        if (i > 0) builder.append(", ")
                        val child = array.get(i)
                        if (child is JSONObject) {
                            // Object elements use "Name", "name", "full_name", then "label"; for
                            // example [{"name":"Ann"},"Bob"] gives "Ann, Bob".
                            builder.append(child.optString("Name", child.optString("name", child.optString("full_name", child.optString("label", defaultValue)))))
                        } else {
                            builder.append(child.toString())
                        }
                    }
                    builder.toString()
                }

                else -> defaultValue
            }
        } catch (e: Exception) {
            // Catches JSON access errors from any branch, so a failing field renders as
            // defaultValue.
            e.printStackTrace()
            defaultValue
        }
    }

    /**
     * Returns the color configured for the given picklist value, or null.
     */
    @Exported
    @JvmStatic
    fun getPicklistColor(field: JSONObject, value: String): String? {
        return try {
            // The map lookup returns null when the value has no configured color.
            FormUtil.getPickListWithColor(field)[value]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Checks if the field is readable based on view_type permissions.
     */
    @Exported
    @JvmStatic
    fun isFieldReadable(field: JSONObject): Boolean {
        val viewType = field.optJSONObject("view_type")
        // A field is unreadable only when "view_type" exists and its "read" is false; a missing
        // "read" key counts as readable.
        if (viewType != null && !viewType.optBoolean("read", true)) return false
        return true
    }

    /**
     * Resolve or extract field api name
     */
    @Exported
    @JvmStatic
    fun resolveFieldApiName(field: JSONObject): String {
        val apiName = field.optString("api_name", "")
        if (apiName.isNotEmpty()) {
            return apiName
        }
        val apiField = field.optString("fsm_field_api_name", "")
        // Keeps the text after the first "___": "Service___Status" gives "Status", and "a___b___c"
        // gives "b___c".
        return if (apiField.contains("___")) {
            apiField.substringAfter("___")
        } else apiField
    }

    @Exported
    @JvmStatic
    fun resolveFieldDataType(field: JSONObject): String {
        val dataType = field.optString("data_type", "")
        if (dataType.isNotEmpty()) {
            return dataType
        }
        // Returns an empty string when neither key is set, which getFormattedValue renders as
        // defaultValue.
        return field.optString("fsm_data_type", "");
    }

    @Exported
    @JvmStatic
    fun resolveFieldLabel(field: JSONObject): String{
        val label = field.optString("display_label", "")
        if (label.isNotEmpty()) {
            return label
        }
        // Falls back to "fsm_field_label", and to an empty string when neither label key is set.
        return field.optString("fsm_field_label", "");
    }
}
