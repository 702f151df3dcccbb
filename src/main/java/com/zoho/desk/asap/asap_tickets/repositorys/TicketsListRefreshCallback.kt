/*
 * Refreshes a filtered ticket list from the server into the local cache and reports the outcome.
 * Each ticket is first tagged with filterStatus and filterType. Page 1 then goes through
 * ticketsSync with the filter, department and sort order, while later pages are only inserted.
 * After writing, the cache is queried with the same filters, and the result decides between
 * success and a code 104 failure.
 */
package com.zoho.desk.asap.asap_tickets.repositorys

import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.TicketsList
import com.zoho.desk.asap.asap_tickets.databinders.TicketsListErrorStateHandler
import com.zoho.desk.asap.asap_tickets.databinders.TicketsListFetchHandler
import com.zoho.desk.asap.asap_tickets.entities.TicketEntity

internal class TicketsListRefreshCallback(
        private val repository: TicketsAPIRepo,
        private val page: Int,
        private val filterStatus: String,
        private val filterType: String,
        private val deptId: String,
        private val sortOrder: String,
        private val onFailure: (ZDPortalException?) -> Unit,
        private val onSuccess: (List<TicketEntity>, Boolean, Boolean) -> Unit
): ZDPortalCallback.TicketsCallback {
    override fun onException(exception: ZDPortalException) {
        // When page 1 fails with any error code except 101, the cached list for this filter is
        // cleared. A deptId of "101" selects the delete without a department, and any other deptId
        // limits the delete to that department. Errors on later pages leave the cache alone.
        if (this.page == 1 && exception.errorCode != 101) {
            if (deptId == "101") {
                this.repository.database.ticketDao().deleteTicketsList(this.filterStatus, this.filterType)
            } else
                this.repository.database.ticketDao().deleteTicketsList(this.filterStatus, this.filterType, this.deptId)
        }
        this.onFailure(exception)
    }

    override fun onTicketsListDownloaded(ticketsList: TicketsList) {
        val filterJson = this.repository.gson.toJson(ticketsList.data)
        val type = object : TypeToken<List<TicketEntity>>() {}.type
        val ticketsFromJson = this.repository.gson.fromJson<List<TicketEntity>>(filterJson, type)
        for (ticket in ticketsFromJson) {
            ticket.filterStatus = this.filterStatus
            ticket.filterType = this.filterType
        }
        if (this.page == 1) {
            this.repository.database.ticketDao().ticketsSync(ticketsFromJson, this.filterStatus, this.filterType, this.deptId, this.sortOrder)
        } else {
            this.repository.database.ticketDao().insertTicketsList(ticketsFromJson)
        }
        // A full page of 20 means more tickets may follow
        val tempCanFetchNext = ticketsList.data != null && ticketsList.data.size == 20
        // Success or failure depends on the cached rows that match the filters after the write,
        // not on the size of the downloaded page. onSuccess still receives the downloaded page,
        // with false as its third argument.
        val restoredTickets = this.repository.database.ticketDao().checkConditionAndGetTickets(this.filterStatus, this.filterType, this.deptId, this.sortOrder)
        if (restoredTickets.isEmpty()) {
            this.onFailure(ZDPortalException(104, "No data"))
        } else {
            this.onSuccess(ticketsFromJson, tempCanFetchNext, false)
        }
    }
}
