package com.zoho.desk.asap.asap_tickets.repositorys

import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.TicketsList
import com.zoho.desk.asap.asap_tickets.entities.TicketEntity

/**
 * A page of tickets found for searchString: handed on as stored tickets with whether a full page
 * of 20 may have more behind it; nothing is stored. No ticket found is failure 104 "No data".
 */
internal class TicketsSearchCallback(
    private val repository: TicketsAPIRepo,
    private val onFailure: (ZDPortalException?) -> Unit,
    private val onSuccess: (List<TicketEntity>, Boolean) -> Unit,
    private val searchString: String
) : ZDPortalCallback.TicketsCallback {
    override fun onTicketsListDownloaded(ticketsList: TicketsList) {
        val tickets = repository.gson.fromJson<List<TicketEntity>>(repository.gson.toJson(ticketsList.data), object : TypeToken<List<TicketEntity>>() {}.type)
        if (tickets.isNullOrEmpty()) {
            onFailure(ZDPortalException(104, "No data"))
        } else {
            onSuccess(tickets, ticketsList.data.size == 20)
        }
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
