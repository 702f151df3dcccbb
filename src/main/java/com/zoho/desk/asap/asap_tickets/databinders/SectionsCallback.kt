/*
 * Stores the received list on the binder by reference, replacing the previous sections, then calls
 * leave() on the given dispatcher group.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.response.ASAPSection
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

class SectionsCallback(private val binder: AddEditTicketBinder, private val group: ASAPDispatcherGroup): Function1<ArrayList<ASAPSection>, Unit> {
    override fun invoke(sectionsList: ArrayList<ASAPSection>) {
        binder.sectionsList = sectionsList
        group.leave()
    }
}
