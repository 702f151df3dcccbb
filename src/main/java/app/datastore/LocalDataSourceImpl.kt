package app.datastore

import app.analytics3.ZennonixTracker
import app.notes.JsonUtils
import com.zoho.platform.fsm.data.model.offline.source.main.Invoice
import com.zoho.platform.fsm.data.model.offline.source.main.NotesAttachments
import com.zoho.platform.fsm.data.model.offline.source.main.NotesOffline
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceReportHtml

object LocalDataSourceImpl {

    /**
     * Failures are logged and swallowed, so callers cannot detect them.
     */
    suspend fun saveInvoice(invoice: Invoice) {
        try {
            getPersistence().invoiceDao().insert(invoice)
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
                val data = JsonUtils.parseJsonObject(jsonString, key, clazz)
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
                val list = JsonUtils.parseJsonArrayList(jsonString, key, clazz)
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


    suspend fun saveServiceReportHtml(
        serviceReportId: String?,
        html: String?,
        updatedSource: String?
    ) {
        try {
            val reportHtml = ServiceReportHtml()
            reportHtml.serviceReportId = serviceReportId
            reportHtml.html = html
            // Current time as decimal epoch milliseconds, stored as a string.
            reportHtml.updatedDateTime = System.currentTimeMillis().toString()
            reportHtml.updatedSource = updatedSource
            getPersistence().serviceReportHtmlDao().insert(reportHtml)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }
}
