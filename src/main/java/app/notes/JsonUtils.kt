/*
 * Reads values and typed lists out of org.json objects and JSON text. Bad or missing input mostly
 * becomes null or an empty list, and the exception is logged. Typed lists are made by turning a
 * JSONArray back into text, which Gson then reads as a List of the given class through ListOf.
 * parseJsonArrayList runs each array element through parseJsonObject, which stamps every record
 * with its raw text, the parse time and a source tag before Gson maps it. The three @JvmStatic
 * members forward to DataFormatter unchanged.
 */
package app.notes

import app.analytics3.ZennonixTracker
import com.google.gson.Gson
import com.zoho.platform.fsm.utils.ListOf
import org.json.JSONArray
import org.json.JSONObject

object JsonUtils {

    /** DataFormatter.getStringField under the name the Java screens call it by. */
    @JvmStatic
    fun getStringField(record: JSONObject?, apiName: String?, defaultValue: String?): String? =
        DataFormatter.getStringField(record, apiName, defaultValue)

    @JvmStatic
    fun formatCurrency(number: String?, currencySymbol: String?, isGrandTotal: Boolean?, isGroupedFormat: Boolean?): String? =
        DataFormatter.formatCurrency(number, currencySymbol, isGrandTotal, isGroupedFormat)

    @JvmStatic
    fun copyRecordToFormData(record: JSONObject?, formData: JSONObject?): JSONObject? =
        DataFormatter.copyRecordToFormData(record, formData)

    /**
     * Never returns null. The result is an empty list when jsonObj is null, the key is missing or
     * JSON null, the value is not an array, or Gson yields null. A Gson failure on the elements is
     * logged and also gives an empty list.
     */
    fun <T> getListFromJsonOrEmpty(
        jsonObj: JSONObject?,
        key: String,
        cls: Class<T>,
    ): List<T> {
        return try {
            if (jsonObj != null && jsonObj.hasNonNullKey(key) && jsonObj[key] is JSONArray) jsonObj.getJSONArray(
                key
            ).toList(cls) ?: arrayListOf() else arrayListOf()
        } catch (e: java.lang.Exception) {
            ZennonixTracker.ERROR_LOGGER.logExceptionWithTag("extractListFromJson()", e)
            arrayListOf()
        }
    }

    fun findValueInJsonString(
        jsonString: String,
        key: String,
    ): String? {
        // Text that does not start with '{' returns null without being parsed. This includes text
        // with leading whitespace and JSON arrays.
        if (jsonString.isNotEmpty() && jsonString.startsWith("{")) {
            try {
                val json: JSONObject = JSONObject(jsonString)
                return findValueByPath(json, key)
            } catch (e: java.lang.Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(e)
                return null
            }
        } else {
            return null
        }
    }

