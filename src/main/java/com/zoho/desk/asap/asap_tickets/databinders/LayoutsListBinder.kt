/*
 * Lists the ticket layouts of one department so the user can pick one before filling in a new
 * ticket. On load, layouts come from the repository's layoutsCache for the department id, or else
 * from ZDPortalAPI.getLayouts, and are handed to LayoutsListLoadedAction. Searching filters the
 * already held totalList locally by layout name or description instead of fetching again. Tapping
 * a row stores the selected layout and opens the property editor with a bundle of department and
 * layout values. Results sent back from that flow either mark the form for closing or resume the
 * list.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.ZDPortalAPI
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.Layout
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.repositorys.LayoutsResponseListener
import com.zoho.desk.asap.asap_tickets.repositorys.TicketRepository
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.utils.ZDPEvents
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class LayoutsListBinder(con : Context) : AbstractSearchableListBinder(con) {
    var con : Context = con
    /**
     * Repository whose layoutsCache is checked before any network call; it is also passed to
     * LayoutsResponseListener.
     */
    private var apiRepository : TicketRepository = TicketUtil.getInstance().getAPIRepoInstance(c)
    /**
     * Reassigned on every doPerform call, so it is null whenever the action data is not a Layout.
     */
    internal var selectedLayout : Layout? = null
    /**
     * Stays "-1" when the bundle has no departmentId; the value is used both as the cache key and
     * as the request parameter.
     */
    private var departmentId = "-1"
    private var isDeptFinished = false
    private var departmentName : String? = null

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData>? {
        // A null layout makes every field below fall back to null, so rows still bind.
        val layout = data.data as? Layout
        (items as ArrayList<*>).forEach {
            it as ZPlatformViewData

            when(it.key) {
                "zplogoimage" -> {
                    val placeHolderText = getDeskCommonUtil().getPlaceHolderText(layout?.layoutName)
                    it.setImageData(placeHolderText = placeHolderText, photoURL = layout?.photoURL)
                }
                "zpcontent" -> {
                    // The description wins unless it is null or blank, e.g. a description of "  "
                    // shows the layout name instead.
                    val content = if (layout?.layoutDesc != null && layout.layoutDesc?.isBlank() != true) layout.layoutDesc else layout?.layoutName
                    getZdpCommonUtil().bindSearchResult(it, getSearchString(), content)
                    // Hidden only when both description and name are null or blank.
                    it.setHide(!(content != null && content.isNotBlank()))
                }
                "zptitle" -> {
                    getZdpCommonUtil().bindSearchResult(it, getSearchString(), layout?.layoutName); }
                "arrowIcon" -> {
                    // The arrow is decorative, so screen readers skip it.
                    it.setBasicAccessibilityData(accessibilityStatus = ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY)
                    it.setImageData(placeHolderIcon = getDeskCommonUtil().getDrawable(context,com.zoho.desk.asap.asap_tickets.R.drawable.zdp_ic_arrow_right))
                }
            }
        }
        return items
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(
            bundle,
            onSuccess,
            onFail,
            listUIHandler,
            navigationHandler
        )

        bundle?.getString("departmentId")?.let { departmentId = it }
        // A missing key yields false, but a null bundle keeps the current value.
        isDeptFinished = bundle?.getBoolean("isDeptFinished", false) ?: isDeptFinished
        // Gives "" when the key is absent and null when there is no bundle.
        departmentName = bundle?.getString("departmentName", "")

        onSuccess.invoke()

        val title = getDeskCommonUtil().getString(context, com.zoho.desk.asap.common.R.string.DeskPortal_Dashboard_addticket_title)

        setScreenTitle(title)
        chooseTitle = getDeskCommonUtil().getString(context, R.string.DeskPortal_Ticket_Label_choose_layout)
        // These keys match the ones handled in onResultData; without subscribing, those results
        // would not arrive.
        getNavHandler()?.subscribeForResult("resumeFromBackStackLayout")
        getNavHandler()?.subscribeForResult("addTicketResLayout")

        getUiHandler()?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        getUiHandler()?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
        getUiHandler()?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        val itemData = (data as? ZPlatformContentPatternData)?.data
        // Set before the switch, so getBundle below already sees the clicked layout.
        selectedLayout = itemData as? Layout

        when(actionKey) {
            "onListItemClick" -> {
                triggerAnEvent(ZDPEvents.EventName.TICKETS_LAYOUTS_CLICK,
                    ZDPEvents.EventScreen.TICKET_LAYOUTS_LIST,
                    null, selectedLayout?.layoutName)

                getNavHandler()?.startNavigation(ZPlatformNavigationData.invoke().add().setNavigationKey(
                    "ticketPropertyEditorScreen"
                ).passData(getBundle(actionKey)).build())
            }
        }
    }

    override fun getBundle(actionKey: String): Bundle {
        return super.getBundle(actionKey).apply {
            putString("departmentId", departmentId)
            putBoolean("isDeptFinished",isDeptFinished)

            // Department name and layout fields are added only when a layout is selected.
            selectedLayout?.apply {
                putString("departmentName", departmentName)
                putString("layoutName", layoutName)
                putString("layoutId", id)
            }
        }
    }

    override fun onResultData(requestKey: String, data: Bundle?) {
        super.onResultData(requestKey, data)
        when(requestKey){
            "addTicketResLayout" -> {
                data?.let {
                    // Any non-null result closes the form; its contents are not read.
                    needToCloseForm = true
                }
            }
            "resumeFromBackStackLayout" -> {
                // Resumes only on true; a missing key reads as false and does nothing.
                data?.getBoolean("resumeFromBackStack")?.takeIf { it }?.let {_ -> resumeFromBackStack() }
            }
        }
    }

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        searchKey: String?,
        isPaging: Boolean
    ) {
        // Cleared each load; successful paths refill it with the list shown before.
        getOldListData().clear()

        // With no search text and layouts already held, the full list is shown again with no
        // fetch.
        if (totalList.isEmpty().not() && getSearchString().isNullOrBlank()) {
            getOldListData().addAll(getCurrentListData())
            getCurrentListData().clear()
            getCurrentListData().addAll(totalList)
            onListSuccess(totalList)
            return
        }

        if (getSearchString().isNullOrBlank().not()) {
            setNoDataErrorImg(com.zoho.desk.asap.common.R.drawable.zdp_ic_error_search)
            setNoDataErrorImgDark(com.zoho.desk.asap.common.R.drawable.zdp_ic_error_search_night)
            setNoDataErrorHeaderRes(com.zoho.desk.asap.common.R.string.DeskPortal_errormsg_no_matching_results)
            setNoDataErrorDescRes("")

            // A case-insensitive substring match on name or description, e.g. "bug" matches the
            // name "Bug Report" or a description containing "debug".
            val list: ArrayList<ZPlatformContentPatternData> = totalList.filterTo(ArrayList()) {
                ((it.data as? Layout)?.layoutName?.contains(
                    getSearchString() ?: "",
                    true
                ) == true || (it.data as? Layout)?.layoutDesc?.contains(
                    getSearchString() ?: "",
                    true
                ) == true)
            }

            if (list.isEmpty()) {
                // An empty match is reported as a failure with code 104, using the search error
                // image and header set above.
                invokeOnFail(onFail, ZDPortalException(104, "No data"), false)
            } else {
                getOldListData().addAll(getCurrentListData())
                getCurrentListData().clear()
                getCurrentListData().addAll(list)
                onListSuccess(list)
            }
            return
        }

        val onListLoadedListener = LayoutsListLoadedAction(this, onListSuccess)
        // The failure is cast to ZDPortalException, so any other throwable type would fail here.
        val onFailureListener = LayoutsFailureCallback(this) { invokeOnFail(onFail, it as ZDPortalException) }

        // Use the layouts already loaded for this department, if any
        val cachedLayouts = apiRepository.layoutsCache[departmentId]
        // An empty cached list counts as missing, so the layouts are fetched again.
        if (cachedLayouts != null && cachedLayouts.isNotEmpty()) {
            onListLoadedListener.invoke(cachedLayouts)
            return
        }

        val params = HashMap<String, String>()
        params["departmentId"] = departmentId
        // The listener gets the repository and department id along with both callbacks.
        ZDPortalAPI.getLayouts(
            LayoutsResponseListener(apiRepository, departmentId, onListLoadedListener, onFailureListener),
            params
        )
    }

    override fun retryAction() {
        super.retryAction()
        // Refreshes the UI after the base retry logic has run.
        getUiHandler()?.refresh()
    }
}
