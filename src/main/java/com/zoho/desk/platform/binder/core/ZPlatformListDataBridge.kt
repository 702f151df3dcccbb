package com.zoho.desk.platform.binder.core

import android.os.Bundle

import com.zoho.desk.platform.binder.core.action.ZPlatformActionBridge
import com.zoho.desk.platform.binder.core.action.ZPlatformInputActionBridge
import com.zoho.desk.platform.binder.core.action.ZPlatformUtilityBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

/*  List screen corresponding ZPlatformDataBridge interface which is used for provide data for list screen */

interface ZPlatformListDataBridge :
    ZPlatformBaseDataBridge,
    ZPlatformInitialiseDataBridge,
    ZPlatformActionBridge,
    ZPlatformUtilityBridge,
    ZPlatformInputActionBridge {
    /**
     * diffUtil for able to provide an diffUtil to detect the changes in the adapter Items
     *
     */
    fun getDiffUtil(): ZPDiffUtil? = null
    /**
     * bindListItem for get an hook to manipulate the list items bind to the recycler view
     *
     * @param data
     * @param items
     * @return ArrayList
     */
    fun bindListItem(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData>? {
        // The default leaves items untouched and returns null instead of the same list. So a
        // non-null result is the only sign that an override supplied a list of its own, even an
        // empty one.
        return null
    }
    /**
     * bindSectionItem for get an hook to manipulate the header section items bind to the recycler view
     *
     * @param data
     * @param items
     * @return ArrayList
     */
    fun bindSectionItem(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData>? {
        // As with bindListItem, the default returns null and never modifies the section items it
        // receives.
        return null
    }
    /**
     * loadMoreOffset for provide the load more param
     *
     * @return  minus value of offset disable load more
     */
    fun getLoadMoreOffset(): Int = -1
    /**
     * initialize for provide a screen creation param
     *
     * @param savedInstanceState
     * @param onInitialised
     * @param onUiStateChanged
     * @param uiHandler
     * @param navigationHandler
     */
    fun initialize(
        savedInstanceState: Bundle?,
        onInitialised: () -> Unit,
        onUiStateChanged: (ZPUIStateType) -> Unit,
        uiHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler,
    )
    /**
     * onListRendered to perform a side effect after list rendering completed
     *
     */
    fun onListRendered() {}
    /**
     * getZPlatformListData for provide a screen data
     *
     * @param onSuccess
     * @param onFail
     * @param searchKey
     * @param refresh
     */
    fun getZPlatformListData(
        onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        searchKey: String?,
        refresh: Boolean
    )

    /**
     * getZPlatformListHeaderData for provide a screen header data
     *
     * @param onHeaderSuccess
     * @param onFail
     * @return
     */
    fun getZPlatformListHeaderData(
        onHeaderSuccess: (ZPlatformContentPatternData) -> Unit,
        onFail: (ZPUIStateType) -> Unit,
    ): Boolean {
        // The default returns false and never calls onHeaderSuccess or onFail. A caller waiting on
        // either callback must check this result, or it will wait forever.
        return false
    }
}
