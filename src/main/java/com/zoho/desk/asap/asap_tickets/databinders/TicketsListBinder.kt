/*
 * Shows a paged list of the portal user's tickets and, in search mode, ticket search results, and
 * opens ticket detail, add-ticket and sort screens from the list. Data flows from initialize,
 * which reads the status and sort option and subscribes for results, to getZPlatformListData,
 * which builds request parameters from the selected filters and hands the tickets to
 * renderTicketData. That method pages through fromIdx and accumulates currentListData. Picker and
 * detail screens send results back to onResultData, which stores the new filter, search or sort
 * value and restarts paging through refreshList or a direct reset. bindItems and bindListItem then
 * style each row from the same filter state.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.entities.TicketEntity
import com.zoho.desk.asap.asap_tickets.repositorys.TicketRepository
import com.zoho.desk.asap.asap_tickets.repositorys.TicketsListRefreshCallback
import com.zoho.desk.asap.asap_tickets.repositorys.TicketsSearchCallback
import com.zoho.desk.asap.asap_tickets.utils.TicketBinderUtil
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDPEvents
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

/**
 * The binder is registered under ZDPCommonConstants.TICKETS_ID, the same key that search results
 * arrive under in onResultData when search is enabled.
 */
class TicketsListBinder(c: Context) : ZDPortalListBinder(c, ZDPCommonConstants.TICKETS_ID) {

    /**
     * Cleared by both server-fetch handlers in getZPlatformListData before rendering; visible to
     * other code in the module.
     */
    internal var isTicketFetchInProgress = false

    /**
     * Gives access to the shared preferences (department id, accounts-tickets flag) and the local
     * ticket database used for cached first pages.
     */
    private var apiRepository: TicketRepository = TicketUtil.getInstance().getAPIRepoInstance(c)

    // "101" stands for all departments
    private var selectedDeptId = "101"

    // "1101" stands for the user's own tickets
    private var selectedTicketType = "1101"

    // "201" stands for all accounts
    private var selectedAccountId = "201"

    /**
     * Sent as the status parameter and used as a cache query filter. It also serves as the request
     * key under which filter pickers return their selections.
     */
    private var currentStatus = "open"

    /**
     * Set by every failure handler in getZPlatformListData; bindDataError and retryAction branch
     * on its error code.
     */
    internal var currentException: ZDPortalException? = null
    /** The empty list's button (add ticket); -1 hides it where the portal allows no new tickets. */
    internal var addBtnMsg = com.zoho.desk.asap.common.R.string.DeskPortal_Dashboard_addticket_title

