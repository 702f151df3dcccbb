/*
 * Builds and inspects the JSON records that lookup screens work with. normalizeRecord assembles a
 * fresh object that holds only the Company and customer entries. fillNames gathers these from the
 * record, then from its nested appointment objects, using getNestedObject and copyNestedRecord,
 * both of which accept parsed or serialized JSON. The remaining helpers create a minimal
 * selectable record and answer screen, module and permission checks.
 */
package app.lookup3

import app.analytics3.ZennonixTracker
import com.zoho.platform.fsm.data.model.entity.Company
import com.zoho.platform.fsm.data.model.entity.WorkOrder
import app.notes.DataFormatter
import org.json.JSONException
import org.json.JSONObject
import app.permissions.PermissionUtils

object LookupRecordHelper {

    /**
     * Nested record keys, searched in this order when the top-level record lacks Company or
     * customer.
     */
    @JvmField
    val RECORD_TYPES = arrayOf("Service_Appointment", "Appointment")

    @JvmStatic
    fun normalizeRecord(record: JSONObject?): JSONObject {
        val result = JSONObject()
        if (record == null) return result

        fillNames(record, result)
        for (type in RECORD_TYPES) {
            if (hasCompanyAndCustomer(result)) break
            val nested = getNestedObject(record, type) ?: continue
            fillNames(nested, result)
        }

        return result
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun createRecord(id: String, displayName: String?): JSONObject {
        val name = displayName ?: ""
        return JSONObject().apply {
            put("id", id)
            put("name", name)
            put("Name", name)
            put("label", name)
            put("server", true)
        }
    }

    @JvmStatic
    fun isLineItemScreen(currentPage: String?): Boolean {
        if (currentPage.isNullOrEmpty()) return false
        return currentPage == "Wo_create_line_item" ||
                currentPage == "Estimate_create_line_item" ||
                currentPage == "Wo_detail_line_item" ||
                currentPage == "Sa_detail_line_item" ||
                currentPage == "Sa_edit_line_item"
    }

    @JvmStatic
    fun isAssetsRecord(record: JSONObject?): Boolean {
        if (record == null) return false
        return "Assets".equals(SearchLookupFragment.resolveLookupModule(record), ignoreCase = true)
    }

    @JvmStatic
    fun isQuickCreateEnabled(record: JSONObject?): Boolean {
        if (!isAssetsRecord(record)) return false
        if (!PermissionUtils.isModuleCreatable("Assets")) return false
        // record is non-null here because isAssetsRecord returns false for null. Quick create
        // stays on unless the record sets fsm_enable_quick_create to false.
        return record!!.optBoolean("fsm_enable_quick_create", true)
    }

    // Accepts both JSONObject and serialized string
    fun copyNestedRecord(
        record: JSONObject,
        sourceKey: String,
        targetKey: String,
        target: JSONObject,
        fallbackNameKey: String
    ) {
        // Nothing is overwritten: a key already set in target keeps its first value, and an absent
        // source key is a no-op.
        if (!record.has(sourceKey) || target.has(targetKey)) return

        try {
            val value = record.opt(sourceKey)
            val nested = when (value) {
                is JSONObject -> value
                is String -> {
                    val trimmed = value.trim()
                    if (trimmed.startsWith("{")) JSONObject(trimmed) else null
                }

                else -> null
            } ?: return

            // A JSONObject value is the same instance held by record, so filling a missing name
            // from fallbackNameKey also changes the source record.
            if (nested.optString("name").isEmpty()) {
                nested.put("name", DataFormatter.getStringField(nested, fallbackNameKey, ""))
            }
            target.put(targetKey, nested)
        } catch (e: Exception) {
            // Parse errors from serialized strings are logged as non-fatal, and the entry is
            // skipped.
            ZennonixTracker.ERROR_LOGGER.logNonFatal(e)
        }
    }

    fun hasCompanyAndCustomer(record: JSONObject): Boolean {
        return record.has("Company") && record.has(WorkOrder.customer)
    }

    fun fillNames(record: JSONObject, target: JSONObject) {
        // Because copyNestedRecord never overwrites, the customer slot takes WorkOrder.customer
        // when present and uses Contact only otherwise.
        copyNestedRecord(
            record,
            "Company",
            "Company",
            target,
            Company.account_name
        )

        copyNestedRecord(
            record,
            WorkOrder.customer,
            WorkOrder.customer,
            target,
            "Full_Name"
        )

        copyNestedRecord(
            record,
            "Company",
            "Company",
            target,
            Company.account_name
        )
        copyNestedRecord(
            record,
            "Contact",
            WorkOrder.customer,
            target,
            "Full_Name"
        )

        copyNestedRecord(
            record,
            "Company",
            "Company",
            target,
            Company.account_name
        )
        copyNestedRecord(
            record,
            "Contact",
            WorkOrder.customer,
            target,
            "Full_Name"
        )
    }

    fun getNestedObject(record: JSONObject, key: String): JSONObject? {
        if (!record.has(key)) return null
        return try {
            when (val value = record.opt(key)) {
                is JSONObject -> value
                is String -> {
                    val trimmed = value.trim()
                    // A string that is not an object returns null without logging, so only
                    // malformed object text reaches the catch.
                    if (!trimmed.startsWith("{")) return null
                    JSONObject(trimmed)
                }

                else -> null
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logNonFatal(e)
            null
        }
    }
}
