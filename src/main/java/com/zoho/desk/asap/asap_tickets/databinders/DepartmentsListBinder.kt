/*
 * Shows a searchable list of departments from which the user picks one while adding a ticket.
 * getZPlatformListData supplies rows in one of three ways: it reuses totalList when that already
 * has items and no search is active, filters totalList when searchString is set, and otherwise
 * asks the repository. bindListItem then fills each row's views from its DepartmentEntity. A row
 * click records the department in selectedDepartment, fires an event and navigates on, and
 * getBundle adds that department's id and name to the passed data. initialize subscribes to three
 * result keys that onResultData handles, and layoutPassedOn, set through one of them, decides
 * whether a back-stack return calls resumeFromBackStack.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.entities.DepartmentEntity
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

class DepartmentsListBinder(con: Context) : AbstractSearchableListBinder(con) {
    var con: Context = con
    /**
     * Used only when no search string is set and the cached list cannot be reused.
     */
    private val apiRepository : TicketRepository = TicketUtil.getInstance().getAPIRepoInstance(c)
    /**
     * Overwritten on every doPerform call, so it becomes null for any action whose data is not a
     * content row holding a DepartmentEntity; getBundle reads it.
     */
    internal var selectedDepartment: DepartmentEntity? = null
    /**
     * Starts false and turns true only when a "layoutPassOnRes" result carries true; a later false
     * or missing value leaves it as it was.
     */
    private var layoutPassedOn = false

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData>? {
        // A payload that is not a DepartmentEntity gives null here, and the null-safe calls below
        // then bind null text and images.
        val departmentEntity = data.data as? DepartmentEntity
        items.forEach {
            when (it.key) {
                "zplogoimage" -> {
                    it.setImageData(deskCommonUtil.getPlaceHolderText(departmentEntity?.nameInCustomerPortal), null, departmentEntity?.photoURL)
                }
                "zptitle" -> {
                    zdpCommonUtil.bindSearchResult(it,searchString, departmentEntity?.nameInCustomerPortal)
                }
                "zpcontent" -> {
                    // Falls back to the portal name when the description is null or blank, so a
                    // description of "  " shows the name again under the title.
                    val text = if(departmentEntity?.description != null && !departmentEntity.description.isNullOrBlank()) departmentEntity.description else departmentEntity?.nameInCustomerPortal
                    zdpCommonUtil.bindSearchResult(it,searchString, text)
                    // The line is hidden only when both description and name are blank.
                    it.isHide = text.isNullOrBlank()
                }
                "arrowIcon" -> {
                    // The arrow is decorative, so accessibility is turned off for it.
                    it.setBasicAccessibilityData(accessibilityStatus = ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY)
                    it.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_arrow_right))
                }
            }
        }
        return items
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        selectedDepartment = (data as? ZPlatformContentPatternData)?.data as? DepartmentEntity
        when (actionKey) {
            "onListItemClick" -> {
                triggerAnEvent(ZDPEvents.EventName.TICKETS_DEPARTMENTS_CLICK, ZDPEvents.EventScreen.TICKET_DEPARTMENTS_LIST,
                    null, selectedDepartment?.nameInCustomerPortal)
                // The bundle comes from getBundle with this action key, so it carries the
                // department just stored in selectedDepartment.
                navHandler?.startNavigation(ZPlatformNavigationData.invoke().add().passData(getBundle(actionKey)).build())
            }
        }

    }

    override fun getBundle(actionKey: String): Bundle {
        return super.getBundle(actionKey).apply {
            // A "zpsearch" action gets only the parent's bundle, without department fields.
            if (actionKey != "zpsearch") {
                // With no selected department, no keys are added.
                selectedDepartment?.let {
                    putString("departmentId", it.id)
                    putString("departmentName", it.nameInCustomerPortal)
                }
            }
        }
    }

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        search: String?,
        forceRefresh: Boolean
    ) {
        // Cleared on every request, so it holds only the rows that were on screen just before this
        // load.
        oldListData.clear()
        // This check reads the searchString field, not the search parameter.
        if(totalList.isNotEmpty() && searchString.isNullOrBlank()) {
            oldListData.addAll(currentListData)
            currentListData.clear()
            currentListData.addAll(totalList)
            onListSuccess(totalList)
            return
        }

        // The error image, header and empty description set here are for the no-match case.
        if (!searchString.isNullOrBlank()) {
            setNoDataErrorImg(com.zoho.desk.asap.common.R.drawable.zdp_ic_error_search)
            setNoDataErrorImgDark(com.zoho.desk.asap.common.R.drawable.zdp_ic_error_search_night)
            setNoDataErrorHeaderRes(com.zoho.desk.asap.common.R.string.DeskPortal_errormsg_no_matching_results)
            setNoDataErrorDescRes("")
            // Match the search string against the department name, then its description
            val filteredList = totalList.filter { listData ->
                ((listData.data as? DepartmentEntity)?.nameInCustomerPortal?.contains(searchString!!, ignoreCase = true) == true) ||
                    ((listData.data as? DepartmentEntity)?.description?.contains(searchString!!, ignoreCase = true) == true)
            }
            // With searchString "bill", a department named "Billing" is kept; when nothing
            // matches, failure code 104 is passed to invokeOnFail with the false flag.
            if (filteredList.isNotEmpty()) {
                oldListData.addAll(currentListData)
                currentListData.clear()
                currentListData.addAll(filteredList)
                onListSuccess(filteredList as ArrayList<ZPlatformContentPatternData>)
            } else {
                invokeOnFail(onFail, ZDPortalException(104, "No data"), false)
            } ?: invokeOnFail(onFail, ZDPortalException(104, "No data"), false)}
        else {
            // Success and failure go through handler objects that hold this binder, and failures
            // reach onFail through invokeOnFail.
            apiRepository.getDepartments(DepartmentsListResultHandler(this, onListSuccess), DepartmentsFailHandler(this) { invokeOnFail(onFail, it) })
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
        // onSuccess runs right after super.initialize, before the title, subscriptions and segment
        // renders below.
        onSuccess()
        setScreenTitle(deskCommonUtil.getString(context, com.zoho.desk.asap.common.R.string.DeskPortal_Dashboard_addticket_title))
        chooseTitle = deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Label_choose_dept)
        // Only keys subscribed here reach onResultData.
        navHandler?.subscribeForResult("resumeFromBackStackDepartment")
        navHandler?.subscribeForResult("layoutPassOnRes")
        navHandler?.subscribeForResult("addTicketResDept")

        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
    }


    override fun onResultData(requestKey: String, bundle: Bundle?) {
        super.onResultData(requestKey, bundle)
        when (requestKey) {
            "resumeFromBackStackDepartment" -> {
                // Resumes only when the flag is true and layoutPassedOn has already been set.
                bundle?.getBoolean("resumeFromBackStack")?.takeIf { it }?.let {
                    if(layoutPassedOn) {
                        resumeFromBackStack()
                    }
                }
            }
            "layoutPassOnRes" -> {
                layoutPassedOn = bundle?.getBoolean("layoutPassOnRes")?.takeIf { it } ?: layoutPassedOn
            }
            "addTicketResDept" -> {
                // Any non-null bundle sets needToCloseForm, whatever it holds.
                bundle?.let {
                    needToCloseForm = true
                }
            }
        }
    }

    override fun retryAction() {
        super.retryAction()
        // After the parent's retry handling, the UI handler is asked to refresh.
        uiHandler?.refresh()
    }

}
