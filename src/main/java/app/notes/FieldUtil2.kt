/*
 * Resolves module names to detail screens and reads per-module field metadata from the cached JSON
 * stored under "<module> Meta_New", whose "Sync_Data" string holds an object with a "fields"
 * array. All members live in the companion object, so callers use them without an instance, and
 * the only shared state is the color cache that getColorCode fills and clear or clearColorCache
 * empties. The metadata readers repeat one walk: fetch the cached JSON, parse Sync_Data, scan
 * fields by api_name, and return a fallback when the cache is missing or parsing throws. Tax
 * lookups fall back from a top-level key to a nested "Tax" JSON string.
 */
package app.notes

import android.content.Context
import app.analytics3.ZennonixTracker
import app.permissions.PermissionUtils
import com.example.dynamicfields.ErrorResponse
import com.zoho.platform.fsm.assets.detail.AssetDetailActivity
import com.zoho.platform.fsm.company.detail.CompanyDetailActivity
import com.zoho.platform.fsm.contact.detail.ContactDetailActivity
import com.zoho.platform.fsm.estimate.detail.EstimateDetailActivity
import com.zoho.platform.fsm.requests.detail.RequestDetailActivity
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import com.zoho.platform.fsm.servicepart.detail.ProductDetailActivity
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class FieldUtil2 {

    companion object helper {
        /**
         * Keyed by "module_fieldName_value" and it also stores null, so getColorCode checks
         * containsKey rather than the value to tell a known "no color" from a miss. Nothing evicts
         * entries; the map grows until clear or clearColorCache runs.
         */
        private var colorCache: MutableMap<String, String?> = LinkedHashMap()

        /**
         * Returns class for detail activity based on module.
         */
        fun getDetailActivity(apiName: String): Class<*>? {
            // Any module name not listed here, including different letter case, gives null, so
            // callers must handle the null.
            return when (apiName) {
                "Products" -> ProductDetailActivity::class.java
                "Requests" -> RequestDetailActivity::class.java
                "Work_Orders" -> WoDetailActivity::class.java
                "Service_Appointments" -> ScheduleDetailActivity::class.java
                "Estimates" -> EstimateDetailActivity::class.java
                "Assets" -> AssetDetailActivity::class.java
                "Accounts" -> CompanyDetailActivity::class.java
                "Contacts" -> ContactDetailActivity::class.java
                else -> null
            }
        }

        /**
         * Returns detail activity class for the asset, contact and company modules.
         */
        fun findDetailActivity(apiName: String): Class<*>? {
            // Covers only three of the modules that getDetailActivity maps; for example
            // "Work_Orders" gives null here but WoDetailActivity there.
            return when (apiName) {
                "Assets" -> AssetDetailActivity::class.java
                "Contacts" -> ContactDetailActivity::class.java
                "Accounts" -> CompanyDetailActivity::class.java
                else -> null
            }
        }

        /** clearColorCache under the name the logout and report screens call it by. */
        fun clear() = clearColorCache()

        /**
         * Clears cached color mappings.
         */
        fun clearColorCache() {
            colorCache.clear()
        }

        /**
         * Checks whether a field exists in module metadata.
         */
        fun hasField(apiName: String, module: String): Boolean {
            // A field lacking "api_name" makes getString throw, so the whole call returns false
            // even if a later field would have matched.
            return try {
                val jsonObject = PermissionUtils.getCachedJson("$module Meta_New")
                val jsonString = jsonObject?.optString("Sync_Data").orEmpty()

                if (jsonString.isNotEmpty()) {
                    val fields = JSONObject(jsonString).getJSONArray("fields")
                    for (i in 0 until fields.length()) {
                        if (apiName == fields.getJSONObject(i).getString("api_name")) {
                            return true
                        }
                    }
                }
                false
            } catch (e: Exception) {
                ZennonixTracker.delegate.e(e)
                false
            }
        }

        fun isMetaVersionSupported(context: Context): Boolean {
            val preferences = context.getSharedPreferences("appPreference", Context.MODE_PRIVATE)
            // The comparison is strict, so a stored 2.5 returns false, and a missing key reads as
            // 0 and also returns false; SharedPreferences throws if the key holds a non-float
            // value.
            return preferences.getFloat("META_VERSION", 0f) > 2.5f
        }

        /**
         * Always false; nothing here reads a setting.
         */
        fun isSyncDisabled(): Boolean = false

        /**
         * Returns "Email" followed by the other email-type fields from module metadata.
         */
        fun getEmailFields(module: String): ArrayList<String> {
            val fields = ArrayList<String>()
            // "Email" is added first and unconditionally, so the list is never empty, even when
            // the metadata is missing or lacks that field.
            fields.add("Email")

            try {
                val jsonObject = PermissionUtils.getCachedJson("$module Meta_New")
                val jsonString = jsonObject?.optString("Sync_Data").orEmpty()

                if (jsonString.isNotEmpty()) {
                    val fieldsArray = JSONObject(jsonString).getJSONArray("fields")

                    for (i in 0 until fieldsArray.length()) {
                        val field = fieldsArray.getJSONObject(i)
                        val fieldApiName = field.getString("api_name")
                        val dataType = field.getString("data_type")

                        // Skipping "Email" keeps it from appearing twice; a field with data_type
                        // "email" and api_name "Work_Email" would follow it.
                        if ("email" == dataType && fieldApiName != "Email") {
                            fields.add(fieldApiName)
                        }
                    }
                }
            } catch (e: Exception) {
                // Fields added before the failure stay in the returned list, so a malformed entry
                // cuts the list short instead of discarding it.
                ZennonixTracker.delegate.e(e)
            }

            return fields
        }

        /**
         * Finds color code for given display value.
         */
        fun findColorCode(colors: JSONArray, value: String?): String? {
            try {
                for (i in 0 until colors.length()) {
                    val colorItem = colors.getJSONObject(i)
                    val displayValue = colorItem.optString("display_value")

                    // The first entry whose display_value matches, ignoring case, decides the
                    // result; a null value never matches because optString returns a non-null
                    // string.
                    if (value.equals(displayValue, ignoreCase = true)) {
                        val color = colorItem.optString("colorcode")
                        return if (color.isEmpty()) null else color
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.delegate.e(e)
            }
            return null
        }

        /**
         * Returns picklist values of a field.
         */
        fun getPickListValues(module: String, fieldName: String?): JSONArray? {
            try {
                val jsonObject = PermissionUtils.getCachedJson("$module Meta_New") ?: return null
                val metaJson = jsonObject.optString("Sync_Data")
                // A missing cache entry or an empty Sync_Data both yield null, the same result as
                // an unknown field or one without "pick_list_values".
                if (metaJson.isEmpty()) return null

                val fields = JSONObject(metaJson).getJSONArray("fields")

                for (i in 0 until fields.length()) {
                    val field = fields.getJSONObject(i)
                    if (field.getString("api_name") == fieldName) {
                        return field.optJSONArray("pick_list_values")
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.delegate.e(e)
            }
            return null
        }

        /**
         * Returns default picklist value of a field.
         */
        fun getDefaultPickValue(key: String, module: String): String? {
            try {
                val jsonObject = PermissionUtils.getCachedJson("$module Meta_New")
                val jsonString = jsonObject?.optString("Sync_Data").orEmpty()

                if (jsonString.isNotEmpty()) {
                    val fieldsArray = JSONObject(jsonString).getJSONArray("fields")

                    for (i in 0 until fieldsArray.length()) {
                        val field = fieldsArray.getJSONObject(i)
                        val currentApiName = field.optString("api_name")
                        val dataType = field.optString("data_type")

                        // A field with the right api_name but another data_type is passed over and
                        // the scan goes on.
                        if (currentApiName == key && dataType == "picklist") {
                            val pickListValues = field.optJSONArray("pick_list_values")

                            if (pickListValues != null) {
                                for (j in 0 until pickListValues.length()) {
                                    val value = pickListValues.getJSONObject(j)
                                    if (value.optBoolean("is_default")) {
                                        return value.optString("display_value")
                                    }
                                }
                            }
                            // The first matching picklist field ends the search: its first
                            // is_default entry wins, and without one the result is an empty
                            // string, not null.
                            return ""
                        }
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.delegate.e(e)
            }
            return ""
        }

        /**
         * Returns color code for a field value.
         * Picklist results are cached per module, field and value;
         * invoice statuses use fixed colors.
         */
        @JvmStatic
        fun getColorCode(module: String, value: String?, fieldName: String?): String? {
            try {
                val cacheKey = "${module}_${fieldName}_$value"

                // A cached null returns null at once without reading the metadata again.
                if (colorCache.containsKey(cacheKey)) {
                    return colorCache[cacheKey]
                }

                // Invoice status colors come from this fixed table and are returned before any
                // cache write, so they are never stored in colorCache.
                if ("Invoices" == module && fieldName != null && fieldName.equals("status", ignoreCase = true)) {
                    // Matching is case-insensitive through the lowercase step, and both spaced and
                    // underscored spellings are accepted, so "Pending Approval" and
                    // "pending_approval" give the same color.
                    val color = when (value?.lowercase(Locale.ROOT)) {
                        "paid" -> "#385FA8"
                        "void" -> "#C96762"
                        "pending approval", "pending_approval" -> "#60ADBF"
                        "draft" -> "#ADAF94"
                        "partially_paid", "partially paid" -> "#60BF87"
                        "sent" -> "#379491"
                        "rejected" -> "#CF7A53"
                        "invoice sent" -> "#379491"
                        "approved" -> "#786EAD"
                        "overdue" -> "#F18858"
                        else -> null
                    }
                    return color
                }

                val jsonObject = PermissionUtils.getCachedJson("$module Meta_New") ?: return null
                val metaJson = jsonObject.optString("Sync_Data")
                if (metaJson.isEmpty()) return null

                val fieldsArray = JSONObject(metaJson).getJSONArray("fields")

                for (i in 0 until fieldsArray.length()) {
                    val field = fieldsArray.getJSONObject(i)

                    if (field.getString("api_name") == fieldName) {
                        val pickListValues = field.optJSONArray("pick_list_values") ?: return null

                        for (j in 0 until pickListValues.length()) {
                            val pickValue = pickListValues.getJSONObject(j)
                            val displayValue = pickValue.optString("display_value")
                            val actualValue = pickValue.optString("actual_value")

                            // A picklist entry matches on either its display_value or its
                            // actual_value, ignoring case; a null value matches neither.
                            if (value.equals(displayValue, ignoreCase = true) || value.equals(actualValue, ignoreCase = true)) {
                                var colorCode = pickValue.optString("colorcode")

                                colorCode = if (colorCode.isEmpty()) null else colorCode

                                // "transparent" is treated as having no color and is cached as
                                // null like an empty colorcode.
                                if ("transparent".equals(colorCode, ignoreCase = true)) {
                                    colorCache[cacheKey] = null
                                    return null
                                }

                                colorCache[cacheKey] = colorCode
                                return colorCode
                            }
                        }
                        // Only the first field with the requested api_name is examined; if none of
                        // its values match, the loop ends and a null result is cached.
                        break
                    }
                }

                // Reached when no field or value matched, so later calls for the same key skip the
                // scan; an exception jumps past this line, so failures are never cached.
                colorCache[cacheKey] = null

            } catch (e: Exception) {
                ZennonixTracker.delegate.e(e)
            }
            return null
        }

        /**
         * Returns Tax object inside record.
         */
        @Throws(JSONException::class)
        fun getTaxJson(record: Record): JSONObject {
            // A Tax string that is not valid JSON makes JSONObject throw, and the declared
            // JSONException reaches the caller unhandled.
            val taxJson = record.getString("Tax", "{}")
            return JSONObject(taxJson)
        }

        /**
         * Gets value from record or its Tax object.
         */
        fun getJsonValue(record: JSONObject, fieldName: String?, defaultValue: String?): String? {
            try {
                // A top-level key takes precedence even if its value is empty; only an absent key
                // leads to the Tax lookup.
                if (record.has(fieldName)) {
                    return DataFormatter.getStringField(record, fieldName, defaultValue)
                }

                val taxJson = JSONObject(DataFormatter.getStringField(record, "Tax", "{}"))
                return DataFormatter.getStringField(taxJson, fieldName, defaultValue)

            } catch (e: Exception) {
                // Any failure, such as a malformed Tax string, is reported here and the caller
                // receives defaultValue.
                ErrorResponse.printErrorResponse(e)
            }
            return defaultValue
        }

        /**
         * Gets field value from Record or its Tax object.
         */
        fun getRecordFieldValue(record: Record, fieldName: String?, defaultValue: String?): String? {
            try {
                // Checks key presence in the record's value map, so a key stored with an empty
                // value still wins over the Tax object, matching getJsonValue for JSONObject
                // records.
                if (record.getValues().containsKey(fieldName)) {
                    return record.getString(fieldName, defaultValue)
                }

                // "{}" becomes an empty object when Tax is missing, so an unknown field resolves
                // to defaultValue without an exception.
                val taxJson = JSONObject(record.getString("Tax", "{}"))
                return DataFormatter.getStringField(taxJson, fieldName, defaultValue)

            } catch (e: Exception) {
                ErrorResponse.printErrorResponse(e)
            }
            return defaultValue
        }
    }
}
