package app.datastore

import app.analytics3.ZennonixTracker
import app.callback.ResultCallback
import app.notes.FileUtils
import app.notes.JsonUtils
import app.notes.SQLQuery
import com.google.gson.Gson
import com.zoho.platform.fsm.application.FSM
import app.notes.Record
import app.notes.User
import com.example.dynamicfields.pojo.Tax
import com.zoho.platform.fsm.data.model.entity.CustomView
import com.zoho.platform.fsm.data.model.entity.DownloadAttachment
import com.zoho.platform.fsm.data.model.entity.LineItemTax
import com.zoho.platform.fsm.data.model.entity.OfflineData
import com.zoho.platform.fsm.data.model.entity.Product
import com.zoho.platform.fsm.data.model.entity.TaxExemptions
import com.zoho.platform.fsm.data.model.entity.Users
import com.zoho.platform.fsm.data.model.entity.ModulesMeta
import com.zoho.platform.fsm.data.model.entity.PartLineItem
import com.zoho.platform.fsm.data.model.entity.ServiceTaskLineItem
import com.zoho.platform.fsm.data.model.entity.UserMentions
import com.zoho.platform.fsm.data.model.offline.source.main.AppointmentsXService
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment
import com.zoho.platform.fsm.data.model.offline.source.main.Asset
import com.zoho.platform.fsm.data.model.offline.source.main.ContactsOffline
import com.zoho.platform.fsm.data.model.offline.source.main.Crew
import com.zoho.platform.fsm.data.model.offline.source.main.CrewXServiceResources
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLorLayoutOffline
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLorOffline
import com.zoho.platform.fsm.data.model.offline.source.main.Invoice
import com.example.dynamicfields.pojo.TaxRule
import app.notes.AppointmentStatus
import app.notes.OfflineAppointmentQuery
import app.notes.Pref
import app.strings.PickListSingleton
import app.util.AesUtils
import com.zoho.platform.fsm.data.model.entity.TaxRules
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.zoho.platform.fsm.data.model.offline.source.main.NotesAttachments
import com.zoho.platform.fsm.data.model.offline.source.main.NotesOffline
import com.zoho.platform.fsm.data.model.offline.source.main.OfflineSyncQueue
import com.zoho.platform.fsm.data.model.offline.source.main.RalriLor
import com.zoho.platform.fsm.data.model.offline.source.main.SaXSr
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceLineItem
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceReport
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceReportHtml
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceResource
import com.zoho.platform.fsm.data.model.offline.source.main.SkillLineItem
import com.zoho.platform.fsm.data.model.offline.source.main.TimeSheet
import com.zoho.platform.fsm.data.model.offline.source.main.Trip
import com.zoho.platform.fsm.data.model.offline.source.main.UserOffline
import com.zoho.platform.fsm.data.model.offline.source.main.WorkOrder
import com.zoho.platform.fsm.data.model.offline.source.main.YetToGarteLorOffline
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId
import com.zoho.platform.fsm.data.source.CachePersistence
import java.io.File
import request.BaseRequest
import org.json.JSONArray
import org.json.JSONObject

object LocalDataSourceImpl : OfflineDataStore {

