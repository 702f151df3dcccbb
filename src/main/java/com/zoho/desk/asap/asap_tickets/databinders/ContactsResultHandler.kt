/*
 * Ignores the result list and returns the binder's secondary contacts, serialised to JSON with
 * Gson, as the "contactsData" navigation result.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.os.Bundle

class ContactsResultHandler(private val binder: TicketDetailsBinder): (ArrayList<*>) -> Unit {
    override fun invoke(zResult: ArrayList<*>) {
        val bundle = Bundle()
        bundle.putString("contactsData", binder.gson.toJson(binder.secondaryContacts))
        binder.navHandler?.setResult("contactsData", bundle)
    }
}
