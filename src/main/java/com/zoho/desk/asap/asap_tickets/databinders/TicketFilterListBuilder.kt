/*
 * Builds the rows of the ticket filter screen and passes them to onResult. A department picker row
 * and an account picker row appear only when the binder holds departments or accounts. A Tickets
 * header followed by a My tickets row appears when accounts tickets or CC tickets are enabled.
 * Team and CC rows are then added for whichever option is on. Each row is also stored in the
 * binder's viewDataMap under its id.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldHolder

class TicketFilterListBuilder(private val binder: TicketFilterBinder,
                              private val onResult : (Any?) -> Unit) : () -> Unit {
    override fun invoke() {
        // The list type is nullable, but the list is always created here, so onResult never gets
        // null from this builder.
        val list: ArrayList<Any>? = ArrayList()
        // Fixed ids such as "1002" tie each row to its viewDataMap entry. A repeated build
        // replaces the map entries, while the list is new each time.
        if (binder.deptList.isNotEmpty()) {
            val data = ZPlatformContentPatternData(
                "1002",
                TicketFieldHolder(null,
                    binder.currentDepartmentName,
                    binder.deskCommonUtil.getString(binder.context, R.string.DeskPortal_Ticket_Label_dept), false),
                    patternKey = "Picklist")
            list?.add(data)
            binder.viewDataMap["1002"] = data

        }
        if (binder.accountsList.isNotEmpty()) {
            val data = ZPlatformContentPatternData(
                "1003",
                TicketFieldHolder(null, binder.currentAccountsName ,binder.deskCommonUtil.getString(binder.context, R.string.DeskPortal_Ticket_Label_account), false),
                patternKey = "Picklist")
            list?.add(data)
            binder.viewDataMap["1003"] = data

        }
        // For example, with only CC tickets enabled, this section adds the header, then 1101, then
        // 1103.
        if (binder.prefUtil.isAccountsTicketsEnabled || binder.prefUtil.isCCTicketsEnabled) {
            val data = ZPlatformContentPatternData(
                uniqueId = binder.TICKETS_ID,
                data = binder.deskCommonUtil.getString(binder.context, R.string.DeskPortal_Ticket_Label_tickets),
                patternKey = "filterHeaderCell")
            binder.viewDataMap[binder.TICKETS_ID] = data
            list?.add(data)
            val data1 = ZPlatformContentPatternData(
                uniqueId = "1101",
                data = binder.deskCommonUtil.getString(binder.context, com.zoho.desk.asap.common.R.string.DeskPortal_Dashboard_myticket_title),
                patternKey = "filterCell")
            binder.viewDataMap["1101"] = data1
            list?.add(data1)
            // With both options enabled, the order is header, 1101, 1102, 1103.
            if (binder.prefUtil.isAccountsTicketsEnabled) {
                val data2 = ZPlatformContentPatternData(
                    uniqueId = "1102",
                    data = binder.deskCommonUtil.getString(binder.context, R.string.DeskPortal_Ticket_Label_team_tickets),
                    patternKey = "filterCell")
                binder.viewDataMap["1102"] = data2
                list?.add(data2)
            }
            if (binder.prefUtil.isCCTicketsEnabled) {
                val data2 = ZPlatformContentPatternData(
                    uniqueId = "1103",
                    data = binder.deskCommonUtil.getString(binder.context, R.string.DeskPortal_Ticket_Label_cc_tickets),
                    patternKey = "filterCell")
                binder.viewDataMap["1103"] = data2
                list?.add(data2)
            }
        }
        // An empty list is passed when there are no departments, no accounts and neither ticket
        // option is on.
        onResult(list)
    }

}
