/*
 * Drives a paged pick list in a bottom sheet for one ticket lookup field, where the field name
 * passed in the launch bundle chooses departments, products, templates or accounts. initialize
 * reads the field name, department, layout and all-row flag before handing over to the base
 * binder. getZPlatformListData then asks the ticket repository for the matching page.
 * invokeSuccess turns a fetched page into list state: it advances the 50-item offset, puts an
 * optional all row on the first page, keeps the previous list next to the current one, and
 * switches to a no-data state when a page is empty.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.repositorys.TicketRepository
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.databinders.ZDPBottomSheetPickListBinder
import com.zoho.desk.platform.binder.core.ZPDiffUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnBottomSheetUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class AddEditTicketLookupBottomSheetBinder(con : Context) : ZDPBottomSheetPickListBinder(con) {
    /**
     * Set from the launch bundle; when true, the first page of an account or department list gets
     * an extra all row at the top.
     */
    private var showAllId: Boolean = false
    var con = con
    private var apiRepository: TicketRepository = TicketUtil.getInstance().getAPIRepoInstance(con)
    private var isLoadMoreAvail = false
    /**
     * Page size of 50; invokeSuccess uses the same number to decide whether another page may exist
     * and to advance fromIdx.
     */
    override fun getLoadMoreOffset(): Int = 50
    private var fieldApiName: String = ""
    /**
     * The value -1 stays in use when the bundle carries no department or layout id, and product
     * and template requests send it unchanged.
     */
    private var departmentId: String = "-1"
    private var layoutId: String = "-1"
    private var selectedId : String? = null

    /**
     * Only accountId and departmentId have an all row, with the fixed ids 201 and 101. Any other
     * field, or a false showAllId, gives null. The row is marked selectedCell when isSelected
     * reports its id.
     */
    private fun getAllIdData (): ZPlatformContentPatternData? {
        if(showAllId) {
            return when (fieldApiName) {
                "accountId" -> {
                    ZPlatformContentPatternData("201", getDeskCommonUtil().getString(getContext(), R.string.DeskPortal_Ticket_Label_all_account), if(isSelected("201")) "selectedCell" else null)
                }
                "departmentId" -> {
                    ZPlatformContentPatternData("101", getDeskCommonUtil().getString(getContext(), R.string.DeskPortal_Ticket_Label_all_dept), if(isSelected("101")) "selectedCell" else null)
                }
                else -> {
                    null
                }
            }
        }
        return null
    }

    override fun initialize(bundle: Bundle?, onSuccess: () -> Unit, onFail: (type: ZPlatformUIProtoConstants.ZPUIStateType) -> Unit, bottomSheetUIHandler: ZPlatformOnBottomSheetUIHandler, navigationHandler: ZPlatformOnNavigationHandler) {
        bundle?.getString("fieldApiName")?.let { fieldApiName = it }
        bundle?.getString("deptId")?.let { departmentId = it }
        bundle?.getString("layoutId")?.let { layoutId = it }
        // Reading with a default of false and comparing to true keeps the flag false when the
        // bundle is null.
        showAllId = bundle?.getBoolean("123001", false) == true
        super.initialize(bundle, onSuccess, onFail, bottomSheetUIHandler, navigationHandler)

    }
    override fun getDiffUtil(): ZPDiffUtil? {
        return LookupDiffUtil(this)
    }

    override fun getZPlatformListData(
            onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
            onFail: (type: ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
            loadMore: Boolean
    ) {
        val result = arrayListOf<ZPlatformContentPatternData>()
        // A fresh load always fetches, but a load-more fetches only when the last page came back
        // full. A field name outside the four below sends no request, so no callback runs.
        // Products get an empty string for a missing search, while accounts get searchString
        // unchanged.
        if (!loadMore || isLoadMoreAvail) {
            when (fieldApiName) {
                "departmentId" -> apiRepository.getDepartments(LookupDepartmentsCallback(this, result, onSuccess, onFail), LookupFailureHandler(this, onSuccess, onFail))
                "productId" -> apiRepository.getProducts(departmentId, searchString ?: "", fromIdx, ProductsFilterHandler(this, result, onSuccess, onFail), LookupFailCallback(this, onSuccess, onFail))
                "template" -> apiRepository.getTicketTemplates(departmentId, layoutId, fromIdx, FilterTemplatesCallback(this, result, onSuccess, onFail))
                "accountId" -> apiRepository.getAccounts(fromIdx, searchString, AccountsFilterCallback(this, result, onSuccess, onFail))
            }
        }
    }

    internal fun invokeSuccess(
        loadMore: Boolean,
        result: ArrayList<ZPlatformContentPatternData>,
        onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (type: ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
    ) {
        // On an empty page, load-more is switched off and both lists are cleared before noData is
        // reported, so the sheet shows the no-data message instead of stale rows.
        if (result.isEmpty()) {
            getUiHandler()?.enableLoadMore(false)
            setNoDataErrorImg(com.zoho.desk.asap.common.R.drawable.zdp_ic_no_data)
            setNoDataErrorImgDark(com.zoho.desk.asap.common.R.drawable.zdp_ic_no_data_night)
            setNoDataErrorRes(com.zoho.desk.asap.common.R.string.DeskPortal_Nodatamsg_general)
            setNoDataErrorDesc("")
            // A non-empty search swaps in the no-match image and text. A search of only spaces
            // counts here, but isNullOrBlank on the next check treats it as no search.
            if (!searchString.isNullOrEmpty()) {
                setNoDataErrorImg(com.zoho.desk.asap.common.R.drawable.zdp_ic_error_search)
                setNoDataErrorImgDark(com.zoho.desk.asap.common.R.drawable.zdp_ic_error_search_night)
                setNoDataErrorRes(com.zoho.desk.asap.common.R.string.DeskPortal_errormsg_no_matching_results)
                setNoDataErrorDesc("")
            }
            setNeedToCloseOnCollapse(!searchString.isNullOrBlank())
            getOldListData().clear()
            getCurrentListData().clear()
            onFail(ZPlatformUIProtoConstants.ZPUIStateType.noData)
            getUiHandler()?.setExpanded(true)
        } else {
            // Only exactly 50 rows means another page may exist. For example, 50 rows set
            // isLoadMoreAvail to true, while 37 rows set it to false and turn load-more off.
            getUiHandler()?.enableLoadMore(result.size >= 50)
            if (result.size == 50) {
                isLoadMoreAvail = true
            } else {
                isLoadMoreAvail = false
            }
            // Each loaded page, searched or not, moves the offset by one page, and only the first
            // page gets the all row. For example, two loaded pages move fromIdx forward by 100.
            val isFirstPage = fromIdx == 1
            fromIdx+=50
            val newItemsWithAllId = arrayListOf<ZPlatformContentPatternData>()

            if (isFirstPage) getAllIdData()?.let {
                newItemsWithAllId.add(it)
            }
            newItemsWithAllId.addAll(result)

            // The old list takes the rows shown before this page. The new rows then go to the
            // caller and are appended to the current list.
            getOldListData().clear()
            getOldListData().addAll(getCurrentListData())
            setNeedToCloseOnCollapse(false)
            onSuccess(newItemsWithAllId)
            getCurrentListData().addAll(newItemsWithAllId)
            if (!isSearchEnabled()) {
                // Search is offered once a second page has loaded, which puts fromIdx at 101, or
                // once the first page shows more than five rows. For example, four results plus
                // the all row make five, so no search bar appears yet.
                setNeedSearch(fromIdx > 51 || newItemsWithAllId.size > 5)
                getUiHandler()?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
            }
        }
    }

}
