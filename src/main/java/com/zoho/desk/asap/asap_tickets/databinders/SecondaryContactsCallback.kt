/*
 * Replaces the binder's secondaryContacts with the received list, gives that binder list to onDone
 * if set, then leaves the binder's dispatcher group.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.response.ASAPContact

class SecondaryContactsCallback(private val binder: TicketDetailsBinder, private val onDone: ((List<ASAPContact>) -> Unit)?): Function1<List<ASAPContact>, Unit> {
    override fun invoke(contactsList: List<ASAPContact>) {
        binder.secondaryContacts.clear()
        binder.secondaryContacts.addAll(contactsList)
        onDone?.invoke(binder.secondaryContacts)
        binder.dispatcherGrp.leave()
    }
}
