/*
 * Drives a ticket list screen that shows up to three pages, one per ticket status, and keeps one
 * filter (department, account, ticket type) shared across them. initialize reads the incoming
 * bundle, may push a ticket detail screen, renders the segments and resets a stale flag for each
 * status. Filter results and other results arriving in onResultData mark every list as stale. The
 * visible list is told at once through the navigation handler's setResult, keyed by status. The
 * other lists receive the same state bundle when their page is selected, and getBundle attaches
 * that state to outgoing navigation as well.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle

import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.repositorys.TicketRepository
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.asap_tickets.utils.ZDPTicketConfiguration
import com.zoho.desk.asap.common.databinders.ZDPortalDetailsBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDPEvents
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPageContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class TicketsListHolderBinder(c: Context): ZDPortalDetailsBinder(c,ZDPCommonConstants.TICKETS_ID) {

    private var apiRepository: TicketRepository = TicketUtil.getInstance().getAPIRepoInstance(c)
    /**
     * The filter selections start from these fixed defaults and change only through a filterTicket
     * result. getCurrentStateBundle copies them into every bundle sent to the lists.
     */
    private var selectedDeptId: String = "101"
    private var selectedAccountId: String = "201"
    /**
     * The display names start as localized labels and change only when a filterTicket result
     * carries them. Unlike the ids, changing a name alone never triggers a reload.
     */
    private var selectedDeptName = deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Label_all_dept)
    private var selectedAccountName = deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Label_all_account)
    private var selectedTicketType: String = "1101"
    /**
     * Key of the page in view. It starts as "open" and is set from the pager position in
     * onPageSelected.
     */
    private var currentList: String = "open"
    /**
     * Stale flag for each status: true means that list should reload the next time it is notified.
     * initialize creates the three keys, and changeListRefreshState only flips keys that already
     * exist, so before initialize it changes nothing.
     */
    private val listAndRefreshMap = hashMapOf<String,Boolean>()
    private val ticketUtil = TicketUtil.getInstance()
    private val appContext = c
    override fun getZPlatformHeaderData(
        onHeaderSuccess: (ZPlatformContentPatternData) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
    ) {
        // The header carries no data of its own: it is shown at once with an empty pattern.
        onHeaderSuccess(ZPlatformContentPatternData("", null))
    }


    /**
     * Pages are built in the fixed order open, closed, onhold, each one targeting ticketListScreen
     * with its status under currentStatus. When ticketStatusNeedToDisplay is null, all three pages
     * are added. When it is "closed", only the closed page is added. Any other value yields an
     * empty list.
     */
    override fun getZPlatformViewPagerData(
        recordId: String,
        fieldName: String
    ): ArrayList<ZPlatformPageContentPatternData>? {
        return arrayListOf<ZPlatformPageContentPatternData>().apply {
            if(ticketStatusNeedToDisplay == null || ticketStatusNeedToDisplay == "open"){
                ZPlatformPageContentPatternData(
                    "open",
                    "ticketListScreen",
                    Bundle().apply {
                        putString("currentStatus","open")
                    },
                    deskCommonUtil.getString(
                        appContext,
                        R.string.DeskPortal_Label_status_open
                    )
                ).also { add(it) }
            }

            if(ticketStatusNeedToDisplay == null || ticketStatusNeedToDisplay == "closed"){
                ZPlatformPageContentPatternData(
                    "closed",
                    "ticketListScreen",
                    Bundle().apply {
                        putString("currentStatus","closed")
                    },
                    deskCommonUtil.getString(
                        appContext,
                        R.string.DeskPortal_Label_status_closed
                    )
                ).also { add(it) }
            }

            if(ticketStatusNeedToDisplay == null || ticketStatusNeedToDisplay == "onhold") {
                ZPlatformPageContentPatternData(
                    "onhold",
                    "ticketListScreen",
                    Bundle().apply {
                        putString("currentStatus","onhold")
                    },
                    deskCommonUtil.getString(
                        appContext,
                        R.string.DeskPortal_Label_status_on_hold
                    )
                ).also { add(it) }
            }
        }
    }

    override fun bindItems(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData>? {
        items.apply {
            forEach {
                // baseStackHolder is hidden whenever the screen is limited to one status. The
                // filter icon is hidden only when a configuration exists and disallows filtering,
                // so a null configuration keeps it shown.
                when(it.key){
                    "baseStackHolder" -> {
                        it.isHide = (ticketStatusNeedToDisplay != null)
                    }
                    "zpFilter" -> {
                        it.setBasicAccessibilityData(deskCommonUtil.getString(context,com.zoho.desk.asap.common.R.string.DeskPortal_Accessibility_TicketFilter))
                        it.setImageData(
                            placeHolderIcon = deskCommonUtil.getDrawable(context, com.zoho.desk.asap.common.R.drawable.zdp_ic_action_filter))
                        val config: ZDPTicketConfiguration? = ticketUtil.configuration
                        it.isHide = config != null && config.isTicketFilterAllowed.not()
                    }
                }
            }
        }
        return items
    }

    /**
     * The base class binds its items first. The zpticketFilter item, if present, then gets the
     * same accessibility label and filter icon as zpFilter in bindItems.
     */
    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData>? {
        super.bindTopNavigation(items)
        items.find { it.key == "zpticketFilter" }?.apply {
            setBasicAccessibilityData(deskCommonUtil.getString(context,com.zoho.desk.asap.common.R.string.DeskPortal_Accessibility_TicketFilter))
            setImageData(
                placeHolderIcon = deskCommonUtil.getDrawable(context, com.zoho.desk.asap.common.R.drawable.zdp_ic_action_filter))
        }
        return items
    }

    /**
     * filterTicket opens the filter with request key filterTicket, so the answer returns to
     * onResultData under that key. The passed bundle carries the current filter state from
     * getBundle.
     */
    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        when(actionKey){
            "filterTicket" -> {
                navHandler?.startNavigation(
                    ZPlatformNavigationData.invoke()
                        .setRequestKey(actionKey)
                        .passData(getBundle(actionKey))
                        .build()
                )}
        }
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        detailUIHandler: ZPlatformOnDetailUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, detailUIHandler, navigationHandler)
        // When the bundle names a ticketId, the detail screen is pushed with that same bundle.
        // ticketNavToDetails stays true afterwards, so a later initialize on this binder does not
        // push it again.
        if(bundle != null && bundle.getString("ticketId") != null) {
            if(!ticketNavToDetails) {
                navHandler?.startNavigation(
                    ZPlatformNavigationData.invoke()
                        .passOn()
                        .add()
                        .setNavigationKey("ticketDetailScreen")
                        .passData(bundle)
                        .build()
                )
            }
            ticketNavToDetails = true
        }
        // A ticketStatus value limits the screen to one status page. Without one,
        // ticketStatusNeedToDisplay keeps its previous value, which is null at first.
        if(bundle != null){
            val ticketStatus = bundle.getString("ticketStatus")
            if(ticketStatus != null){
                ticketStatusNeedToDisplay = ticketStatus
            }
        }
        // A moduleTitle from the caller wins over the default title label.
        val title = bundle?.getString("moduleTitle") ?: deskCommonUtil.getString(
            context,
            com.zoho.desk.asap.common.R.string.DeskPortal_Dashboard_myticket_title
        )
        setScreenTitle(title)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.container)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
        // Every status starts as fresh, and these three keys are the only ones the refresh logic
        // ever updates.
        listAndRefreshMap["open"] = false
        listAndRefreshMap["closed"] = false
        listAndRefreshMap["onhold"] = false
        // addTicketRes results reach the else branch of onResultData, which reloads the lists when
        // needRefresh is true.
        navHandler?.subscribeForResult("addTicketRes")
    }

    override fun onPageSelected(recordId: String, fieldName: String, position: Int) {
        super.onPageSelected(recordId, fieldName, position)
        // The position maps to a status in the same order the pages are built, so position 1 gives
        // "closed". Positions above 2 leave currentList unchanged.
        when(position){
            0 -> currentList = "open"
            1 -> currentList = "closed"
            2 -> currentList = "onhold"
        }
        checkAndSetResultForCurrentScreen()
    }

    override fun onResultData(requestKey: String, data: Bundle?) {
        super.onResultData(requestKey, data)
        when(requestKey){
            "filterTicket" -> {
                // Only a changed department, account or ticket type makes the lists reload
                var isFilterChanged = false
                data?.getString("deptId")?.apply {
                    isFilterChanged = true
                    selectedDeptId = this
                }
                data?.getString("accountId")?.apply {
                    isFilterChanged = true
                    selectedAccountId = this
                }
                data?.getString("ticketType")?.apply {
                    isFilterChanged = true
                    selectedTicketType = this
                }
                data?.getString("departmentName")?.apply {
                    selectedDeptName = this
                }
                data?.getString("accountName")?.apply {
                    selectedAccountName = this
                }
                if(isFilterChanged){
                    changeListRefreshState()
                }
            }
            "openTicketDetail" -> {
                // Returning from a ticket detail with needRefresh set marks all lists stale
                // without notifying any of them. Each list then reloads only when its page is next
                // selected.
                if(data != null && data.getBoolean("needRefresh",false)){
                    changeListRefreshState(false)
                }
            }
            else -> {
                // Any other result, including addTicketRes, marks all lists stale and notifies the
                // visible one at once.
                if(data != null && data.getBoolean("needRefresh",false)){
                    changeListRefreshState()
                }
            }
        }
    }

    /**
     * Marks every known status as stale. With notification on, the visible list at once gets a
     * bundle with needRefresh true, and the others reload when their page is selected.
     */
    private fun changeListRefreshState(isMarkForNotify: Boolean = true){
        // Assigning to keys that already exist only replaces values, so the map's structure does
        // not change during this loop.
        listAndRefreshMap.forEach {
            listAndRefreshMap[it.key] = true
        }
        if(isMarkForNotify){
            notifyCurrentListAndSaveForOtherList(getCurrentStateBundle())
        }
    }

    /**
     * The notify must come before clearing the flag, because getCurrentStateBundle reads that flag
     * for needRefresh. Reversing the order would always send false.
     */
    private fun checkAndSetResultForCurrentScreen(){
        notifyCurrentListAndSaveForOtherList(getCurrentStateBundle())
        listAndRefreshMap[currentList] = false
    }

    /**
     * Fills the given bundle, or a new one, with every filter field plus needRefresh taken from
     * the current list's flag. A missing key counts as false. For example, after a filter change
     * all flags are true, so each list gets needRefresh true until its page has been selected.
     */
    private fun getCurrentStateBundle(bundle: Bundle? = null): Bundle{
        return (bundle ?: Bundle()).apply {
            putString("deptId", selectedDeptId)
            putString("accountId", selectedAccountId)
            putString("accountName", selectedAccountName)
            putString("departmentName", selectedDeptName)
            putString("ticketType", selectedTicketType)
            putBoolean(
                "needRefresh",
                listAndRefreshMap[currentList] == true
            )
        }
    }

    /**
     * The result key is the single status when the screen is limited to one. Otherwise it is the
     * page in view, for example "closed" after moving to position 1. A null bundle sends nothing.
     */
    private fun notifyCurrentListAndSaveForOtherList(bundle: Bundle?){
        bundle?.apply {
            navHandler?.setResult(ticketStatusNeedToDisplay ?: currentList, bundle)
        }
    }

    /**
     * zpsearch and onLangChoserClick get the base bundle unchanged. Every other action gets the
     * base bundle with the current filter state added, as doPerform relies on for filterTicket.
     */
    override fun getBundle(actionKey: String): Bundle {
        val bundle = super.getBundle(actionKey)
        return when (actionKey) {
            "zpsearch", "onLangChoserClick" -> bundle
            else -> {
                getCurrentStateBundle(bundle)
            }
        }
    }

    override fun triggerAnEvent(
        eventName: ZDPEvents.EventName,
        eventScreen: ZDPEvents.EventScreen?,
        eventSource: ZDPEvents.EventSource?,
        triggeredScreen: String?
    ) {
        // The screen defaults to TICKETS_LIST when the caller passes none.
        super.triggerAnEvent(eventName, eventScreen ?: ZDPEvents.EventScreen.TICKETS_LIST, eventSource, triggeredScreen)
    }
    /**
     * Set once a ticketId bundle has been handled, and never reset in this class.
     */
    private var ticketNavToDetails = false
    /**
     * Null shows all three status pages. Otherwise only the matching page is shown, and this value
     * is also the key used to notify the list.
     */
    private var ticketStatusNeedToDisplay: String? = null
}
