/*
 * Callback that appends the loaded accounts to the filter binder's account list and then leaves
 * the dispatcher group, ignoring the message.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

class AccountsLoadHandler(
    private val binder: TicketFilterBinder,
    private val group: ASAPDispatcherGroup
) : Function2<ArrayList<Any?>, String?, Unit> {

    override fun invoke(accounts: ArrayList<Any?>, message: String?) {
        binder.accountsList.addAll(accounts)
        group.leave()
    }
}
