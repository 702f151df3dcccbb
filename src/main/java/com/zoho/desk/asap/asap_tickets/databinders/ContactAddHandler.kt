package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.response.ASAPContact
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

internal class ContactAddHandler(private val owner: ContactChipListBinder)
    :(ASAPContact)->Unit {
    /**
     * Needs owner.contacts to be non-null and to hold only ASAPContact items. The editable cell is
     * refreshed even for duplicates.
     */
    override fun invoke(response: ASAPContact) {
        ContactChipListBinder.refreshEditableCell(owner)
        // Adds the contact as a chip only if it is not already in the list
        if (owner.contacts!!.all { (it as ASAPContact).id != response.id })
            ContactChipListBinder.addContactChip(owner, ZPlatformContentPatternData(response.id, response))
    }
}
