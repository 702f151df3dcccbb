/*
 * Builds COQL search queries for companies, contacts and work orders not yet invoiced, runs them
 * through Remote, and maps each JSON record to a model with Gson plus manual fixes for dotted
 * lookup keys. searchContacts reads the companies and workOrders LiveData values to narrow
 * contacts to one company, so those values should be set before it is called.
 * fetchRelatedWoItemsByPrimaryWo stores its parsed result in workOrderList, which
 * refreshSelectedIds copies into selectedIds. toggleSelection, clearSelection and isSelected all
 * work on that same set.
 */
package workorder.invoice

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics3.ZennonixTracker
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.remote.Remote
import com.example.dynamicfields.utils.FormUtil
import com.google.gson.Gson
import com.zoho.platform.fsm.data.model.offline.source.sub.Product
import com.zoho.platform.fsm.data.model.offline.source.sub.WorkOrderSf
import com.zoho.platform.fsm.data.model.responses.CompanyList
import com.zoho.platform.fsm.data.model.responses.ContactList
import com.zoho.platform.fsm.data.model.responses.WorkOrderList
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CreateGroupedInvoiceViewModel : ViewModel() {

    val loading = MutableLiveData<Boolean>(null)
    val companies = MutableLiveData<CompanyList>()
    val contacts = MutableLiveData<ContactList>()
    val workOrders = MutableLiveData<WorkOrderList>()
    /**
     * Replaced only by fetchRelatedWoItemsByPrimaryWo, and read by refreshSelectedIds.
     */
    var workOrderList = emptyList<WorkOrderList>()
    /**
     * Holds work order ids, so adding the same id twice keeps a single entry.
     */
    val selectedIds = mutableSetOf<String>()

    fun parseCompany(json: JSONObject): CompanyList {
        val model = Gson().fromJson(json.toString(), CompanyList::class.java)
        model.rawJson = json
        return model
    }

    fun parseContact(json: JSONObject): ContactList {
        val model = Gson().fromJson(json.toString(), ContactList::class.java)
        model.rawJson = json
        // Gson does not map the flat "Company.Company_Name" key onto the nested company, so it is
        // copied by hand. optString returns "" for a missing key, and takeIf turns that into null.
        val companyName = json.optString("Company.Company_Name").takeIf { 
            it.isNotEmpty() 
        }
        val companyId = json.optString("Company").takeIf { 
            it.isNotEmpty() 
        }
        if (companyName != null || companyId != null) {
            // Reuses the parsed company when there is one, otherwise starts a new Product.
            val company = model.company ?: Product()
            if (companyName != null) company.name = companyName
            // The name always overwrites, but the id only fills a company whose id is null or
            // empty.
            if (companyId != null && company.id.isNullOrEmpty()) company.id = companyId
            model.company = company
        }
        return model
    }

    // Billing company/contact take precedence over the work order's own company/contact.
    fun parseWorkOrder(json: JSONObject): WorkOrderList {
        val model = Gson().fromJson(json.toString(), WorkOrderList::class.java)
        model.setRawJson(json)
        // If "Billing_Company.Company_Name" is empty and "Company.Company_Name" is "X", the result
        // is "X". If both are empty, the result is null.
        val companyName = json.optStringOrFallback(
            "Billing_Company.Company_Name", "Company.Company_Name"
        )
        val companyId = json.optIdOrFallback(
            "Billing_Company", "Company"
        )
        // Keeps the Gson-built object and overwrites only the fields for which a value was found.
        model.company = model.company.withBillingNames(companyName, companyId)
        val contactName = json.optStringOrFallback(
            "Billing_Contact.Full_Name", "Contact.Full_Name"
        )
        val contactId = json.optIdOrFallback(
            "Billing_Contact", "Contact"
        )
        model.contact = model.contact.withBillingNames(contactName, contactId)
        return model
    }


    /**
     * Missing keys give "" from optString, so a null return means neither key had text.
     */
    private fun JSONObject.optStringOrFallback(primary: String, fallback: String): String? {
        val primaryValue = optString(primary)
        if (!FormUtil.isStringNullOrEmpty(primaryValue)) return primaryValue
        val fallbackValue = optString(fallback)
        if (!FormUtil.isStringNullOrEmpty(fallbackValue)) return fallbackValue
        return null
    }

    /**
     * Ids come from the "id" field inside each nested lookup object, not from a flat key.
     */
    private fun JSONObject.optIdOrFallback(primary: String, fallback: String): String? {
        val primaryValue = optJSONObject(primary)?.optString("id")
        if (!FormUtil.isStringNullOrEmpty(primaryValue)) return primaryValue
        val fallbackValue = optJSONObject(fallback)?.optString("id")
        if (!FormUtil.isStringNullOrEmpty(fallbackValue)) return fallbackValue
        return null
    }

    /**
     * Null name and id leave the receiver untouched. A null receiver gets a new WorkOrderSf, and
     * otherwise the existing object is changed in place.
     */
    private fun WorkOrderSf?.withBillingNames(name: String?, id: String?): WorkOrderSf? {
        if (name == null && id == null) return this
        if (this == null) {
            val created = WorkOrderSf()
            created.name = name
            created.id = id
            return created
        }
        if (name != null) this.name = name
        if (id != null) this.id = id
        return this
    }

    suspend fun searchCompanies(searchText: String): List<CompanyList> {
        // Escaping keeps a quote in the search text inside the COQL string literal.
        val escaped = searchText.escapeQuotes()
        // The "is null" branch also returns records without a Company_Name, whatever the search
        // text.
        val query = selectQueryBody(
            "select Company_Name from " +
                    "Accounts where " +
                    "(Company_Name like '%$escaped%' " +
                    "or Company_Name is null) " +
                    "order by Company_Name"
        )
        return executeCoql(query) { parseCompany(it) }
    }

    /**
     * name is placed into the query as a field name without escaping. Only value is escaped.
     */
    suspend fun searchContacts(name: String? = "Full_Name", value: String?): List<ContactList> {
        val companyId = companies.value?.id.orEmpty()
        val workOrderCompanyId = workOrders.value?.company?.id.orEmpty()
        // The company picked in companies wins over the current work order's company. With
        // neither, contacts are not filtered by company.
        val companyFilter = when {
            companyId.isNotEmpty() -> "and ( Company='${companyId.escapeQuotes()}')"
            workOrderCompanyId.isNotEmpty() -> "and ( Company='${workOrderCompanyId.escapeQuotes()}')"
            else -> ""
        }
        val query = selectQueryBody(
            "select " +
                    "Full_Name,Email," +
                    "Company.Company_Name " +
                    "from Contacts where " +
                    "($name like '%${value.escapeQuotes()}%' " +
                    "or $name is null) $companyFilter " +
                    "order by Full_Name"
        )
        return executeCoql(query) { parseContact(it) }
    }

    suspend fun searchBillingWorkOrders(
        value: String?,
        selectedCompanyId: String?,
        selectedContactId: String?
    ): List<WorkOrderList> {
        val safeCompanyId = selectedCompanyId.escapeQuotes()
        val safeContactId = selectedContactId.escapeQuotes()
        val safeValue = value.escapeQuotes()
        // With both ids, an order matches when its own company and contact match and it has no
        // billing overrides, or when both billing fields match. With one id, the same rule applies
        // to that field alone. With none, the string stays empty.
        val companyConditions = buildString {
            if (!FormUtil.isStringNullOrEmpty(
                    selectedCompanyId
                ) && !FormUtil.isStringNullOrEmpty(selectedContactId)
            ) {
                append(
                    "((Company='$safeCompanyId' and " +
                            "Contact='$safeContactId') " +
                            "and (Billing_Company is null and " +
                            "Billing_Contact is null)) " +
                            "or (Billing_Company='$safeCompanyId' " +
                            "and Billing_Contact='$safeContactId')"
                )
            } else if (!FormUtil.isStringNullOrEmpty(
                    selectedCompanyId
                )
            ) {
                append(
                    "(Company='$safeCompanyId' and " +
                            "Billing_Company is null) " +
                            "or Billing_Company='$safeCompanyId'"
                )
            } else if (!FormUtil.isStringNullOrEmpty(
                    selectedContactId
                )
            ) {
                append(
                    "(Contact='$safeContactId' and " +
                            "Billing_Contact is null) " +
                            "or Billing_Contact='$safeContactId'"
                )
            }
        }
        // The raw value is checked, so a null or empty search adds no name filter.
        val nameCondition = if (!value.isNullOrEmpty()) {
            "Name like '%$safeValue%'"
        } else ""
        // The company conditions are wrapped in parentheses because they contain "or". Without
        // them, the "and" on the name would bind to only one branch.
        val whereCondition = when {
            companyConditions.isNotEmpty() && nameCondition.isNotEmpty() ->
                "($companyConditions) and $nameCondition"

            companyConditions.isNotEmpty() -> companyConditions
            nameCondition.isNotEmpty() -> nameCondition
            else -> ""
        }
        // For value "7" and no ids this appends "and (Name like '%7%')" after the fixed
        // Billing_Status filter.
        val queryCondition = if (whereCondition.isNotEmpty()) {
            "and ($whereCondition)"
        } else ""
        val query = selectQueryBody(
            "select " +
                "Name,Priority,Owner," +
                "Type,Company.Company_Name," +
                "Contact.Full_Name,Company,Contact," +
                "Status,Summary,Billing_Company.Company_Name," +
                "Billing_Contact.Full_Name,Billing_Company," +
                "Billing_Contact,Billing_Status from " +
                "Work_Orders where " +
                "Billing_Status = 'Not yet Invoiced' " +
                "$queryCondition order by Name"
        )
        return executeCoql(query) { parseWorkOrder(it) }
    }

    private suspend fun <T> executeCoql(query: String, mapper: (JSONObject) -> T): List<T> {
        // Wraps the callback call so the coroutine waits for it.
        val response = suspendCoroutine<retrofit2.Response<okhttp3.ResponseBody>?> { c -> Remote.executeCOQLQuery(query) { c.resume(it) } } ?: return emptyList()
        val body = response.body()

        // A null response, a failed call, a null body or a missing "data" array all give an empty
        // list, so callers cannot tell an error from no matches.
        if (!response.isSuccessful || body == null) return emptyList()

        val json = JSONObject(body.string())
        val data = json.optJSONArray("data") ?: return emptyList()

        // Results keep the order of the "data" array.
        return List(data.length()) { index -> mapper(data.getJSONObject(index)) }
    }

    /**
     * Returns an empty list on 204. It returns null on 401, 403 or 503 when an error body is
     * present, and also when any exception is thrown. Otherwise it returns the parsed records.
     */
    suspend fun fetchRelatedWoItemsByPrimaryWo(primaryWoId: String): List<WorkOrderList>? {
        return try {
            var finalResult = JSONArray()
            val response = ApiClient.getBaseService().getRelatedWorkOrders(
                Remote.getAuthToken()!!, ZgidProvider.getZgid(), primaryWoId
            )
            // The body is read before the status checks. On an unsuccessful response body() is
            // null, so fetchRecords is null.
            val fetchRecords = response?.body()?.string()

            if (response?.code() == 204) return emptyList()
            if (response?.code() == 403
                || response?.code() == 401
                || response?.code() == 503
            ) {
                try {
                    response.errorBody()
                        ?.let { 
                            // This return leaves the whole function with null, not just the let
                            // block.
                            return null 
                        }
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.e(e)
                }
            }
            // Failure is only logged. With null fetchRecords the function still ends with an empty
            // list.
            if (response == null || !response.isSuccessful) ZennonixTracker.ERROR_LOGGER.i(
                Throwable("safeFetchJalbeVan failed"), fetchRecords
            )
            fetchRecords?.let {
                val json = JSONObject(fetchRecords)
                // "data" is preferred over "relatedWorkOrderData". If neither holds an array, the
                // result stays the empty JSONArray.
                if (json.has("relatedWorkOrderData") || json.has("data")) {
                    finalResult = json.optJSONArray("data")
                        ?: json.optJSONArray("relatedWorkOrderData") ?: finalResult
                }
            }

            val workOrders = List(finalResult.length()) { index ->
                parseWorkOrder(finalResult.getJSONObject(index))
            }
            // Saved so a later refreshSelectedIds can select these orders.
            workOrderList = workOrders
            workOrders
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
            null
        }
    }

    /**
     * Returns the new state: true means the id is now selected.
     */
    fun toggleSelection(id: String): Boolean {
        return if (selectedIds.contains(id)) {
            selectedIds.remove(id)
            false
        } else {
            selectedIds.add(id)
            true
        }
    }

    /**
     * Replaces the selection with every id in the last fetched list and skips orders whose id is
     * null.
     */
    fun refreshSelectedIds() {
        selectedIds.clear()
        workOrderList.forEach { wo ->
            wo.id?.let {
                selectedIds.add(it)
            }
        }
    }

    fun clearSelection() {
        selectedIds.clear()
    }

    fun isSelected(id: String): Boolean = selectedIds.contains(id)

    private fun String?.escapeQuotes(): String {
        // Backslashes are doubled before quotes are escaped, so "O'B" becomes "O\'B". A null
        // receiver gives "".
        return this?.replace("\\", "\\\\")?.replace("'", "\\'") ?: ""
    }

    private fun selectQueryBody(selectQuery: String): String {
        // Wraps the query as {"select_query": ...}, and JSONObject escapes it for JSON.
        return JSONObject().put("select_query", selectQuery).toString()
    }
}
