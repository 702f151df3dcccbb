/*
 * Searches the contacts of one company for a fixed query through the activity's view model, then
 * passes the results to the callback.
 */
package com.zoho.platform.fsm.workorder.detail.invoice

import com.zoho.platform.fsm.data.model.responses.ContactList

class ContactPickerLoader(private val activity : CreateGroupedInvoiceActivity, private val companyId : String, private val query : String, private val callback: (List<ContactList>) -> Unit) {

    suspend fun load() {
        callback(activity.viewModel.searchContacts(companyId, query))
    }

}
