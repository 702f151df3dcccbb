/*
 * Adds the received accounts to the binder's accountsList, then calls leave() on the given
 * dispatcher group, so the list is filled before the group is left.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.response.ASAPAccount
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

class AccountsListCallback(val binder: AddEditTicketBinder, val group: ASAPDispatcherGroup):
    Function2<ArrayList<ASAPAccount>, String?, Unit> {
    override fun invoke(accountsList: ArrayList<ASAPAccount>, name: String?) {
        binder.accountsList.addAll(accountsList)
        group.leave()
    }
}
