package app.strings

import app.analytics3.ZennonixTracker
import app.permissions.PermissionUtils
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Caches field metadata per module, parsed from the stored `"$module Meta_New"` JSON, which holds
 * `{ "fields": [ { "api_name": ..., "field_label": ..., "data_type": ..., ... } ] }`.
 */
class FieldsSingleton {

    /** `module -> { api_name -> FieldMeta }`; concurrent, as screens' threads look fields up and cache modules at once. */
    private var fieldsByModule: MutableMap<String, Map<String, FieldMeta>> = ConcurrentHashMap()

    /** Modules whose fields are loaded when the singleton is created. */
    private val moduleNames: List<String> =
        listOf(
            "Work_Orders",
            "Contacts",
            "Accounts",
            "Service_Appointments",
            "Requests",
            "Estimates",
            "Assets",
            "Products",
            "Time_Off",
            "Service_Line_Items",
            "Part_Line_Items",
            "Service_Reports",
            "Time_Sheets",
            "Service_Tasks",
            "Emails",
            "Addresses",
            "Service_Tasks_Line_Items",
            "Invoices",
            "Trips",
            "Job_Sheets",
            "Crews",
            "Equipments",
            "Tasks",
            "Reminders",
            "Payments_Received",
            "Attendance",
            "Retainer_Invoices",
            "Time_Off",
            "Territories",
            "Skills",
            "Service_Resources",
        )

    // ---------- core load paths --------------------------------------------------------

    /** Parses a single module's meta json blob into an `api_name -> meta` map and caches it. */
    private fun cacheModule(module: String): Map<String, FieldMeta> {
        // Caches a read-only copy of the parsed map. An empty result is cached too, but getFields
        // treats it as a miss.
        val parsed = parseFields(module)
        fieldsByModule[module] = parsed.toMap()
        return parsed
    }

