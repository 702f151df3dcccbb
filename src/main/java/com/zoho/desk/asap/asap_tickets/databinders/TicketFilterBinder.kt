/*
 * Loads departments and accounts at the same time, waits for both through an ASAPDispatcherGroup,
 * then turns the builder's rows into the screen's list data. initialize must run first: it stores
 * the current department and account names from the bundle, which the list build can then read
 * from this binder. bindListItem fills each row's views from the row's data, and doPerform turns a
 * tap on one of three row ids into the screen's result.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.asap_tickets.repositorys.TicketRepository
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldHolder
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * The ticket list's filter (ticketFilterScreen, opened with the request key filterTicket): the
 * department and account pickers when there are any, and my, team and CC tickets as the portal
 * allows (TicketFilterListBuilder). A chosen ticket type goes back as the filterTicket result.
 */
class TicketFilterBinder(c: Context) : ZDPortalListBinder(c, ZDPCommonConstants.TICKETS_ID) {

    val TICKETS_ID = "1100"
    /**
     * Cleared and refilled only when the departments call succeeds, so a failed call leaves the
     * previous contents in place.
     */
    val deptList = ArrayList<Any?>()
    val accountsList = ArrayList<Any?>()
    /**
     * Stays null unless the bundle given to initialize has a departmentName.
     */
    var currentDepartmentName: String? = null
    var currentAccountsName: String? = null
    val viewDataMap = HashMap<String, ZPlatformContentPatternData>()
    private val apiRepository: TicketRepository = TicketUtil.getInstance().getAPIRepoInstance(c)

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        searchKey: String?,
        refresh: Boolean
    ) {
        val group = ASAPDispatcherGroup()
        // Each enter is matched by a leave in that call's callbacks, and notify runs the builder
        // once all of them have left; the departments call leaves on both success and failure.
        group.enter()
        apiRepository.getDepartments({ deptList.clear(); deptList.addAll(it); group.leave() }, { group.leave() })
        group.enter()
        // getAccounts calls back with an empty page when the request fails, so AccountsLoadHandler
        // gets a call either way, along with the group.
        apiRepository.getAccounts(1, null) { accounts, message -> AccountsLoadHandler(this, group)(ArrayList<Any?>(accounts), message) }
        group.notify(TicketFilterListBuilder(this) { rows ->
            currentListData.clear()
            (rows as? ArrayList<*>)?.filterIsInstance<ZPlatformContentPatternData>()?.let { currentListData.addAll(it) }
            onListSuccess(currentListData)
        })
    }

    override fun bindListItem(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        // Rows whose data is not a TicketFieldHolder give a null holder, and the edit field then
        // gets null for both value and section.
        val holder = data.data as? TicketFieldHolder
        items.forEach {
            when (it.key) {
                "zpeditfield" -> it.setData(holder?.value, holder?.sectionName)
                "zpFilterTitle" -> it.setData(data.data as? String)
            }
        }
        return items
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        // A non-content pattern or a null uniqueId ends the method here, after the superclass has
        // handled the action.
        val type = (data as? ZPlatformContentPatternData)?.uniqueId ?: return
        // Only these three ids finish the screen with a result; a tap on any other row leaves it
        // open.
        if (type == "1101" || type == "1102" || type == "1103") {
            navHandler?.setResultAndFinish("filterTicket", Bundle().apply { putString("ticketType", type) })
        }
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        bundle?.getString("departmentName")?.let { currentDepartmentName = it }
        bundle?.getString("accountName")?.let { currentAccountsName = it }
        // Called whether or not the bundle held either name.
        onSuccess()
    }
}
