/*
 * The header load runs TicketDetailsFetcher and shows only its first row. When a ticket arrives,
 * onTicketFetchSucc enters the shared dispatcherGrp, requests the ticket's fields for its
 * department and layout, and registers StatusMappingSetup as the group's notify action. initialize
 * must run first, because it reads ticketId from the bundle. The top bar shows the ticket number
 * from ticketResponse.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPContact
import com.zoho.desk.asap.api.response.Ticket
import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.api.response.TicketResolution
import com.zoho.desk.asap.asap_tickets.repositorys.TicketRepository
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.databinders.ZDPortalDetailsBinder
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * A ticket's detail screen (ticketDetailScreen, opened with ticketId): its header from the ticket's
 * details, with the open/closed/on-hold state read from the status field's mapping (StatusMappingSetup)
 * once the ticket's fields are in. The conversation below is TicketConversationBinder's.
 */
class TicketDetailsBinder(c: Context) : ZDPortalDetailsBinder(c, ZDPCommonConstants.TICKETS_ID) {

    internal val apiRepository: TicketRepository = TicketUtil.getInstance().getAPIRepoInstance(c)
    /**
     * Stays "-1" when initialize finds no ticketId in the bundle.
     */
    var ticketId = "-1"
    /**
     * Null until a ticket is held; until then the top bar shows no number.
     */
    var ticketResponse: Ticket? = null
    var ticketRes: TicketResolution? = null
    val ticketFieldsList = HashMap<String, TicketField>()
    val secondaryContacts = ArrayList<ASAPContact>()
    /**
     * One group serves this screen, and onTicketFetchSucc enters it before the fields request.
     */
    val dispatcherGrp = ASAPDispatcherGroup()
    var openStatus: String? = null
    var closedStatus: String? = null
    /**
     * Both state flags start false, and the bottom actions below start hidden.
     */
    var isClosed = false
    var isOnHold = false
    var hideBottomActions = true

    /** Reports a failed load to a callback that takes the exception. */
    @JvmName("invokeOnFailWithException")
    fun invokeOnFail(onFail: (ZDPortalException) -> Unit, exception: ZDPortalException) = onFail(exception)

    /** Loads the ticket's fields, then resolves its status flags and shows the ticket. */
    fun onTicketFetchSucc(ticket: Ticket, onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit) {
        dispatcherGrp.enter()
        // Missing department or layout ids are sent as empty strings. The returned list is copied
        // into an ArrayList<TicketField?> for TicketFieldsCallback, which receives the same group.
        apiRepository.getTicketFields(ticket.departmentId.orEmpty(), ticket.layoutId.orEmpty(),
            { TicketFieldsCallback(this, dispatcherGrp)(ArrayList<TicketField?>(it)) }, TicketDetailsLeaveOnFailAction(this))
        // Registered after enter, so the group already counts the fields request;
        // StatusMappingSetup's single row reaches onSuccess as a one-item list.
        dispatcherGrp.notify(StatusMappingSetup(this, ticket) { onSuccess(arrayListOf(it)) })
    }

    override fun getZPlatformHeaderData(
        onHeaderSuccess: (ZPlatformContentPatternData) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
    ) {
        // An empty result calls neither callback; failures go through invokeOnFail.
        TicketDetailsFetcher(this, { it.firstOrNull()?.let(onHeaderSuccess) }, { invokeOnFail(onFail, it) }).invoke()
    }

    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        super.bindTopNavigation(items)
        // Ticket number 101 shows as "#101", and with no ticket the data is null.
        items.find { it.key == "zpTicketNumber" }?.setData(ticketResponse?.ticketNumber?.let { "#$it" })
        return items
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        detailUIHandler: ZPlatformOnDetailUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, detailUIHandler, navigationHandler)
        // Read after super.initialize; a missing key keeps "-1".
        bundle?.getString("ticketId")?.let { ticketId = it }
        // Reported only once ticketId is set, so later loads use it.
        onSuccess()
    }
}
