/*
 * Fetches module records through COQL queries. fetchRecords moves to the IO dispatcher, builds a
 * select query limited to permitted fields, and suspends until Remote's callback delivers the
 * response. It then parses the response's "data" array into JSONObjects. Any exception, null
 * response or unsuccessful response produces an empty list. The companion supplies per-module
 * field lists and a DiffUtil callback for list updates.
 */
package app.records

import androidx.recyclerview.widget.DiffUtil
import app.remote.Remote
import app.permissions.FieldPermissionFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CoqlRepository {

    companion object CoqlRepositoryCompanion {
        private const val TAG = "ModuleRecordRepository"

        /**
         * Fields to query for each module, keyed by module API name.
         * Cross-module fields use the chained `Module.Field` form.
         */
        private val MODULE_FIELDS = mapOf(
            "Addresses" to listOf("Address_Name", "Street_1", "Street_2", "City", "State", "Zip_Code", "Country"),
            "Contacts" to listOf("Full_Name", "Last_Name", "First_Name", "Email", "Phone", "Mobile", "Company.Company_Name"),
            "Accounts" to listOf("Company_Name", "Email", "Phone", "Mobile"),
            "Assets" to listOf("Name", "Company.Company_Name", "Contact.Full_Name", "Serial_Number", "Asset_Type", "Status", "Description", "Purchase_Date"),
            "Requests" to listOf("Name", "Summary", "Priority", "Status", "Company.Company_Name", "Contact.Full_Name", "Email", "Phone"),
            "Estimates" to listOf("Name", "Summary", "Status", "Company.Company_Name", "Contact.Full_Name", "Email", "Phone"),
            "Work_Orders" to listOf("Name", "Summary", "Priority", "Status", "Type", "Company.Company_Name", "Contact.Full_Name", "Email", "Phone"),
            "Service_Appointments" to listOf("Name", "Company.Company_Name", "Status", "Contact.Full_Name", "Work_Order.Name"),
            "Invoices" to listOf("Name", "Summary", "Status"),
            "Service_Reports" to listOf("Name", "Summary", "Status", "Company.Company_Name", "Contact.Full_Name", "Work_Order.Name", "Appointment.Name", "Email", "Phone"),
            "Time_Off" to listOf(
                "Name",
                "Summary",
                "Status",
                "Contact.Full_Name",
                "Email",
                "Phone",
                "Time_Off_Type",
                "Start_Date_Time",
                "End_Date_Time",
                "Reason",
            ),
        )

        /**
         * Returns null for a module with no entry in MODULE_FIELDS. Otherwise it returns that
         * module's list reduced to the fields FieldPermissionFilter allows.
         */
        fun getFieldsForModule(moduleApiName: String): List<String>? =
            MODULE_FIELDS[moduleApiName]?.let { FieldPermissionFilter.filterAllowedFields(moduleApiName, it) }

        /**
         * Items are matched by their "id" value. Their contents count as the same only when the
         * full JSON text is identical, so any changed field marks the item changed.
         */
        val recordDiffCallback = object : DiffUtil.ItemCallback<JSONObject>() {
            override fun areItemsTheSame(oldItem: JSONObject, newItem: JSONObject) =
                oldItem.optString("id") == newItem.optString("id")

            override fun areContentsTheSame(oldItem: JSONObject, newItem: JSONObject) =
                oldItem.toString() == newItem.toString()
        }
    }

    private fun buildCoqlQuery(
        moduleName: String,
        fields: List<String>,
        nameField: String?,
        searchValue: String,
    ): String {
        // Never query a field that field permissions deny, even if the caller pre-filtered.
        val visibleFields = FieldPermissionFilter.filterAllowedFields(moduleName, fields)

        // Backslashes are escaped first, so the backslashes added before quotes are not doubled
        // again. For example, O'Brien becomes O\'Brien.
        val escapedSearch = searchValue.replace("\\", "\\\\").replace("'", "\\'")
        val selectClause = "select ${visibleFields.joinToString(",")}"
        val fromClause = "from $moduleName"

        // Build where clause: if no search text, show all records with a valid primary field
        val primaryField = nameField ?: "Name"
        // If the primary field is denied, the first visible field other than "id" is used, and
        // "id" only as a last resort. For example, with nameField null, "Name" denied and visible
        // fields [id, Email], the query uses Email.
        var resolvedField = if (FieldPermissionFilter.isFieldAllowed(moduleName, primaryField)) {
            primaryField
        } else {
            visibleFields.firstOrNull { it != "id" } ?: "id"
        }

        // With search "pump" and field Name, the query ends "where Name like '%pump%' order by
        // Name". With empty search it ends "where Name is not null order by Name".
        val whereClause = if (escapedSearch.isEmpty()) {
            "where $resolvedField is not null"
        } else {
            "where $resolvedField like '%$escapedSearch%'"
        }
        val orderClause = "order by $resolvedField"

        // The query is wrapped as {"select_query": "select ... from Module where ... order by
        // ..."}.
        return JSONObject().put("select_query", "$selectClause $fromClause $whereClause $orderClause").toString()
    }

    private suspend fun executeCoqlQuery(coqlJson: String): List<JSONObject> {
        // suspendCoroutine turns Remote's callback into a suspending call. The coroutine resumes
        // with whatever response the callback passes.
        val response = suspendCoroutine { cont -> Remote.executeCOQLQuery(coqlJson) { cont.resume(it) } }

        // A null or unsuccessful response falls through to an empty list.
        if (response?.isSuccessful() == true) {
            val responseBodyStr = response.body() as ResponseBody?
            val responseText = responseBodyStr?.string() ?: ""
            return parseRecords(responseText)
        }
        response?.code()
        return emptyList()
    }

    suspend fun fetchRecords(
        moduleName: String,
        fields: List<String>,
        nameField: String?,
        searchValue: String,
    ): List<JSONObject> = withContext(Dispatchers.IO) {
        // Failures while building, executing or parsing all yield an empty list. Callers cannot
        // tell an error apart from no matches.
        try {
            val coqlJson = buildCoqlQuery(moduleName, fields, nameField, searchValue)

            executeCoqlQuery(coqlJson)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * A missing "data" array yields no records, and array entries that are not objects are
     * skipped. The result is a read-only copy of the collected list.
     */
    private fun parseRecords(responseText: String): List<JSONObject> {
        val records = mutableListOf<JSONObject>()
        // A malformed response yields the records parsed so far.
        runCatching {
            val dataArray = JSONObject(responseText)
            val array = dataArray.optJSONArray("data")
            if (array != null) {
                for (i in 0 until array.length()) {
                    array.optJSONObject(i)?.let { records.add(it) }
                }
            }
        }
        return records.toList()
    }
}
