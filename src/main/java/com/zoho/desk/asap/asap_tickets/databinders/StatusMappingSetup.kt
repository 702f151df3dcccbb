/*
 * Prepares the ticket details screen once a ticket is available. It reveals the bottom actions and
 * then reads the status field's mappings to fill the open and closed status names and the closed
 * and on-hold flags for the current status. Finally, it hands the ticket to the callback as
 * content data and re-renders the collapsing header and the bottom navigation bar.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.text.TextUtils
import com.zoho.desk.asap.api.response.Ticket
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class StatusMappingSetup(
    private val binder: TicketDetailsBinder,
    private val ticket: Ticket,
    private val callback: (ZPlatformContentPatternData) -> Unit
) : () -> Unit {

    override fun invoke() {
        binder.hideBottomActions = false
        // The filter ignores case, but the loop below also requires the apiName to be exactly
        // lowercase status before it reads the mappings.
        val statusList =
            binder.ticketFieldsList.filter { "status".equals(it.value.apiName, true) == true }
        statusList.forEach { ticketField ->
            if (ticketField.value.apiName == "status") {
                ticketField.value.statusMapping.forEach {
                    // Only the first mapping that qualifies is kept. The first status mapped to
                    // open fills openStatus while it is null or blank, and the first mapped to
                    // closed fills closedStatus while it is null or empty.
                    if ("open".equals(
                            it.mappingValue,
                            true
                        ) && binder.openStatus.isNullOrBlank()
                    ) {
                        binder.openStatus = it.name
                    }
                    if ("closed".equals(
                            it.mappingValue,
                            true
                        ) && TextUtils.isEmpty(binder.closedStatus)
                    ) {
                        binder.closedStatus = it.name
                    }
                    // For the mapping named like the ticket's current status, a mapping value of
                    // closed gives isClosed true and isOnHold false, and on hold in any case gives
                    // the reverse.
                    if (it.name == binder.ticketResponse?.status) {
                        binder.isClosed = "closed".equals(it.mappingValue, true)
                        binder.isOnHold = "On Hold".equals(it.mappingValue, true)
                    }
                }
            }
        }
        // The callback runs only after all the status fields are set, and before the two segments
        // are re-rendered.
        callback.invoke(ZPlatformContentPatternData(ticket.id, ticket))
        binder.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.collapsingHeader)
        binder.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
    }
}