    /**
     * For error code 104, this builds an empty-state view from the server error header and
     * message, with the no-data header and the addBtnMsg button. The image follows the dark or
     * light theme. Every other error falls back to the parent's rendering.
     */
    override fun bindDataError(uiStateType: ZPUIStateType, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData>? =
        if (currentException?.getErrorCode() == 104)
            zdpCommonUtil.bindErrorData(uiStateType, items, serverErrorHeaderRes, serverErrorMsg.orEmpty(),
                deskCommonUtil.getString(context, noDataErrorHeaderRes), addBtnMsg, noDataErrorDesc = noDataErrorDescRes.orEmpty(),
                noDataImageId = if (deskCommonUtil.isDarkTheme()) noDataErrorImgDark else noDataErrorImg)
        else super.bindDataError(uiStateType, items)

    /**
     * Last value reported by a fetch; a load-more request returns without calling back while it is
     * false.
     */
    private var isLoadMoreAvailable = false

    /**
     * Set when a row is tapped, so that getBundle can put its id, number and channel into the
     * detail screen's arguments.
     */
    private var selectedTicket: TicketEntity? = null

    /**
     * Current sort option id, or null until one arrives from the initialize bundle or the sort
     * picker; it maps to the search sortBy parameter.
     */
    private var currentSortOption: String? = null

    /**
     * String resource for the floating header's sort label, derived from currentSortOption by
     * changeSortLabelValue.
     */
    private var currentSortLabelRes: Int? = null

    /**
     * Filled on first use by getMapForSortOption.
     */
    private lateinit var sortOptionsMap: LinkedHashMap<String, String>

    /**
     * Kept from bindItems so that a later sort change can update the label text in place.
     */
    private var sortLabelView : ZPlatformViewData? = null

    private var needRefreshAfterFetch = false

    /**
     * False while initialize has received a status but no filter result has come back yet. During
     * that time getZPlatformListData fetches nothing.
     */
    private var resultSet = true


    /**
     * Binds the floating header: the down arrow is excluded from accessibility and gets its
     * drawable, and the sort label shows the resolved sort text, or null if no sort is set.
     */
    override fun bindItems(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData>? {
        items.forEach {
            when (it.key) {
                "zpSortDownArrow" -> {
                    it.setBasicAccessibilityData(
                        null,
                        null,
                        ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY
                    )
                    it.setImageData(
                        null, getDeskCommonUtil()
                        .getDrawable(context, com.zoho.desk.asap.common.R.drawable.zdp_ic_down_arrow)
                    )
                }

                "ticketSearchSortLabel" -> {
                    // The view is kept so that onResultData can change its text after a new sort
                    // is picked, without re-binding the header.
                    sortLabelView = it
                    it.setData(currentSortLabelRes?.let { res-> getDeskCommonUtil().getString(context,res) }) }
            }

        }
        return items
    }

    /**
     * Binds one ticket row. Rows whose data is not a TicketEntity are returned unchanged.
     */
    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData>? {
        val ticket = data.data as? TicketEntity ?: return items
        items.forEach {
            // The shared metadata rendering runs on every view first, so the key-specific rules
            // below override what it set.
            TicketBinderUtil.getInstance(context).renderTicketMeta(ticket,it,false,currentStatus)
            when (it.key) {
                "zpticketnumber" -> {
                    zdpCommonUtil.bindSearchResult(it,searchString,"#" +ticket.ticketNumber)
                }
                "zpsubject" -> {
                    zdpCommonUtil.bindSearchResult(it,searchString,ticket.subject)
                }
                "zpticketowner" ->{
                    // Owner name and its separator are hidden only when the "1101" filter is
                    // active, because all those tickets share one owner.
                    it.isHide = selectedTicketType ==  "1101"
                }
                "zpticketownerseparator" -> {
                    it.isHide = selectedTicketType ==  "1101"
                }
                "zpdepartmentname" -> {
                    // The department name is shown only while all departments are listed
                    val hide = !(selectedDeptId == "101" && !it.isHide)
                    it.isHide = hide
                }
            }
        }
        return items
    }


    /**
     * The parent handles the action first. This override then adds navigation for adding a ticket,
     * opening a ticket and opening the sort picker.
     */
    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        when (actionKey) {
            "addButtonClick" -> {
                val args = Bundle()
                // If a form to load is configured, its first and second values are passed as
                // department and layout ids, and the department picker is skipped.
                val formToLoad = getDeskCommonUtil().getFormToLoad()

                val navigationKey = if (formToLoad != null) {
                    args.putString("departmentId", formToLoad.first as String)
                    args.putString("layoutId", formToLoad.second as String)
                    getDeskCommonUtil()?.getSubmitTicketTitle()?.let { args.putString("submitTicketTitle", it) }

                    "ticketPropertyEditorScreen"
                } else {
                    "ticketDepartmentScreen"
                }
                // The event is tagged with the empty-tickets view as its source, matching the
                // button that bindDataError shows on the empty state.
                triggerAnEvent(
                    ZDPEvents.EventName.TICKETS_ADD_TICKET_CLICK,
                    ZDPEvents.EventScreen.TICKETS_LIST,
                    ZDPEvents.EventSource.EMPTY_TICKETS_VIEW, null
                )
                navHandler?.startNavigation(
                    ZPlatformNavigationData.invoke().add()
                        .setNavigationKey(navigationKey).passData(args).build()
                )
            }
            "openTicketDetail" -> {
                // Stored before getBundle is called below, because getBundle reads the selected
                // ticket's fields.
                selectedTicket = (data as? ZPlatformContentPatternData)?.data as? TicketEntity
                if(isSearchEnabled()){
                    triggerAnEvent(
                        ZDPEvents.EventName.SEARCH_TICKET_CLICK,
                        ZDPEvents.EventScreen.GLOBAL_SEARCH,
                        null,
                        selectedTicket?.ticketNumber
                    )

                }else{
                    triggerAnEvent(
                        ZDPEvents.EventName.TICKETS_DETAIL_CLICK,
                        ZDPEvents.EventScreen.TICKETS_LIST,
                        null,
                        selectedTicket?.ticketNumber
                    )
                }
                // The request key is set so that the detail screen's result comes back to
                // onResultData as "openTicketDetail".
                navHandler?.startNavigation(
                    ZPlatformNavigationData.invoke().add()
                        .setNavigationKey("ticketDetailScreen").setRequestKey(actionKey)
                        .passData(getBundle(actionKey)).build()
                )
            }
            "onTicketSearchSort" -> {
                // No navigation key is set here. The picker list and title come from getBundle,
                // and the chosen id returns as "selectedId" under this request key.
                navHandler?.startNavigation(
                    ZPlatformNavigationData.invoke().setRequestKey(actionKey).add()
                        .passData(getBundle(actionKey)).build()
                )
            }

        }
    }

    /**
     * Starts from the parent's bundle and adds data for the detail screen or the sort picker. Any
     * other key, such as the empty key used by retryAction, gets the parent bundle unchanged.
     */
    override fun getBundle(actionKey: String): Bundle {
        val bundle =  super.getBundle(actionKey)
        when (actionKey) {
            "openTicketDetail" -> {
                // The side-menu flag is always passed to the detail screen, even if no ticket is
                // selected.
                bundle.putBoolean("isHideSideMenu", isHideSideMenu)
                selectedTicket?.let {
                    bundle.putString("ticketId", it.id)
                    bundle.putString("ticketNumber", it.ticketNumber)
                    bundle.putString("ticketChannel", it.channel)
                }
            }

            "onTicketSearchSort" -> {
                // The pick list is added only when a sort option exists. It is titled "sort by"
                // and carries the current id, so the picker can mark the current choice.
                currentSortOption?.let {
                    bundle.putAll(
                        zdpCommonUtil.getBundleForPickList(
                            getMapForSortOption(),
                            getDeskCommonUtil().getString(
                                context,
                                com.zoho.desk.asap.common.R.string.DeskPortal_Label_sory_by
                            ),
                            it
                        )
                    )
                }

            }
        }
        return bundle
    }

    /**
     * Matches the page size: both request builders send limit "20", and renderTicketData advances
     * fromIdx by 20.
     */
    override fun getLoadMoreOffset(): Int = 20

    /**
     * Sorts results by request key: filter selections, search text, detail-screen changes and sort
     * choices.
     */
    override fun onResultData(requestKey: String, bundle: Bundle?) {
        super.onResultData(requestKey, bundle)
        // Filter pickers answer under the current status, because initialize subscribes with that
        // key.
        if (requestKey == currentStatus) {
           bundle?.getString("deptId")?.let {
                if(it != selectedDeptId){
                    triggerAnEvent(
                        ZDPEvents.EventName.TICKETS_FILTER_SELECTION,
                        ZDPEvents.EventScreen.TICKETS_LIST,
                        ZDPEvents.EventSource.TICKET_DEPARTMENT,
                        bundle.getString("departmentName")
                    )
                }
               // Each filter is stored even when unchanged; the analytics event fires only when
               // the value differs from the previous one.
               selectedDeptId = it
           }
           bundle?.getString("ticketType")?.let {
               if(it != selectedTicketType){
                   // The event label follows the ticket type: "1102" gives team tickets, "1103"
                   // gives cc tickets, and any other value gives my tickets.
                   val ticketsActionText = when(it){
                     "1102" -> getDeskCommonUtil().getString(
                         context, R.string.DeskPortal_Ticket_Label_team_tickets
                     )
                     "1103" -> getDeskCommonUtil().getString(
                         context, R.string.DeskPortal_Ticket_Label_cc_tickets
                     )
                     else -> getDeskCommonUtil().getString(
                         context, com.zoho.desk.asap.common.R.string.DeskPortal_Dashboard_myticket_title
                     )
                   }
                   triggerAnEvent(
                       ZDPEvents.EventName.TICKETS_FILTER_SELECTION,
                       ZDPEvents.EventScreen.TICKETS_LIST,
                       ZDPEvents.EventSource.TICKET_TYPE,
                       ticketsActionText
                   )
               }
               selectedTicketType = it
           }
           bundle?.getString("accountId")?.let {
               if(it != selectedAccountId){
                   triggerAnEvent(
                       ZDPEvents.EventName.TICKETS_FILTER_SELECTION,
                       ZDPEvents.EventScreen.TICKETS_LIST,
                       ZDPEvents.EventSource.TICKET_ACCOUNTS,
                       bundle.getString("accountName")
                   )
               }
               selectedAccountId = it
           }
            // The first filter result after initialize always reloads, because resultSet is false.
            // Later results reload only if they carry needRefresh true. refreshList(null) also
            // clears any search text.
            if(!resultSet || bundle?.getBoolean("needRefresh", false) == true){
                resultSet = true
                refreshList(null)
            }
        } else if (requestKey == ZDPCommonConstants.TICKETS_ID) {
            // A new or cleared search string restarts paging with that query; the same string is
            // ignored.
            val query = bundle?.getString("searchString")
            if(query != searchString){
                refreshList(query)
            }
        } else if (requestKey == "openTicketDetail") {
            // The list reloads with the current search, and the result is passed on to the parent
            // only when the detail screen reports a change.
            if(bundle?.getBoolean("needRefresh",false) == true){
                refreshList(searchString)
                navHandler?.setParentResult(requestKey, bundle)
            }
        }else if (requestKey == "onTicketSearchSort") {
            // Only a different id triggers a reload. Picking the current option again does
            // nothing.
            val currentSelectedSortOption = currentSortOption
            if (currentSelectedSortOption != bundle?.getString("selectedId")) {
                currentSortOption = bundle?.getString("selectedId")
                changeSortLabelValue()
                // Paging is reset and the list is replaced with an empty one, so
                // getZPlatformListData skips its replay shortcut and fetches page one with the new
                // sortBy.
                fromIdx = 1
                this.currentListData = arrayListOf()
                triggerAnEvent(
                    ZDPEvents.EventName.SEARCH_FILTER_SELECTION,
                    ZDPEvents.EventScreen.GLOBAL_SEARCH,
                    ZDPEvents.EventSource.TICKETS_SORT_BY,
                    getMapForSortOption()[currentSortOption]
                )

                uiHandler?.refresh()

                // Updates the header label only if bindItems has already captured the view.
                sortLabelView?.let {
                    it.setData(currentSortLabelRes?.let { res -> getDeskCommonUtil().getString(context,res) })
                    uiHandler?.updateSegmentItemUI(ZPSegmentType.floatingHeader, it)
                }
            }
        }
    }

    /**
     * The parent is initialized first. Then the status, sort and subscriptions are set from the
     * bundle, and the title is set to the my tickets string.
     */
    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        // A status in the arguments blocks fetching until the first filter result arrives; see
        // resultSet and onResultData.
        bundle?.getString("currentStatus")?.let {
            resultSet = false
            currentStatus = it
        }
        // Success is reported before the sort and segment setup below.
        onSuccess()
        // A sort option from the bundle is taken only if none is set yet, so a sort already chosen
        // is kept if initialize runs again.
        currentSortOption ?: run {
            bundle?.getString("sortOption")?.let {
                currentSortOption = it
                changeSortLabelValue()
            }
        }

        listUIHandler.renderSegmentUI(ZPSegmentType.listItem)
        listUIHandler.renderSegmentUI(ZPSegmentType.floatingHeader)
        if(isSearchEnabled()){
            // Search text is delivered under TICKETS_ID only in search mode.
            navHandler?.subscribeForResult(ZDPCommonConstants.TICKETS_ID)
        }
        // Subscribes after currentStatus may have been replaced from the bundle, so the key
        // matches the check in onResultData.
        navHandler?.subscribeForResult(currentStatus)
        getDeskCommonUtil().getString(
            context, com.zoho.desk.asap.common.R.string.DeskPortal_Dashboard_myticket_title
        ).let {
            screenTitle = it
        }
    }