    /**
     * A path with '/' walks one key per segment. It descends while the value is an object and
     * returns the first value that is not an object, as text. For {"a":{"b":"x"}}, "a/b" gives
     * "x", and "a/c" gives "" because optString yields an empty string for a missing key. If every
     * segment is an object, the loop ends and the method returns null. A path without '/' returns
     * null when the key is absent.
     */
    fun findValueByPath(
        json: JSONObject,
        path: String,
    ): String? {
        var json = json
        try {
            if (path.contains("/")) {
                for (key in path.split("/")) {
                    if (json.opt(key) is JSONObject) {
                        json = json.optJSONObject(key) ?: JSONObject()
                    } else {
                        return json.optString(key)
                    }
                }
            } else if (json.has(path)) {
                return json.optString(path)
            }
        } catch (e: java.lang.Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
        return null
    }

    /**
     * Unlike the other parsers this logs nothing. Null, malformed or mismatched text all give an
     * empty list.
     */
    fun <T> parseJsonList(jsonString: String?, cls: Class<T>): List<T> {
        return try {
            val gson = Gson()
            val model = gson.fromJson<List<T>>(jsonString, ListOf(cls))
            model ?: arrayListOf<T>()
        } catch (e: java.lang.Exception) {
            arrayListOf<T>()
        }
    }

    fun <T> parseJsonArrayList(
        arrayStr: String?,
        source: String,
        cls: Class<T>,
    ): List<T>? {
        // A null arrayStr gives null, not an empty list. An element that is not a JSON object
        // makes getJSONObject throw, so the whole result becomes null. Elements that
        // parseJsonObject rejects are only skipped.
        try {
            if (arrayStr != null) {
                val outputList = mutableListOf<T>()
                val jsonArray = JSONArray(arrayStr)
                for (i in 0 until jsonArray.length()) {
                    val jsonObj = jsonArray.getJSONObject(i)
                    val jsonStr = jsonObj.toString()
                    val model = parseJsonObject(jsonStr, source, cls)
                    model?.let { outputList.add(it) }
                }
                return outputList
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
        return null
    }

    /**
     * returns list type of <T> or null
     */
    fun <T> getListFromJson(jsonObj: JSONObject?, key: String, cls: Class<T>): List<T>? {
        // Returns null in every case where getListFromJsonOrEmpty gives an empty list. An empty
        // JSON array still yields an empty list, so callers can tell an absent list from an empty
        // one.
        try {
            if (jsonObj != null && jsonObj.hasNonNullKey(key)) {
                if (jsonObj[key] is JSONArray) {
                    return jsonObj.getJSONArray(key).toList(cls)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logExceptionWithTag("extractListFromJson()", e)
        }
        return null
    }

    fun <T> parseJsonObject(jsonString: String?, source: String, cls: Class<T>): T? {
        try {
            if (jsonString != null) {
                val jsonConverted = JSONObject(jsonString)
                // rawJson holds the text as passed in, before these three keys are added. Any keys
                // of the same names in the input are overwritten. updatedDateTime is epoch
                // milliseconds as a string.
                jsonConverted.put("rawJson", jsonString)
                jsonConverted.put("updatedDateTime", System.currentTimeMillis().toString())
                jsonConverted.put("updatedSource", source)
                return Gson().fromJson(jsonConverted.toString(), cls)
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
        return null
    }

    fun <T> fromJsonToList(s: String?, type: Class<T>?): List<T>? {
        // Nothing is caught here: malformed text throws to the caller, and null text gives null.
        return Gson().fromJson(s, ListOf(type))
    }

    fun getJsonArrayString(sourceJsonObj: JSONObject, key: String): String? {
        return try {
            // Returns null for a missing key, a JSON null, or a value that is not an array, since
            // optJSONArray then returns null.
            if (sourceJsonObj.has(key) && sourceJsonObj.isNull(key).not()) {
                val jsonArr = sourceJsonObj.optJSONArray(key)
                if (jsonArr != null) return jsonArr.toString()
            }
            null
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
            null
        }
    }

    private fun <T> JSONArray.toList(type: Class<T>): List<T>? {
        return Gson().fromJson(this.toString(), ListOf(type))
    }

    private fun JSONObject.hasNonNullKey(key: String): Boolean {
        return has(key) && !isNull(key)
    }

    /**
     * Never null: both a missing preference and a null from Pref become an empty string.
     */
    @JvmStatic
    /** The org's distance unit ("KM" or miles), stored by the sync under AppConstants.distanceUnitLabel. */
    fun getTripUnitByOrg(): String = Pref.getString(AppConstants.distanceUnitLabel, "") ?: ""

    fun JSONObject.getStringOrEmpty(key: String): String {
        return try {
            // Blank text and the literal text "null" both become "", and so does a missing key.
            // For {"k":"null"} the result is "", not the four letters. A value with padding that
            // is not blank keeps its padding.
            var value = optString(key).ifBlank { null }
            if (value == "null") value = null
            value ?: ""
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
            ""
        }
    }
}