    /**
     * Failures are logged and swallowed, so callers cannot detect them.
     */
    suspend fun saveInvoice(invoice: Invoice) {
        try {
            getPersistence().invoiceDao.insert(invoice)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * A null JSON string or null parse result stores nothing. Exceptions are logged, never
     * rethrown.
     */
    suspend fun saveToOffline(jsonString: String?, key: String?, clazz: Class<*>) {
        try {
            if (jsonString != null) {
                val data = JsonUtils.parseJsonObject(jsonString, key.orEmpty(), clazz)
                if (data != null) {
                    insertRecordOfType(clazz, data)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    suspend fun saveListToOffline(
        jsonString: String?,
        key: String?,
        clazz: Class<*>,
        deleteTableData: Boolean,
    ) {
        try {
            if (jsonString != null) {
                val list = JsonUtils.parseJsonArrayList(jsonString, key.orEmpty(), clazz)
                if (list != null) {
                    // Clearing happens only after the parse returned a list, so a null result
                    // keeps the existing rows.
                    if (deleteTableData) {
                        clearTableOfType(clazz)
                        // Replacing notes also empties the NotesAttachments table. Other types
                        // clear only their own table.
                        if (clazz == NotesOffline::class.java) {
                            clearTableOfType(NotesAttachments::class.java)
                        }
                    }

                    insertTypedList(clazz, list)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }


    fun saveServiceReportHtml(
        serviceReportId: String?,
        html: String?,
        updatedSource: String?
    ) {
        try {
            val reportHtml = ServiceReportHtml()
            reportHtml.serviceReportId = serviceReportId.orEmpty()
            reportHtml.html = html
            // Current time as decimal epoch milliseconds, stored as a string.
            reportHtml.updatedDateTime = System.currentTimeMillis().toString()
            reportHtml.updatedSource = updatedSource
            Thread { getPersistence().serviceReportHtmlDao.insert(reportHtml) }.start()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /** The invoice's server JSON kept for offline use (saveInvoice); null when none is stored. */
    @JvmStatic
    fun getInvoiceRawJson(invoiceId: String?): String? =
        invoiceId?.let { getPersistence().invoiceDao.getById(it)?.rawJson }

    /** saveInvoice on a background thread, for callers that can't suspend. */
    @JvmStatic
    fun saveInvoiceAsync(invoice: Invoice) {
        Thread { runBlocking { saveInvoice(invoice) } }.start()
    }

    /** Stores a tax rule the server answered (its tax_rule JSON) and gives it as the form reads it; null when it can't be read. */
    @JvmStatic
    fun saveTaxRule(taxRuleJson: JSONObject): TaxRule? {
        val row = TaxRules.fromJsonObject(taxRuleJson) ?: return null
        getPersistence().taxRulesDao.insert(row)
        return TaxRules.toTaxRule(row)
    }

    /** The report's content kept for offline use by saveServiceReportHtml; null when none is stored. */
    @JvmStatic
    fun getReportFilePath(serviceReportId: String?): String? =
        serviceReportId?.let { getPersistence().serviceReportHtmlDao.getHtmlByServiceReportId(it) }

    private fun getPersistence(): CachePersistence = CachePersistence.getInstance(FSM.getApplicationInstance())

    private val gson = Gson()

    /** A row back as JSON: the server record it was saved from, else its own fields. */
    private fun toJson(row: Any?, rawJson: String?): JSONObject? = when {
        row == null -> null
        !rawJson.isNullOrEmpty() -> JSONObject(rawJson)
        else -> JSONObject(gson.toJson(row))
    }

    private fun <T> toJsonArray(rows: List<T>?, rawJson: (T) -> String?): JSONArray {
        val array = JSONArray()
        rows?.forEach { row -> toJson(row, rawJson(row))?.let { array.put(it) } }
        return array
    }

    /** Inserts one parsed record into the table of its type; a type with no table is ignored. */
    @Suppress("UNCHECKED_CAST")
    fun insertRecordOfType(clazz: Class<*>, record: Any) {
        insertTypedList(clazz, listOf(record))
    }

    @Suppress("UNCHECKED_CAST")
    fun insertTypedList(clazz: Class<*>, records: List<Any?>) {
        val db = getPersistence()
        val list = records.filterNotNull()
        when (clazz) {
            WorkOrder::class.java -> db.workOrdersDao.insertAll(list as List<WorkOrder>)
            Asset::class.java -> db.assetsDao.insertAll(list as List<Asset>)
            ContactsOffline::class.java -> db.contactsOfflineDao.insertAll(list as List<ContactsOffline>)
            Crew::class.java -> db.crewDao.insertAll(list as List<Crew>)
            CrewXServiceResources::class.java -> db.crewXServiceResourcesDao.insertAll(list as List<CrewXServiceResources>)
            AppointmentsXService::class.java -> db.appointmentsXServiceDao.insertAll(list as List<AppointmentsXService>)
            RalriLor::class.java -> db.ralriLorDao.insertAll(list as List<RalriLor>)
            SaXSr::class.java -> db.saXSrDao.insertAll(list as List<SaXSr>)
            ServiceLineItem::class.java -> db.serviceLineItemsDao.insertAll(list as List<ServiceLineItem>)
            ServiceTaskLineItem::class.java -> db.serviceTaskLineItemsDao.insertAll(list as List<ServiceTaskLineItem>)
            PartLineItem::class.java -> db.partLineItemsDao.insertAll(list as List<PartLineItem>)
            SkillLineItem::class.java -> db.skillLineItemsDao.insertAll(list as List<SkillLineItem>)
            ServiceReport::class.java -> db.serviceReportDao.insertAll(list as List<ServiceReport>)
            ServiceResource::class.java -> db.serviceResourcesDao.insertAll(list as List<ServiceResource>)
            TimeSheet::class.java -> db.timeSheetDao.insertAll(list as List<TimeSheet>)
            Trip::class.java -> db.tripsDao.insertAll(list as List<Trip>)
            UserOffline::class.java -> db.usersOfflineDao.insertAll(list as List<UserOffline>)
            UserMentions::class.java -> db.userMentionsDao.insertAll(list as List<UserMentions>)
            CustomView::class.java -> db.customViewsDao.insertAll(list as List<CustomView>)
            NotesOffline::class.java -> db.notesOfflineDao.insertAll(list as List<NotesOffline>)
            NotesAttachments::class.java -> db.notesAttachmentsDao.insertAll(list as List<NotesAttachments>)
            Invoice::class.java -> list.forEach { db.invoiceDao.insert(it as Invoice) }
            ModulesMeta::class.java -> db.moduleMetaDao.insert(list as List<ModulesMeta>)
            else -> ZennonixTracker.logMessage("No offline table for " + clazz.name)
        }
    }

    fun clearTableOfType(clazz: Class<*>) {
        val db = getPersistence()
        when (clazz) {
            WorkOrder::class.java -> db.workOrdersDao.deleteAll()
            Asset::class.java -> db.assetsDao.deleteAll()
            ContactsOffline::class.java -> db.contactsOfflineDao.deleteAll()
            Crew::class.java -> db.crewDao.deleteAll()
            CrewXServiceResources::class.java -> db.crewXServiceResourcesDao.deleteAll()
            AppointmentsXService::class.java -> db.appointmentsXServiceDao.deleteAll()
            RalriLor::class.java -> db.ralriLorDao.deleteAll()
            SaXSr::class.java -> db.saXSrDao.deleteAll()
            ServiceLineItem::class.java -> db.serviceLineItemsDao.deleteAll()
            ServiceTaskLineItem::class.java -> db.serviceTaskLineItemsDao.deleteAll()
            PartLineItem::class.java -> db.partLineItemsDao.deleteAll()
            SkillLineItem::class.java -> db.skillLineItemsDao.deleteAll()
            ServiceReport::class.java -> db.serviceReportDao.deleteAll()
            ServiceResource::class.java -> db.serviceResourcesDao.deleteAll()
            TimeSheet::class.java -> db.timeSheetDao.deleteAll()
            Trip::class.java -> db.tripsDao.deleteAll()
            UserOffline::class.java -> db.usersOfflineDao.deleteAll()
            UserMentions::class.java -> db.userMentionsDao.deleteAll()
            CustomView::class.java -> db.customViewsDao.deleteAll()
            NotesOffline::class.java -> db.notesOfflineDao.deleteAll()
            NotesAttachments::class.java -> db.notesAttachmentsDao.deleteAll()
            Invoice::class.java -> db.invoiceDao.deleteAll()
            ModulesMeta::class.java -> db.moduleMetaDao.deleteAll()
        }
    }

    /** Parses one server record and stores it; source tells where it came from ("ON_THE_FLY"). */
    @JvmStatic
    fun saveJsonOfType(json: String?, source: String, clazz: Class<*>) {
        try {
            JsonUtils.parseJsonObject(json, source, clazz)?.let { insertRecordOfType(clazz, it) }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /** Like saveJsonOfType, for an object or an array of records. */
    @JvmStatic
    fun insertJson(json: String?, source: String, clazz: Class<*>) {
        if (json == null) return
        try {
            if (json.trimStart().startsWith("[")) {
                JsonUtils.parseJsonArrayList(json, source, clazz)?.let { insertTypedList(clazz, it) }
            } else {
                saveJsonOfType(json, source, clazz)
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    @JvmStatic
    fun saveSortedJsonOfType(json: String?, source: String, clazz: Class<*>) = insertJson(json, source, clazz)

    /** Stores the records; the caller waits while the write runs on an IO thread, as Room refuses the main thread. */
    @JvmStatic
    fun saveRecords(records: JSONArray?, clazz: Class<*>) {
        if (records != null) runBlocking(Dispatchers.IO) { insertJson(records.toString(), "ON_THE_FLY", clazz) }
    }

    /** Stores the records on a background thread. */
    @JvmStatic
    fun saveSortedJsonAsync(records: JSONArray?, clazz: Class<*>) {
        Thread { saveRecords(records, clazz) }.start()
    }

    /** A copy of the array that shares no objects with it, so callers can change either. */
    @JvmStatic
    fun identityJsonArray(array: JSONArray?): JSONArray = if (array == null) JSONArray() else JSONArray(array.toString())

    /**
     * The file entries of a record (its upload fields, at any depth, subforms included) whose
     * files wait on this device to be synced, as (file id, file name) pairs.
     */
    @JvmStatic
    fun extractFileEntries(record: JSONObject): List<Pair<String, String>> {
        val entries = ArrayList<Pair<String, String>>()
        fun walk(value: Any?) {
            when (value) {
                is JSONArray -> for (i in 0 until value.length()) walk(value.opt(i))
                is JSONObject -> {
                    if (FileUtils.isPendingFileEntry(value)) {
                        entries.add(
                            value.optString("file_Id", value.optString("File_Id", "")) to
                                value.optString("file_Name", value.optString("File_Name", ""))
                        )
                    } else {
                        value.keys().forEach { walk(value.opt(it)) }
                    }
                }
            }
        }
        walk(record)
        return entries
    }

    // ---- records by id

    @JvmStatic
    fun getWorkOrderById(id: String?): WorkOrder? = id?.let { getPersistence().workOrdersDao.getById(it) }

    @JvmStatic
    fun getAssetById(id: String?): Asset? = id?.let { getPersistence().assetsDao.getById(it) }

    @JvmStatic
    fun getContactById(id: String?): ContactsOffline? = id?.let { getPersistence().contactsOfflineDao.findById(it) }

    /** The ids of every stored service appointment. */
    @JvmStatic
    fun getRalriLorIds(): List<String> = getPersistence().ralriLorDao.all.mapNotNull { it.id }

    @JvmStatic
    fun getRalriLorById(id: String?): RalriLor? = id?.let { getPersistence().ralriLorDao.getById(it) }

    @JvmStatic
    fun getServiceLineItemById(id: String?): ServiceLineItem? = id?.let { getPersistence().serviceLineItemsDao.getById(it) }

    @JvmStatic
    fun getServiceLineItemJsonById(id: String?): JSONObject? =
        getServiceLineItemById(id)?.let { toJson(it, it.rawJson) }

    @JvmStatic
    fun getServiceTaskLineItemById(id: String?): ServiceTaskLineItem? = id?.let { getPersistence().serviceTaskLineItemsDao.getById(it) }

    @JvmStatic
    fun getServiceReportById(id: String?): ServiceReport? = id?.let { getPersistence().serviceReportDao.getById(it) }

    @JvmStatic
    fun getServiceResourceById(id: String?): ServiceResource? = id?.let { getPersistence().serviceResourcesDao.getById(it) }

    @JvmStatic
    fun getUserOfflineById2(id: String?): UserOffline? = id?.let { getPersistence().usersOfflineDao.getById(it) }

    // ---- related lists as JSON

    @JvmStatic
    fun getServiceLineItemsJsonByWoId(woId: String?): JSONArray =
        toJsonArray(getPersistence().serviceLineItemsDao.getByWorkOrderId(woId)) { it.rawJson }

    @JvmStatic
    fun getServiceTaskLineItemsJsonByWoId(woId: String?): JSONArray =
        toJsonArray(getPersistence().serviceTaskLineItemsDao.getByWorkOrderId(woId)) { it.rawJson }

    @JvmStatic
    fun getServiceTaskLineItemsJsonByServiceLineItemId(id: String?): JSONArray =
        toJsonArray(getPersistence().serviceTaskLineItemsDao.getByServiceLineItemId(id)) { it.rawJson }

    @JvmStatic
    fun getPartLineItemsJsonByWoId(woId: String?): JSONArray =
        toJsonArray(getPersistence().partLineItemsDao.fetchByWorkOrderId(woId)) { it.rawJson }

    @JvmStatic
    fun getPartLineItemsJsonByServiceId(serviceId: String?): JSONArray =
        toJsonArray(getPersistence().partLineItemsDao.fetchByServiceLineItemId(serviceId)) { it.rawJson }

    @JvmStatic
    fun getSkillLineItemsJsonByWoId(woId: String?): JSONArray =
        toJsonArray(getPersistence().skillLineItemsDao.getByWorkOrderId(woId)) { it.rawJson }

    @JvmStatic
    fun getSkillLineItemsJsonByServiceId(serviceId: String?): JSONArray =
        toJsonArray(getPersistence().skillLineItemsDao.getByServiceLineItemId(serviceId)) { it.rawJson }

    @JvmStatic
    fun getAppointmentsXServiceBySaId(saId: String?): List<AppointmentsXService> =
        getPersistence().appointmentsXServiceDao.getByRalriLorId(saId)

    @JvmStatic
    fun getAppointmentsXServiceJson(saId: String?): JSONArray =
        toJsonArray(getAppointmentsXServiceBySaId(saId)) { it.rawJson }

    @JvmStatic
    fun getAppointmentsXServiceJsonByWoId(woId: String?): JSONArray =
        toJsonArray(getPersistence().appointmentsXServiceDao.getByWorkOrderId(woId)) { it.rawJson }

    @JvmStatic
    fun getCrewXServiceResourcesJson(crewId: String): JSONArray =
        toJsonArray(getPersistence().crewXServiceResourcesDao.getByCrewId(crewId)) { it.rawJson }

    @JvmStatic
    fun getSaXSrJson(saId: String?): JSONArray = toJsonArray(getPersistence().saXSrDao.getByRalriLorId(saId)) { it.rawJson }

    @JvmStatic
    fun getServiceReportsBySaIdJson(saId: String?): JSONArray =
        toJsonArray(getPersistence().serviceReportDao.getByAppointmentId(saId)) { it.rawJson }

    @JvmStatic
    fun getTimeSheetsJsonBySaId(saId: String?): JSONArray =
        toJsonArray(getPersistence().timeSheetDao.findByRalriLorId(saId)) { it.rawJson }

    @JvmStatic
    fun getTripsJsonBySaId(saId: String): JSONArray = toJsonArray(getPersistence().tripsDao.findByRalriLorId(saId)) { it.rawJson }

    @JvmStatic
    fun getWorkOrdersByParentJson(parentId: String?): JSONArray =
        toJsonArray(getPersistence().workOrdersDao.getByParentId(parentId)) { it.rawJson }

    @JvmStatic
    fun getServiceAppointmentsByIdsJson(ids: List<String>?): JSONArray =
        toJsonArray(getPersistence().ralriLorDao.getByIds(ids ?: emptyList())) { it.rawJson }

    @JvmStatic
    fun getGarteLorById(id: String?): GarteLorOffline? = id?.let { getPersistence().garteLorOfflineDao.getById(it) }

    /** Each stored module's labels by its API name: [singular, plural]. */
    @JvmStatic
    fun getModules(): Map<String, ArrayList<String>> =
        getPersistence().moduleMetaDao.all.associate { it.apiName to arrayListOf(it.singularLabel, it.pluralLabel) }

    @JvmStatic
    fun getGarteLorLayoutById(layoutId: String): GarteLorLayoutOffline? = getPersistence().garteLorLayoutOfflineDao.getByLayoutId(layoutId)

    @JvmStatic
    fun saveGarteLorLayout(layout: GarteLorLayoutOffline) {
        getPersistence().garteLorLayoutOfflineDao.insert(layout)
    }

    /** Stores the job sheets an appointment has not started yet (one row per appointment). */
    @JvmStatic
    fun saveYetToGarteLor(yetToStart: YetToGarteLorOffline) {
        getPersistence().yetToGarteLorOfflineDao.insert(yetToStart)
    }

    @JvmStatic
    fun getGarteLorOfflineById(id: String?): GarteLorOffline? = getGarteLorById(id)

    @JvmStatic
    fun saveOfflineGarteLor(garteLor: GarteLorOffline) {
        getPersistence().garteLorOfflineDao.insert(garteLor)
    }

    /**
     * Stores a job sheet fetched from the server, unless the stored copy holds offline changes
     * whose sync has not completed: those stay until they are synced.
     */
    @JvmStatic
    fun saveGarteLorIfNotCompleted(garteLor: GarteLorOffline) {
        val dao = getPersistence().garteLorOfflineDao
        if (dao.getById(garteLor.id)?.isNotSynced == true) return
        dao.insert(garteLor)
    }

    @JvmStatic
    fun updateGarteLor(garteLor: GarteLorOffline) {
        getPersistence().garteLorOfflineDao.update(garteLor)
    }

    @JvmStatic
    fun deleteGarteLor(id: String?) {
        if (id != null) getPersistence().garteLorOfflineDao.deleteById(id)
    }

    /**
     * Whether job sheets with changes not yet synced are stored (their files wait in pendingSync).
     * The query runs on an IO thread while the caller waits, as Room refuses the main thread.
     */
    @JvmStatic
    fun hasJobSheets(): Boolean = runBlocking(Dispatchers.IO) { getPersistence().garteLorOfflineDao.unsynced.isNotEmpty() }

    @JvmStatic
    fun getYetToGarteLor(appointmentId: String): YetToGarteLorOffline? =
        getPersistence().yetToGarteLorOfflineDao.getByAppointmentId(appointmentId)

    /** The ids of every stored job-sheet layout. */
    @JvmStatic
    fun getLayoutIds(): List<String> = getPersistence().garteLorLayoutOfflineDao.all.map { it.layoutId }

    /** Stores a job sheet created offline and queues its creation for the sync. */
    @JvmStatic
    fun insertOfflineGarteLor(
        record: JSONObject, parent: ParentId, formId: String?, layoutId: String?, layoutName: String?,
        isOnlineCreated: Boolean
    ): GarteLorOffline? =
        GarteLorOffline.convertJsonToNewGarteLor(record, parent, formId, layoutId, layoutName, isOnlineCreated)?.also {
            getPersistence().garteLorOfflineDao.insert(it)
            insertOfflineSyncQueue(OfflineSyncQueue.create("Job_Sheets", it.id, parent, "CREATE", null, it.rawJson))
        }

    /** Applies an offline edit to the stored job sheet of the record's id and queues it; null when no such row. */
    @JvmStatic
    fun updateOfflineGarteLor(record: JSONObject, isOnlineCreated: Boolean): String? {
        val existing = getGarteLorById(record.optString("id").ifEmpty { null }) ?: return null
        val updated = GarteLorOffline.updateGarteLorOffline(existing, record)
        getPersistence().garteLorOfflineDao.update(updated)
        insertOfflineSyncQueue(OfflineSyncQueue.create("Job_Sheets", updated.id, updated.parentId, "UPDATE", existing.rawJson, updated.rawJson))
        return updated.id
    }

    @JvmStatic
    fun updateGarteLorStatus(id: String, status: String, parent: ParentId) {
        val existing = getGarteLorById(id) ?: return
        val updated = GarteLorOffline.changeStatusOffline(existing, status)
        getPersistence().garteLorOfflineDao.update(updated)
        insertOfflineSyncQueue(OfflineSyncQueue.create("Job_Sheets", id, parent, "UPDATE", existing.rawJson, updated.rawJson))
    }

    @JvmStatic
    fun insertGarteLor(row: GarteLorOffline) {
        getPersistence().garteLorOfflineDao.insert(row)
    }

    @JvmStatic
    fun getJobSheetsBySaIdFiltered(saId: String, isOnlineCreated: Boolean): List<GarteLorOffline> =
        getPersistence().garteLorOfflineDao.getByParentIdAndOnlineCreated(saId, isOnlineCreated)

    /** The job sheets of the appointment that were created offline. */
    @JvmStatic
    fun getJobSheetsBySaId(saId: String): List<GarteLorOffline> = getJobSheetsBySaIdFiltered(saId, false)

    /** The appointment's server job sheets edited offline and not synced yet. */
    @JvmStatic
    fun getEditedJobSheetsBySaId(saId: String): List<GarteLorOffline> =
        getPersistence().garteLorOfflineDao.getUnsyncedOnlineCreatedByParentId(saId)

    /** Drops the appointment's yet-to-start entry of that form (and service line item) once its sheet exists. */
    @JvmStatic
    fun deleteYetToStartGarteLor(saId: String, formId: String?, serviceLineItemId: String?) {
        val row = getYetToGarteLor(saId) ?: return
        val entries = JSONArray(row.rawJsonArray)
        val kept = JSONArray()
        for (i in 0 until entries.length()) {
            val entry = entries.optJSONObject(i) ?: continue
            val sameForm = entry.optJSONObject("Gartelor")?.optString("id") == formId
            val sameService = serviceLineItemId == null || entry.optJSONObject("Service_Line_Item")?.optString("id") == serviceLineItemId
            if (!(sameForm && sameService)) kept.put(entry)
        }
        saveYetToGarteLor(row.copy(rawJsonArray = kept.toString()))
    }

    @JvmStatic
    fun insertOfflineSyncQueue(queue: OfflineSyncQueue?) {
        if (queue != null) getPersistence().offlineSyncQueueDao.insertOrReplaceQueueItem(queue)
    }

    /** The stored appointments overlapping start..end (ISO date-times), as their server records. */
    @JvmStatic
    fun getServiceAppointmentsBetweenJson(start: String, end: String): JSONArray =
        toJsonArray(getPersistence().ralriLorDao.findByRawQuery(SQLQuery.queryForTimeRange(start, end))) { it.rawJson }

    /** The user's overdue appointments as of currentTime, one page of them, as their server records. */
    @JvmStatic
    fun getOverdueServiceAppointmentsJson(currentTime: String, pageSize: Int, page: Int): JSONArray =
        toJsonArray(getPersistence().ralriLorDao.findByRawQuery(SQLQuery.overdueQueryOffline(currentTime, pageSize, page))) { it.rawJson }

    /** The user's appointments in progress, one page of them (limit rows from offset), as their server records. */
    @JvmStatic
    fun getOngoingServiceAppointmentsJson(limit: Int, offset: Int): JSONArray =
        appointmentsOfUserWithStatus(AppointmentStatus.AppointmentStatusCode.IN_PROGRESS.value, limit, offset)

    /** The user's dispatched appointments still to be started, one page of them, as their server records. */
    @JvmStatic
    fun getUpcomingServiceAppointmentsJson(limit: Int, offset: Int): JSONArray =
        appointmentsOfUserWithStatus(AppointmentStatus.AppointmentStatusCode.DISPATCHED.value, limit, offset)

    private fun appointmentsOfUserWithStatus(status: String, limit: Int, offset: Int): JSONArray {
        val userId = AesUtils.decryptFromJson(Pref.getString("USER_ID", "")) ?: return JSONArray()
        val query = OfflineAppointmentQuery.queryByStatus(userId, PickListSingleton.getLocalValue(status), limit, offset)
        return toJsonArray(getPersistence().ralriLorDao.findByRawQuery(query)) { it.rawJson }
    }

    /** A stored service task line item as its server record; null when it is not stored. */
    @JvmStatic
    fun getServiceTaskById(id: String?): JSONObject? =
        id?.let { getPersistence().serviceTaskLineItemsDao.getById(it) }?.rawJson?.let { JSONObject(it) }

    /** A synced user of the org (by id) as the app's user model; null when not stored. */
    override fun getTimesheetDetail(id: String?): User? =
        id?.let { Users.toUserModel(getPersistence().usersDao.findById(it)) }

    /** A stored product (Service_And_Parts record) as its server record; null when it is not stored. */
    override fun getSyncInfo(productId: String?): JSONObject? =
        productId?.let { getPersistence().productDao.getById(it) }?.let { Product.toJsonObject(it) }

    /** Keeps a product's server record for offline use (the lookups read it back with getSyncInfo). */
    override fun saveSyncInfo(productJson: JSONObject?) {
        val row = productJson?.let { Product.fromJsonObject(it) } ?: return
        getPersistence().productDao.insertOrReplace(row)
    }

    // ---- taxes

    /** The org's synced taxes. */
    override fun getTaxes(): ArrayList<Tax> = LineItemTax.toTaxList(getPersistence().taxDao.getAll())

    /** Stores one tax the server answered and gives it as the forms read it. */
    @JvmStatic
    fun saveTax(taxJson: JSONObject?): Tax? {
        val row = LineItemTax.parse(taxJson) ?: return null
        getPersistence().taxDao.insert(row)
        return LineItemTax.toTax(row)
    }

    /** Replaces the stored taxes with the synced ones (the metadata sync's "taxes"). */
    @JvmStatic
    fun saveTaxes(taxes: JSONArray) {
        getPersistence().taxDao.deleteAll()
        getPersistence().taxDao.insertAll(LineItemTax.parseList(taxes))
    }

    /** Replaces the stored tax exemptions with the synced ones (the metadata sync's "tax_exemptions"). */
    @JvmStatic
    fun saveTaxExemptions(exemptions: JSONArray) {
        getPersistence().taxExemptionDao.deleteAll()
        getPersistence().taxExemptionDao.insertAll(TaxExemptions.fromJsonArray(exemptions))
    }

    /** Stores the org's synced users (their server records), replacing those of the same id. */
    override fun saveUsers(users: JSONArray) {
        getPersistence().usersDao.insertAll(Users.fromJsonArray(users))
    }

    /** The org's synced tax exemptions, as their server records. */
    override fun getTaxExemptions(): JSONArray = TaxExemptions.toJsonArray(getPersistence().taxExemptionDao.getAll())

    @JvmStatic
    fun getTaxRulesList(): List<TaxRules> = getPersistence().taxRulesDao.getAll()

    @JvmStatic
    fun getAllTaxRules(): ArrayList<TaxRule> = TaxRules.toTaxRules(ArrayList(getPersistence().taxRulesDao.getAll()))

    /** The stored tax rule of that id; null when none is stored. */
    @JvmStatic
    fun getTaxRuleById(id: String?): TaxRule? = id?.let { getPersistence().taxRulesDao.getById(it) }?.let { TaxRules.toTaxRule(it) }

    /** The default product tax rule; null when none is stored. */
    @JvmStatic
    fun getDefaultTaxRule(): TaxRule? = getPersistence().taxRulesDao.getDefaultProductRule()?.let { TaxRules.toTaxRule(it) }

    /** The contact-based tax rules (the ones contacts and accounts pick from). */
    @JvmStatic
    fun getTaxRulesByStatus(): ArrayList<TaxRule> = TaxRules.toTaxRules(ArrayList(getPersistence().taxRulesDao.getContactBasedRules()))

    /** The product-based sales tax rules (the ones products pick from). */
    @JvmStatic
    fun getTaxRulesForRegion(): ArrayList<TaxRule> = TaxRules.toTaxRules(ArrayList(getPersistence().taxRulesDao.getSalesProductRules()))

    // ---- custom views

    @JvmStatic
    fun getCustomViewsByModule(module: String?): List<CustomView> = getPersistence().customViewsDao.getByModule(module)

    @JvmStatic
    fun getCustomViewByApiName(module: String?, apiName: String?): CustomView? =
        getPersistence().customViewsDao.getByModuleAndApiName(module, apiName)

    /** The module's stored view of that system name ("ALLVIEWS" …), or null. */
    @JvmStatic
    fun getCustomViewBySystemName(module: String?, systemName: String?): CustomView? =
        getCustomViewsByModule(module).firstOrNull { it.systemName == systemName }

    /** Replaces the module's stored views with those of the response (its "custom_views" array, or the array itself). */
    @JvmStatic
    /** The server's answer as it came (its "custom_views" array). */
    fun saveCustomViews(json: JSONObject?, module: String?) = saveCustomViews(json?.toString(), module)

    fun saveCustomViews(json: String?, module: String?) {
        if (json == null) return
        try {
            val trimmed = json.trimStart()
            val response = if (trimmed.startsWith("[")) JSONObject().put("custom_views", JSONArray(trimmed)) else JSONObject(json)
            // Read as the entity's own parser reads the server's answer: each view stored under the module asked for
            val views = CustomView.parseCustomViews(response, module ?: return) ?: return
            val dao = getPersistence().customViewsDao
            // One transaction, so a module's views read on another thread (the sync and the background sync fetch the
            // same module's at once) are the old or the new ones, never none.
            getPersistence().runInTransaction(Runnable {
                dao.deleteByModule(module)
                dao.insertAll(views)
            })
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    // ---- notes and their attachments

    @JvmStatic
    fun getNoteById(noteId: String?): NotesOffline? = noteId?.let { getPersistence().notesOfflineDao.findById(it) }

    @JvmStatic
    fun getPendingNotes(): List<NotesOffline> = getPersistence().notesOfflineDao.findPendingOnlineNotes()

    @JvmStatic
    fun getNotesByParent(parentId: String?, module: String): List<NotesOffline> =
        getPersistence().notesOfflineDao.findPendingOnlineByModuleParent(module, parentId)

    @JvmStatic
    fun getNotesBySaIdAndModule(saId: String?, module: String, isOnline: Boolean): List<NotesOffline> =
        getPersistence().notesOfflineDao.findByModuleParentAndOnline(module, saId, isOnline)

    /** Stores a note of the record `parent` from its server JSON; gives the stored row. */
    @JvmStatic
    fun saveNote(noteJson: JSONObject, module: String, parent: ParentId, onlineNotSynced: Boolean): NotesOffline? {
        val note = NotesOffline.fromJson(noteJson, module, parent, onlineNotSynced) ?: return null
        getPersistence().notesOfflineDao.insert(note)
        return note
    }

    /** As saveNote, with the module taken from the parent; gives the stored note's id. */
    @JvmStatic
    fun saveNoteFromJson(noteJson: JSONObject, parent: ParentId, onlineNotSynced: Boolean): String? =
        saveNote(noteJson, parent.module.orEmpty(), parent, onlineNotSynced)?.id

    /** Stores one attachment of the note noteId from its JSON. */
    @JvmStatic
    fun saveNoteAttachmentFromJson(noteId: String, attachmentJson: JSONObject, module: String, parent: ParentId, onlineNotSynced: Boolean) {
        val attachment = NotesAttachments.fromJson(noteId, attachmentJson, module, parent, onlineNotSynced) ?: return
        getPersistence().notesAttachmentsDao.insert(attachment)
    }

    @JvmStatic
    fun updateNote(note: NotesOffline?) {
        if (note != null) getPersistence().notesOfflineDao.update(note)
    }

    @JvmStatic
    fun deleteNote(noteId: String?) {
        if (noteId != null) getPersistence().notesOfflineDao.deleteById(noteId)
    }

    /** Removes the note and the attachment rows that belong to it. */
    @JvmStatic
    fun deleteNoteOffline(note: NotesOffline?) {
        val id = note?.id ?: return
        getPersistence().notesAttachmentsDao.deleteByNoteId(id)
        getPersistence().notesOfflineDao.deleteById(id)
    }

    @JvmStatic
    fun getNoteAttachments(noteId: String): List<NotesAttachments> = getPersistence().notesAttachmentsDao.findByNoteId(noteId)

    @JvmStatic
    fun getNoteAttachmentById(id: String?): NotesAttachments? = id?.let { getPersistence().notesAttachmentsDao.findById(it) }

    @JvmStatic
    fun getAttachmentsForNote(noteId: String, isOnline: Boolean): List<NotesAttachments> =
        getPersistence().notesAttachmentsDao.findByNoteAndOnline(noteId, isOnline)

    @JvmStatic
    fun getNotesAttachmentsFiltered(noteId: String, notSynced: Boolean, isOnline: Boolean): List<NotesAttachments> =
        getPersistence().notesAttachmentsDao.findUnsyncedByNoteAndOnline(noteId, notSynced, isOnline)

    @JvmStatic
    fun getAttachmentsByParent(parentId: String?, isOnline: Boolean): List<NotesAttachments> =
        getPersistence().notesAttachmentsDao.findByParentAndOnline(parentId, isOnline)

    @JvmStatic
    fun getAttachmentsBySaIdAndModule(saId: String?, module: String, isOnline: Boolean): List<NotesAttachments> =
        getPersistence().notesAttachmentsDao.findByModuleParentAndOnline(module, saId, isOnline)

    /** Keeps an attachment of the record `parent` in the offline store (as NotesAttachments.fromAttachment builds it). */
    @JvmStatic
    fun saveAttachment(attachment: Attachment, module: String, parent: ParentId, isOnline: Boolean) {
        getPersistence().notesAttachmentsDao.insert(NotesAttachments.fromAttachment(attachment, module, parent, isOnline))
    }

    @JvmStatic
    fun updateNotesAttachment(attachment: NotesAttachments?) {
        if (attachment != null) getPersistence().notesAttachmentsDao.update(attachment)
    }

    @JvmStatic
    fun deleteNoteAttachment(id: String?) {
        if (id != null) getPersistence().notesAttachmentsDao.deleteById(id)
    }

    @JvmStatic
    fun deleteAttachmentById(id: String?) = deleteNoteAttachment(id)

    @JvmStatic
    fun deleteAttachmentsOfNote(noteId: String?) {
        if (noteId != null) getPersistence().notesAttachmentsDao.deleteByNoteId(noteId)
    }

    /** Removes the attachment row and its file kept in the app's files folder. */
    @JvmStatic
    fun deleteAttachmentAndRecord(id: String?, fileName: String?) {
        deleteNoteAttachment(id)
        if (!fileName.isNullOrEmpty()) {
            File(FSM.getApplicationInstance().filesDir, fileName).takeIf { it.exists() }?.delete()
        }
    }

    /**
     * Removes an attachment of the record `parent` kept offline, with its entries still waiting in
     * the sync queue. isOnline: the server holds it too, so unless its upload was still pending,
     * its removal is queued ("Attachments", "DELETE") and replayed there at the next sync.
     */
    @JvmStatic
    fun deleteAttachment(attachment: NotesAttachments, isOnline: Boolean, parent: ParentId) {
        val id = attachment.id ?: return
        val pending = getSyncQueueByRecord(id)
        deleteNoteAttachment(id)
        deleteSyncQueueByRecord(id)
        if (isOnline && pending.none { it.actionName.equals("CREATE", true) }) {
            insertOfflineSyncQueue(OfflineSyncQueue.create("Attachments", id, parent, "DELETE", attachment.rawJson, null))
        }
    }

    @JvmStatic
    fun getUserMentions(): List<UserMentions> = getPersistence().userMentionsDao.findAll()

    // ---- offline sync queue

    @JvmStatic
    fun getPendingSyncQueue(): List<OfflineSyncQueue> = getPersistence().offlineSyncQueueDao.fetchAll()

    @JvmStatic
    fun getSyncQueueRecord(queueId: Long?): OfflineSyncQueue? = queueId?.let { getPersistence().offlineSyncQueueDao.fetchByQueueId(it) }

    @JvmStatic
    fun getSyncQueueByRecord(recordId: String): List<OfflineSyncQueue> = getPersistence().offlineSyncQueueDao.fetchByRecordId(recordId)

    @JvmStatic
    fun getSyncQueueByRecordId(recordId: String): List<OfflineSyncQueue> = getSyncQueueByRecord(recordId)

    @JvmStatic
    fun getSyncQueueByParent(parentId: String?): List<OfflineSyncQueue> = getPersistence().offlineSyncQueueDao.fetchByParentId(parentId)

    @JvmStatic
    fun updateSyncQueueRecord(queue: OfflineSyncQueue?) {
        if (queue != null) getPersistence().offlineSyncQueueDao.insertQueueItem(queue)
    }

    @JvmStatic
    fun deleteSyncQueueRecord(queueId: Long?) {
        if (queueId != null) getPersistence().offlineSyncQueueDao.deleteByQueueId(queueId)
    }

    @JvmStatic
    fun deleteSyncQueueByRecord(recordId: String?) {
        if (recordId != null) getPersistence().offlineSyncQueueDao.deleteByRecordId(recordId)
    }

    /** Tells on a background thread whether changes made offline still wait to be synced. */
    @JvmStatic
    fun checkPendingSyncAsync(callback: ResultCallback<Boolean>) {
        Thread {
            try {
                callback.onSuccess(getPendingSyncQueue().isNotEmpty())
            } catch (e: Exception) {
                callback.onError(ZennonixTracker(e.message))
            }
        }.start()
    }

    /** Empties every table of the offline store (logout, org switch). */
    override fun clearAll() {
        getPersistence().clearAllTables()
    }

    @JvmStatic
    fun clearAllData() = clearAll()

    // ---- OfflineDataStore: the queue of requests made offline (OfflineData rows, by group id)

    override fun getAllOfflineData(): List<OfflineData> = getPersistence().offlineDataDao.all

    override fun getOfflineData(entityId: String?): List<OfflineData> = getPersistence().offlineDataDao.findByGroupId(entityId)

    /** The group ids of the queued requests; its size is the queue's. */
    override fun getStoredKeys(): ArrayList<String> = ArrayList(getPendingIds())

    override fun getPendingIds(): List<String> = getPersistence().offlineDataDao.groupIds.filterNotNull()

    override fun clearOfflineData() {
        val dao = getPersistence().offlineDataDao
        dao.all.forEach { dao.delete(it) }
    }

    override fun deleteOfflineData(offlineData: OfflineData?) {
        if (offlineData != null) getPersistence().offlineDataDao.delete(offlineData)
    }

    /**
     * Queues a request: tripId is its request values (JSON holding "groupId"), type the use case's
     * class name, taxType and sync_token its modified and created times. Gives the new row id,
     * or null when the request values can't be read.
     */
    override fun insertTrip(tripId: String?, baseRequest: BaseRequest?, type: String?, taxType: String?, sync_token: String?): Long? {
        val dao = getPersistence().offlineDataDao
        val row = OfflineData.create(tripId, baseRequest, type, dao.all, taxType, sync_token) ?: return null
        return dao.insert(row)
    }

    /** Sets the modified time (str_array) of the group's queued requests of the use case class `name`. */
    override fun updateTripStatus(id: Long?, name: String?, str_array: String?) {
        val dao = getPersistence().offlineDataDao
        dao.findByGroupId(id.toString()).filter { it.className == name }.forEach {
            it.modifiedTime = str_array
            dao.update(it)
        }
    }

    // ---- attachments waiting to be downloaded

    override fun findAttachment(path: String?, state: Int): DownloadAttachment? =
        getPersistence().downloadAttachmentDao.getByAttachmentIdAndStatus(path, state)

    /** As findAttachment, for the attachment of the note `id` only. */
    override fun findAttachmentByPath(id: String?, path: String?, state: Int): DownloadAttachment? =
        findAttachment(path, state)?.takeIf { it.noteId == id }

    override fun getAttachments(state: Int): List<DownloadAttachment> = getPersistence().downloadAttachmentDao.getByStatus(state)

    override fun saveAttachment(attachment: DownloadAttachment?) {
        if (attachment != null) getPersistence().downloadAttachmentDao.insert(attachment)
    }

    // ---- module labels

    /** Each stored module's [singular, plural] labels by its API name. */
    override fun getConflictMap(): HashMap<String, ArrayList<String>> = ModulesMeta.mapByApiName(getPersistence().moduleMetaDao.all)

    /** Replaces the stored modules with those of the modules-meta sync. */
    override fun replaceTaxExemptions(jsonArray: JSONArray?) {
        if (jsonArray == null) return
        val db = getPersistence()
        db.moduleMetaDao.deleteAll()
        db.moduleMetaDao.insert(ModulesMeta.parseList(jsonArray).filterNotNull())
    }

    // ---- users

    /** Replaces every stored user with those of the array. */
    override fun replaceTimesheets(jsonArray: JSONArray?) {
        if (jsonArray == null) return
        val dao = getPersistence().usersDao
        dao.deleteAll()
        dao.insertAll(Users.fromJsonArray(jsonArray))
    }

    /** Stores one user from its JSON. */
    override fun saveConfig(jsonObject: JSONObject?) {
        Users.fromJson(jsonObject)?.let { getPersistence().usersDao.insert(it) }
    }

    override fun saveSettings(jsonObject: JSONObject?) = saveConfig(jsonObject)

    /** The stored user of that id as JSON; null when none. */
    override fun getSettings(settings_id: String?): JSONObject? =
        getPersistence().usersDao.findById(settings_id)?.let { Users.toJson(it) }

    override fun getUsers(): List<Users> = getPersistence().usersDao.findAll()

    // ---- products

    /** Replaces the stored products with those of the JSON array text. */
    override fun removeEntry(entry_id: String?) {
        if (entry_id == null) return
        val dao = getPersistence().productDao
        dao.deleteAll()
        dao.insertAll(Product.fromJsonList(entry_id))
    }

    override fun findTimesheet(sheetId: String?): Record? = getPersistence().productDao.getById(sheetId)?.let { Product.toRecord(it) }

    override fun saveTimesheets(timesheets: ArrayList<Record>?) {
        val products = timesheets.orEmpty().mapNotNull { Product.fromJsonObject(Record.toJson(it)) }
        getPersistence().productDao.insertAll(ArrayList(products))
    }

    override fun getTimesheets(): ArrayList<Record> = Product.toRecords(getPersistence().productDao.all)

    /** The stored products of one type (service or part). */
    override fun getTimesheetsFor(appId: String?): ArrayList<Record> = Product.toRecords(getPersistence().productDao.getByType(appId))

    override fun deleteTimesheet(sheetId: String?) {
        val dao = getPersistence().productDao
        dao.getById(sheetId)?.let { dao.delete(it) }
    }

    // ---- taxes and tax exemptions

    override fun getStoredTaxes(): JSONArray {
        val array = JSONArray()
        getPersistence().taxDao.all.forEach { tax -> tax.data?.let { array.put(JSONObject(it)) } }
        return array
    }

    /** Replaces the stored tax exemptions with those of the array. */
    override fun replaceServiceData(jsonArray: JSONArray?) {
        if (jsonArray != null) saveTaxExemptions(jsonArray)
    }
}
