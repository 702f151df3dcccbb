/*
 * Rebuilds the repository's ticketsDataList from a downloaded ticket list: a section header, then
 * up to three ticket rows. Success, empty data and errors each clear the old rows and leave the
 * dispatcher group once.
 */
package com.zoho.desk.asap.repositorys

import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.TicketsList
import com.zoho.desk.asap.asap_tickets.entities.TicketEntity
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

internal class TicketsDownloadCallback(val dispatcherGroup : ASAPDispatcherGroup, val repository: ZDPHomeDataRepo) : ZDPortalCallback.TicketsCallback {
    override fun onTicketsListDownloaded(ticketsList: TicketsList?) {
        // A null list, null data and an empty list all reach the else branch, which leaves no
        // rows.
        val tickets = ticketsList?.data?.takeIf { it.isNotEmpty() }
        if (tickets != null) {
            // Converts the API tickets into ticket entities through a JSON round trip
            val normalizedData = repository.gson.toJson(tickets)
            val converted = repository.gson.fromJson<List<TicketEntity>>(normalizedData, object : TypeToken<List<TicketEntity>>() {}.type)
            repository.ticketsDataList.clear()
            // The header's Boolean is true only when exactly four tickets arrived.
            repository.ticketsDataList.add(ZPlatformContentPatternData("tickets", Pair("tickets", converted.size == 4), "zpSectionHeaderPattern"))
            repository.ticketsDataList.addAll(converted.take(3).mapIndexed { index, any ->
                val entity = any as TicketEntity
                // The last shown row gets the shadow pattern. With five tickets, index 2 is the
                // last of the three taken. With two tickets, index 1 matches size-1.
                val patternName = if (index == 2 || index == converted.size-1) "zpTicketWithShadowPattern" else "zpTicketPattern"
                ZPlatformContentPatternData(entity.id,entity,patternName)
            })
        } else {
            repository.ticketsDataList.clear()
        }
        dispatcherGroup.leave()
    }

    override fun onException(ex: ZDPortalException?) {
        repository.ticketsDataList.clear()
        dispatcherGroup.leave()
    }
}
