package com.zoho.desk.asap.asap_tickets.repositorys

import android.content.Context
import com.google.gson.Gson
import com.zoho.desk.asap.api.ZDPortalAPI
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.repositorys.DeskBaseAPIRepository
import com.zoho.desk.asap.api.response.ASAPAccount
import com.zoho.desk.asap.api.response.ASAPAccounts
import com.zoho.desk.asap.api.response.DepartmentsList
import com.zoho.desk.asap.api.response.Layout
import com.zoho.desk.asap.api.response.LayoutRule
import com.zoho.desk.asap.api.response.Product
import com.zoho.desk.asap.api.response.ProductsList
import com.zoho.desk.asap.api.response.TemplateTitle
import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.api.response.TicketFieldsList
import com.zoho.desk.asap.api.response.TicketForm
import com.zoho.desk.asap.api.response.TicketSection
import com.zoho.desk.asap.api.response.TicketThread
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil
import com.zoho.desk.asap.asap_tickets.entities.DepartmentEntity
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity
import com.zoho.desk.asap.asap_tickets.localdata.DeskTicketsDatabase
import com.zoho.desk.asap.asap_tickets.localdata.DeskTicketsDatabaseProvider

/**
 * The tickets module's data: the portal's ticket calls with the callbacks the binders hand in,
 * the ticket database, and the layouts, rules and templates already fetched per department and
 * layout.
 */
class TicketRepository(internal val context: Context) {

    internal val prefUtil: ZohoDeskPrefUtil? = ZohoDeskPrefUtil.getInstance(context)
    internal val database: DeskTicketsDatabase = DeskTicketsDatabaseProvider.getDatabase(context)
    internal val gson = Gson()

    /** Department id → its layouts. */
    val layoutsCache = HashMap<String, ArrayList<Layout>>()

    /** Layout id → field name → its validation rules. */
    val validationRulesCache = HashMap<String, HashMap<String, ArrayList<*>>>()

    /** Department id → layout id → its layout rules. */
    val dordaToCache = HashMap<String, HashMap<String, ArrayList<LayoutRule>>>()

    /** Department and layout → template category → the first page of templates. */
    val templatesCache = HashMap<String, HashMap<String, ArrayList<TemplateTitle>>>()

    /** The language the cached templates and layouts were loaded in; the ticket form empties them when it changes. */
    var cacheLanguage: String? = null
    internal val localizedCache get() = templatesCache
    internal val localizedListCache get() = layoutsCache

    companion object {
        private var instance: TicketRepository? = null

        fun getInstance(context: Context): TicketRepository =
            instance ?: TicketRepository(context.applicationContext).also { instance = it }
    }

    private fun layoutParams(departmentId: String, layoutId: String) =
        hashMapOf("departmentId" to departmentId, "layoutId" to layoutId)

    fun getDepartments(onSuccess: (ArrayList<DepartmentEntity>) -> Unit, onFailure: (ZDPortalException) -> Unit) {
        ZDPortalAPI.getDepartments(object : ZDPortalCallback.DepartmensCallback {
            override fun onDepartmentsDownloaded(departmentsList: DepartmentsList) = onSuccess(departmentsList.data)
            override fun onException(exception: ZDPortalException) = onFailure(exception)
        }, HashMap())
    }

    /**
     * A page of accounts (25 from `from`), filtered by the search text when there is one; a failed
     * call hands on an empty page, so a waiting form goes on.
     */
    fun getAccounts(from: Int, searchString: String?, onSuccess: (ArrayList<ASAPAccount>, String?) -> Unit) {
        val params = hashMapOf("from" to from.toString(), "limit" to "25")
        if (!searchString.isNullOrEmpty()) params["searchStr"] = searchString
        ZDPortalAPI.getAccounts(object : ZDPortalCallback.AccountsCallback {
            override fun onAccountsDownloaded(accounts: ASAPAccounts) = onSuccess(accounts.data, searchString)
            override fun onException(exception: ZDPortalException) = onSuccess(ArrayList(), searchString)
        }, params)
    }

    /** A page of a department's products (25 from `from`), searched by name when there is a search text. */
    fun getProducts(
        departmentId: String,
        searchString: String?,
        from: Int,
        onSuccess: (ArrayList<Product>, String?) -> Unit,
        onFailure: (ZDPortalException) -> Unit
    ) {
        val params = hashMapOf("departmentId" to departmentId, "from" to from.toString(), "limit" to "25")
        val callback = object : ZDPortalCallback.ProductsCallback {
            override fun onProductsDownloaded(productsList: ProductsList) = onSuccess(productsList.data, searchString)
            override fun onException(exception: ZDPortalException) = onFailure(exception)
        }
        if (searchString.isNullOrEmpty()) {
            ZDPortalAPI.getProductsList(callback, params)
        } else {
            params["searchStr"] = searchString
            ZDPortalAPI.searchProducts(callback, params)
        }
    }

    fun getTicketFields(
        departmentId: String,
        layoutId: String,
        onSuccess: (ArrayList<TicketField>) -> Unit,
        onFailure: (ZDPortalException) -> Unit
    ) {
        ZDPortalTicketsAPI.getTicketFields(object : DeskBaseAPIRepository.TicketFieldsCallback {
            override fun onTicketFieldsDownloaded(fieldsList: TicketFieldsList) = onSuccess(fieldsList.data)
            override fun onException(exception: ZDPortalException) = onFailure(exception)
        }, layoutParams(departmentId, layoutId))
    }

    fun getTicketsForm(
        departmentId: String,
        layoutId: String,
        onSuccess: (ArrayList<TicketSection>) -> Unit,
        onFailure: (ZDPortalException) -> Unit
    ) {
        ZDPortalTicketsAPI.getTicketForm(object : DeskBaseAPIRepository.TicketFormCallback {
            override fun onTicketFormDownloaded(ticketForm: TicketForm) = onSuccess(ticketForm.sections)
            override fun onException(exception: ZDPortalException) = onFailure(exception)
        }, layoutParams(departmentId, layoutId))
    }

    /** A page of the layout's ticket templates; the first page is kept in templatesCache. */
    fun getTicketTemplates(departmentId: String, layoutId: String, from: Int, onSuccess: (ArrayList<TemplateTitle>?) -> Unit) {
        val params = layoutParams(departmentId, layoutId)
        params["from"] = from.toString()
        params["limit"] = "50"
        ZDPortalTicketsAPI.getTicketTemplates(
            TemplatesListCallbackHandler(this, departmentId + layoutId, from, "templates", onSuccess),
            params
        )
    }

    /** A thread of a ticket with its full content; it is stored before the callback hears it. */
    fun getThreadDetails(
        ticketId: String,
        threadId: String,
        onSuccess: (TicketThreadEntity) -> Unit,
        onFailure: (ZDPortalException) -> Unit
    ) {
        ZDPortalTicketsAPI.getThreadDetails(object : ZDPortalCallback.ThreadDetailsCallback {
            override fun onThreadDetailsCallback(ticketThread: TicketThread) {
                database.updateTicketThreadDetails(ticketThread)
                onSuccess(gson.fromJson(gson.toJson(ticketThread), TicketThreadEntity::class.java))
            }

            override fun onException(exception: ZDPortalException) = onFailure(exception)
        }, ticketId, threadId, HashMap())
    }
}

/** The ticket screens' name for the tickets module's repository. */
typealias TicketsAPIRepo = TicketRepository