    /**
     * Yields an empty map when the blob is empty or has no "fields" array. Entries with an empty
     * api_name are skipped, and a later entry with the same api_name overwrites the earlier one.
     * If parsing throws partway, the entries read so far are still returned.
     */
    private fun parseFields(module: String): MutableMap<String, FieldMeta> {
        val out = linkedMapOf<String, FieldMeta>()
        try {
            val blob = PermissionUtils.getSyncData("$module Meta_New")
            if (blob.isNotEmpty()) {
                val root = JSONObject(blob)
                val fields = root.optJSONArray("fields")
                if (fields != null) {
                    for (i in 0 until fields.length()) {
                        val f = fields.getJSONObject(i)
                        val apiName = f.optString("api_name", "")
                        val label = f.optString("field_label", "")
                        if (apiName.isNotEmpty()) {
                            val type = f.optString("data_type", "")
                            out[apiName] = FieldMeta(apiName, label, type, f)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
        return out
    }

    /**
     * An empty cached map counts as not loaded, so a module without fields re-reads storage on
     * every call. Modules missing from moduleNames are parsed on first request.
     */
    fun getFields(module: String): Map<String, FieldMeta> {
        val cached = fieldsByModule[module]
        if (cached != null && cached.isNotEmpty()) return cached
        return cacheModule(module)
    }

    /** Parses every known module into a new cache that replaces the current one. */
    fun loadAllModules() {
        try {
            val loaded = ConcurrentHashMap<String, Map<String, FieldMeta>>()
            for (m in moduleNames) {
                loaded[m] = parseFields(m).toMap()
            }
            // The cache is swapped only after every module is parsed, so readers see either the
            // whole old map or the whole new one.
            fieldsByModule = loaded
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    // ---------- statics -----------------------------------------------------------------

    companion object {

        @Volatile private var instance: FieldsSingleton? = null

        @JvmStatic
        fun reset() {
            // The next obtainInstance builds a new instance and reparses every module. Callers
            // still holding the old instance keep its cache.
            instance = null
        }

        /** reset under the name the Java screens call it by (at logout). */
        @JvmStatic
        fun clear() = reset()

        /** hasField under the name the Java screens call it by: the module's layout shows the field to this user. */
        @JvmStatic
        fun isFieldVisible(module: String?, fieldApi: String): Boolean = hasField(module, fieldApi)

        /** Returns the singleton, creating and loading it on first use. */
        @JvmStatic
        fun obtainInstance(): FieldsSingleton =
            instance ?: synchronized(this) {
                // The instance is published only after loadAllModules returns, so a thread that
                // sees a non-null instance sees a loaded cache.
                instance ?: FieldsSingleton().also {
                    it.loadAllModules()
                    instance = it
                }
            }

        /**
         * Returns an array with one slot per entry of [apiNames]; each slot holds the meta of the
         * field with that api_name, limited to the keys in [values] when given, else null.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun filterFields(module: String, apiNames: List<String>, values: List<String>?): JSONArray {
            val result = JSONArray(arrayOfNulls<String>(apiNames.size))
            try {
                // With empty apiNames, storage is never read and an empty array is returned.
                val fields: List<String>? = apiNames.takeIf { it.isNotEmpty() }
                if (fields != null) {
                    val blob = PermissionUtils.getSyncData("$module Meta_New")
                    // An empty or malformed blob throws here and is caught below, leaving every
                    // slot unset.
                    val root = JSONObject(blob)
                    val all = root.optJSONArray("fields") ?: JSONArray()
                    for (i in 0 until all.length()) {
                        try {
                            val original = all.getJSONObject(i)
                            val apiName = original.optString("api_name", "")
                            if (fields.contains(apiName)) {
                                val selected =
                                    if (values.isNullOrEmpty()) original
                                    else JSONObject().apply { for (k in values) put(k, original.opt(k)) }
                                // indexOf picks the first position. If an api_name is listed
                                // twice, only its first slot is filled. If none of the requested
                                // keys exist, the slot stays unset.
                                if (selected.length() > 0) result.put(fields.indexOf(apiName), selected)
                            }
                        } catch (e: Exception) {
                            // Catching per entry lets one malformed field skip without dropping
                            // the rest.
                            ZennonixTracker.ERROR_LOGGER.logException(e)
                        }
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
            return result
        }

        /** Returns the full meta JSONObject for `fieldApi` in `module`, or null. */
        @JvmStatic
        fun getFieldMeta(module: String?, fieldApi: String): JSONObject? {
            if (module.isNullOrEmpty()) return null
            // Returns the cached JSONObject itself, so changes to it are seen by later callers.
            return obtainInstance().getFields(module)[fieldApi]?.json
        }

        /** field_label for `fieldApi` in [module]. Falls back to `fieldApi`. */
        @JvmStatic
        fun getFieldLabel(module: String?, fieldApi: String): String {
            if (module.isNullOrEmpty()) return fieldApi
            return obtainInstance().getFields(module)[fieldApi]?.fieldLabel ?: fieldApi
        }

        /** The meta of the module's field whose "id" is [fieldId], or null when none has it. */
        @JvmStatic
        fun getField(module: String?, fieldId: String): JSONObject? {
            if (module.isNullOrEmpty() || fieldId.isEmpty()) return null
            return obtainInstance().getFields(module).values.firstOrNull { it.json.optString("id") == fieldId }?.json
        }

        /** The api_name (the key records hold the value under) of the field with that id, or null. */
        @JvmStatic
        fun getFieldWrtULNkey(module: String?, fieldId: String): String? =
            getField(module, fieldId)?.optString("api_name")?.takeIf { it.isNotEmpty() }

        @JvmStatic
        fun hasField(module: String?, fieldApi: String): Boolean {
            if (module.isNullOrEmpty()) return false
            return obtainInstance().getFields(module).containsKey(fieldApi)
        }
    }

    /** Immutable per‑field meta record. */
    class FieldMeta(
        val apiName: String,
        val fieldLabel: String,
        val dataType: String,
        val json: JSONObject,
    )
}
