/*
 * Handles the result of a ticket search made while adding or editing a ticket. It first clears the
 * load state, then either opens a non-dismissible duplicate-ticket alert or continues with the
 * layout rules. The four constructor values are only passed through, unchanged, to
 * doLayoutRuleOnPropChange. A failed search takes the same path as a search that finds no tickets,
 * so an error does not stop the layout rules from running.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.TicketsList
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldHolder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class DuplicateTicketCheckCallback(
    private val binder: AddEditTicketBinder,
    private val initialFlag: Boolean,
    private val patternData: ZPlatformContentPatternData,
    private val ruleSet: TicketFieldHolder,
    private val finalFlag: Boolean
) : ZDPortalCallback.TicketsCallback {

    override fun onTicketsListDownloaded(ticketsList: TicketsList) {
        binder.uiHandler?.renderUIState(ZPlatformUIProtoConstants.ZPUIStateType.load, false)
        val tickets = ticketsList.data
        // Null or empty data counts as no duplicate.
        if (tickets != null && tickets.isNotEmpty()) {
            binder.navHandler?.startNavigation(
                ZPlatformNavigationData.invoke()
                    .passOn()
                    .setRequestKey("duplicateTicketFound")
                    .add()
                    .setNavigationKey("asapNonDismissibleAlertDialogScreen")
                    .passData(binder.getBundle("duplicateTicketFound"))
                    .build()
            )
            // Only the first match is kept, and it is stored after navigation has started.
            binder.ticketResFromSearch = tickets[0]
        } else {
            binder.doLayoutRuleOnPropChange(initialFlag, patternData, ruleSet, finalFlag)
        }
    }

    override fun onException(exception: ZDPortalException) {
        binder.uiHandler?.renderUIState(ZPlatformUIProtoConstants.ZPUIStateType.load, false)
        binder.doLayoutRuleOnPropChange(initialFlag, patternData, ruleSet, finalFlag)
    }
}