    /**
     * Serves one page of search results or of the filtered ticket list. The request is skipped
     * while blocked, when the list is already loaded, or when no further page exists.
     */
    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        query: String?,
        isLoadMore: Boolean
    ) {
        // Returns without calling onListSuccess or onFail.
        if(!resultSet){
            return
        }
        // A plain refresh with data already held replays currentListData without a request.
        // Callers that need fresh data clear it first, as refreshList does.
        if(!isLoadMore && currentListData.isNotEmpty()){
            onListSuccess(currentListData)
            return
        }
        // For example, after a page that reported no more tickets, scrolling to the end makes no
        // request.
        if(isLoadMore && !isLoadMoreAvailable){
            return
        }
        val renderCallback: (List<TicketEntity>, Boolean, Boolean) -> Unit = { tickets, loadMoreAvailable, fromLoadMore ->
            renderTicketData(onListSuccess, tickets, loadMoreAvailable, fromLoadMore)
        }

        // Every failure is shown as the no-data state, and the exception is kept for bindDataError
        // and retryAction.
        val failHandler: (ZDPortalException?) -> Unit = { exception ->
            currentException = exception
            onFail(ZPUIStateType.noData)
        }

        // Search results are rendered as a non-load-more page, so renderTicketData advances
        // fromIdx.
        val successHandler: (List<TicketEntity>, Boolean) -> Unit = { tickets, loadMoreAvailable ->
            renderTicketData(onListSuccess, tickets, loadMoreAvailable, false)
        }

        // With a non-blank search string, the search API is queried. Otherwise the start-search
        // empty state is shown without a request.
        if (isSearchEnabled()) {
            searchString?.takeIf { !it.isBlank() }?.let {
                // The empty-state visuals switch to no-matching-results, so an empty search answer
                // reads differently from the start-search prompt.
                noDataErrorImg = com.zoho.desk.asap.common.R.drawable.zdp_ic_error_search
                noDataErrorImgDark = com.zoho.desk.asap.common.R.drawable.zdp_ic_error_search_night
                noDataErrorHeaderRes = com.zoho.desk.asap.common.R.string.DeskPortal_errormsg_no_matching_results
                noDataErrorDescRes = ""
                val searchStr = searchString!!
                val params = HashMap<String, String>()
                params["searchStr"] = searchStr
                params["from"] = fromIdx.toString()
                params["limit"] = "20"
                // Only the department stored in preferences narrows a search; the department
                // filter chosen on the list is not sent.
                if (!TextUtils.isEmpty(apiRepository.prefUtil!!.departmentId)) {
                    params["departmentId"] = apiRepository.prefUtil!!.departmentId
                }
                // "122336" and "122337" map to the time fields, and any other id gives relevance.
                // Without a sort option, no sortBy is sent.
                currentSortOption?.let { sortOption ->
                    params["sortBy"] = when (sortOption) {
                        "122336" -> "-createdTime"
                        "122337" -> "-modifiedTime"
                        else -> "relevance"
                    }
                }
                params["type"] = "Mytickets"
                // With accounts tickets enabled, the type is replaced with "Alltickets".
                if (apiRepository.prefUtil?.isAccountsTicketsEnabled == true) {
                    params["type"] = "Alltickets"
                }
                ZDPortalTicketsAPI.searchTickets(
                    TicketsSearchCallback(apiRepository, failHandler, successHandler, searchStr),
                    params
                )
            } ?: run {
                noDataErrorHeaderRes = com.zoho.desk.asap.common.R.string.DeskPortal_Label_start_search
                noDataErrorDescRes = ""
                noDataErrorImg = com.zoho.desk.asap.common.R.drawable.zdp_ic_start_search
                noDataErrorImgDark =
                    com.zoho.desk.asap.common.R.drawable.zdp_ic_start_search_night
                onFail(ZPUIStateType.noData)
            }
        } else if (!isSearchEnabled()) {
            val fetchHandler: (List<TicketEntity>, Boolean, Boolean) -> Unit = { tickets, loadMoreAvailable, fromLoadMore ->
                isTicketFetchInProgress = false
                renderCallback(tickets, loadMoreAvailable, fromLoadMore)
            }
            val fetchFailHandler: (ZDPortalException?) -> Unit = { exception ->
                isTicketFetchInProgress = false
                failHandler(exception)
            }
            // On the first page, cached tickets are shown before the server answers
            if (fromIdx == 1) {
                // Cache lookup uses the same four filters that are sent to the server below.
                val cachedTickets = apiRepository.database.ticketDao()
                    .checkConditionAndGetTickets(currentStatus, selectedTicketType, selectedDeptId, selectedAccountId)
                if (cachedTickets!!.isNotEmpty()) {
                    // Cached rows are passed with fromLoadMore true, so fromIdx stays 1 and the
                    // server request below still asks for page one.
                    fetchHandler(cachedTickets, false, true)
                }
            }
            val params = HashMap<String, String>()
            params["from"] = fromIdx.toString()
            params["limit"] = "20"
            params["include"] = "assignee"
            params["status"] = currentStatus
            // A department stored in preferences overrides the picked department. A picked
            // department is sent only when it is not "101".
            if (!TextUtils.isEmpty(apiRepository.prefUtil!!.departmentId)) {
                params["departmentId"] = apiRepository.prefUtil!!.departmentId
            } else if (selectedDeptId != "101") {
                params["departmentId"] = selectedDeptId
            }
            if (selectedAccountId != "201") {
                params["accountId"] = selectedAccountId
            }
            // Any other ticket type value leaves type unset.
            when (selectedTicketType) {
                "1101" -> params["type"] = "Mytickets"
                "1102" -> params["type"] = "Alltickets"
                "1103" -> params["type"] = "Assignedtickets"
            }
            // The callback receives the page start and every filter value along with the handlers.
            ZDPortalTicketsAPI.getTicketsList(
                TicketsListRefreshCallback(
                    apiRepository,
                    fromIdx,
                    currentStatus,
                    selectedTicketType,
                    selectedDeptId,
                    selectedAccountId,
                    fetchFailHandler,
                    fetchHandler
                ),
                params
            )
        }
    }


    /**
     * Restarts paging from the first page for the given query, where null clears the search. The
     * refresh then calls getZPlatformListData, which fetches because the list is empty.
     */
    private fun refreshList(searchString : String?){
        needRefreshAfterFetch = false
        currentListData.clear()
        this.searchString = searchString
        fromIdx = 1
        uiHandler?.refresh()
    }


    /**
     * Bound to the error state's button: after error code 104 it opens the add-ticket navigation;
     * otherwise it simply reloads.
     */
    override fun retryAction(){
        // getBundle("") matches no branch here, so only the parent's bundle is passed.
        if(currentException?.getErrorCode() == 104 ){
            navHandler?.startNavigation(
                ZPlatformNavigationData.invoke().add()
                    .setNavigationKey("navigateToAddTicket").passData(getBundle(""))
                    .build()
            )
        }else{
            uiHandler?.refresh()
        }
    }

    /**
     * A null sort option or the relevance id both give the relevance label.
     */
    private fun changeSortLabelValue() {
        currentSortLabelRes = when (currentSortOption) {
            "122336" -> R.string.DeskPortal_Label_SortOption_created_time

            "122337" -> R.string.DeskPortal_Label_SortOption_modified_time

            else -> com.zoho.desk.asap.common.R.string.DeskPortal_Label_SortOption_relevance
        }
    }

    // Sort option ids: "122333" relevance, "122336" created time, "122337" modified time
    private fun getMapForSortOption(): LinkedHashMap<String, String> {
        // Built once and kept, so the labels are resolved on first use. The linked map keeps
        // relevance, created time and modified time in that order for the picker.
        if (!::sortOptionsMap.isInitialized) {
            sortOptionsMap = linkedMapOf(
                "122333" to getDeskCommonUtil().getString(
                    context,
                    com.zoho.desk.asap.common.R.string.DeskPortal_Label_SortOption_relevance
                ),
                "122336" to getDeskCommonUtil().getString(
                    context,
                    R.string.DeskPortal_Label_SortOption_created_time
                ),
                "122337" to getDeskCommonUtil().getString(
                    context,
                    R.string.DeskPortal_Label_SortOption_modified_time
                )

            )
        }

        return sortOptionsMap
    }

    /**
     * Wraps each ticket with its id and appends it to currentListData. It then hands only the new
     * rows to onRender and turns load-more on or off.
     */
    internal fun renderTicketData(
        onRender: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        tickets : List<TicketEntity>,
        isLoadMoreAvailable: Boolean,
        isLoadMore: Boolean
    ) {
        this.isLoadMoreAvailable = isLoadMoreAvailable
        val cardData = arrayListOf<ZPlatformContentPatternData>()
        // Load-more pages and cached rows neither clear the list nor advance paging.
        if (isLoadMore.not()) {
            if (fromIdx == 1) {
                currentListData.clear()
            }
            // Example: with fromIdx 1, the list is cleared and fromIdx becomes 21, so the next
            // request sends from=21 with limit 20.
            fromIdx += 20
        }
        tickets.forEach { ticket ->
                val zpcontentPatternData = ZPlatformContentPatternData(
                    ticket.id,
                    ticket
                )
                cardData.add(zpcontentPatternData)
            }
        currentListData.addAll(cardData)
        onRender(cardData)
        // Load-more stays enabled only while the last fetch reported more tickets.
        uiHandler?.enableLoadMore(isLoadMoreAvailable)
    }

}
