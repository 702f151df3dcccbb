/*
 * Turns fetched contacts into list rows, leaves out any contact already chosen as a chip, and
 * hands the rows to onContactsReady. It also keeps the contact list binder's old and current row
 * lists in step with each load.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.response.ASAPContact
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

/**
 * Handler called when contacts list fetch succeeds.
 */
internal class ContactsListUpdateHandler(
    private val contactsBinder: ContactListBinder,
    private val onContactsReady: (ArrayList<ZPlatformContentPatternData>) -> Unit,
    private val selectedContacts: ContactChipListBinder
) : Function1<List<ASAPContact>, Unit> {

    override fun invoke(contactsList: List<ASAPContact>) {
        val finalList = arrayListOf<ZPlatformContentPatternData>()
        val chipBinder = selectedContacts
        // Each contact is compared by id with every chosen chip, so 10 fetched contacts and 3
        // chips take up to 30 checks. If the chip contacts are null, nothing is filtered out.
        for (contact in contactsList) {
            var isExists = false
            chipBinder.contacts?.let {
                for (existingContact in it) {
                    if (existingContact.id == contact.id) {
                        isExists = true
                        break
                    }
                }
            }
            if (!isExists) {
                finalList.add(
                    ZPlatformContentPatternData(
                        contact.id,
                        contact,
                        "contactHolder"
                    )
                )
            }
        }

        // Old rows take the previous current rows before the callback runs, and current rows are
        // replaced only after it, so during onContactsReady the binder still holds the earlier
        // list as current.
        contactsBinder.oldListData.clear()
        contactsBinder.oldListData.addAll(contactsBinder.currentListData)
        onContactsReady.invoke(finalList)

        contactsBinder.currentListData.clear()
        contactsBinder.currentListData.addAll(finalList)
    }
}
