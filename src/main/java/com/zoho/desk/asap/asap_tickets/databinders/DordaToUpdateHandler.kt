/*
 * Replaces the binder's dordaToList with the fetched rules, and a null result leaves it empty. The
 * group is left in both cases, so the group's wait can end.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.response.LayoutRule
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

/**
 * Handler called when Layout rule API fetch succeeds.
 */
internal class DordaToUpdateHandler(
    private val binder: AddEditTicketBinder,
    private val group: ASAPDispatcherGroup
) : Function1<ArrayList<LayoutRule>?, Unit> {
    override fun invoke(rulesList: ArrayList<LayoutRule>?) {
        binder.dordaToList.clear()
        if (rulesList != null) {
            binder.dordaToList.addAll(rulesList)
        }
        group.leave()
    }
}
