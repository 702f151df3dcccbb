/*
 * Stores a fetched layout-rule list on the properties binder and then leaves the dispatcher group
 * it was given.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.response.LayoutRule
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

class DordaToCallback(
    private val binder: TicketPropertiesBinder,
    private val group: ASAPDispatcherGroup
) : (ArrayList<LayoutRule>?) -> Unit {

    override fun invoke(dordaTo: ArrayList<LayoutRule>?) {
        dordaTo?.let {
            binder.dordaToList = it
        }
        // This runs even when the list is null, so a missing result still counts as finished for
        // the group.
        group.leave()
    }

}
