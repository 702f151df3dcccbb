/*
 * Turns a picked contact into a chip row keyed by the contact's id, with the whole contact as the
 * row's data. It adds the row to the given ContactChipListBinder, then refreshes its editable
 * cell.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.response.ASAPContact
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

class ContactSelectHandler(private val parentBinder: ContactChipListBinder) :
    Function1<ASAPContact, Unit> {
    override fun invoke(it: ASAPContact) {
        val contactData = ZPlatformContentPatternData(it.id, it)
        ContactChipListBinder.addContactChip(parentBinder, contactData)
        ContactChipListBinder.refreshEditableCell(parentBinder)

    }

}
