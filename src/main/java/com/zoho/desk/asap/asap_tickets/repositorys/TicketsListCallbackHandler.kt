/*
 * Converts a downloaded page of tickets into TicketEntity objects without storing them and passes
 * them on with a flag that says whether another page may exist. The TypeToken gives Gson the
 * generic element type, which a plain List class literal loses to type erasure.
 */
package com.zoho.desk.asap.asap_tickets.repositorys

import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.TicketsList
import com.zoho.desk.asap.asap_tickets.databinders.TicketsListFailHandler
import com.zoho.desk.asap.asap_tickets.entities.TicketEntity

internal class TicketsListCallbackHandler(
        private val repository: TicketsAPIRepo,
        private val onFailure: TicketsListFailHandler,
        private val onSuccess: (List<TicketEntity>, Boolean, String) -> Unit,
        private val filterType: String
): ZDPortalCallback.TicketsCallback {
    override fun onException(exception: ZDPortalException) {
        this.onFailure(exception)
    }

    override fun onTicketsListDownloaded(ticketsList: TicketsList) {
        val filterJson = repository.gson.toJson(ticketsList.data)
        val type = object : TypeToken<List<TicketEntity>>() {}.type
        val ticketsFromJson = repository.gson.fromJson<List<TicketEntity>>(filterJson, type)
        // A full page of 20 means more tickets may follow
        val canFetchNext = ticketsList.data != null && ticketsList.data.size == 20
        // An empty result goes to onFailure with code 104 and never to onSuccess. For example, 20
        // tickets reach onSuccess with canFetchNext true, and 7 tickets reach it with false.
        if (ticketsFromJson.isEmpty()) {
            this.onFailure(ZDPortalException(104, "No data"))
        } else {
            this.onSuccess(ticketsFromJson, canFetchNext, this.filterType)
        }
    }
}
