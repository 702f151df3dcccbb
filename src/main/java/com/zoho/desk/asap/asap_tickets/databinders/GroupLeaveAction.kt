/*
 * No-argument callback that does nothing but leave the given dispatcher group.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

class GroupLeaveAction(
    private val group: ASAPDispatcherGroup
) : Function0<Unit> {

    override fun invoke() {
        group.leave()
    }
}
