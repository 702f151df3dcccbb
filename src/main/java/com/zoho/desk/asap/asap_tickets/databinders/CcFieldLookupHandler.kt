/*
 * Finds the "secondaryContacts" field among the fetched ticket fields and stores it as the
 * binder's CC field, then leaves the dispatcher group so that the waiting load can go on.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

/**
 * Handler that picks the CC field from the fetched ticket fields.
 */
internal class CcFieldLookupHandler(
    private val binder: AddEditTicketBinder,
    private val group: ASAPDispatcherGroup
) : Function1<ArrayList<TicketField>, Unit> {

    override fun invoke(fieldsList: ArrayList<TicketField>) {
        val editBinder = binder
        for (field in fieldsList) {
            // A field is taken only for a signed-in user and only if it is not read-only; if
            // several fields match, the last one wins.
            if (field.name == "secondaryContacts" && editBinder.prefUtil.isUserSignedIn && !field.isReadOnly) {
                field.apply {
                    id = name
                    apiName = name
                    editBinder.ccField = field
                }
            }
        }
        group.leave()
    }
}
