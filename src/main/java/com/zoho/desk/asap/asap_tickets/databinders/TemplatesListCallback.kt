/*
 * Replaces the binder's template list with the fetched one, then leaves the dispatcher group to
 * mark this fetch as finished.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.response.TicketTemplate
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

import java.util.ArrayList

class TemplatesListCallback(private val binder : AddEditTicketBinder,
                            private val dispatcherGroup: ASAPDispatcherGroup
)
    : Function1<ArrayList<TicketTemplate>?, Unit> {

    override fun invoke(templatesList: ArrayList<TicketTemplate>?) {
        // Clearing first means a null result leaves the list empty instead of keeping the old
        // templates.
        binder.currentTemplatesList.clear()
        if (templatesList != null) {
            binder.currentTemplatesList.addAll(templatesList)
        }
        dispatcherGroup.leave()
    }
}
