/*
 * Extends the base data bridge into the contract for a bottom-sheet screen, and also takes in the
 * initialise, action, utility and input-action bridges. Only getZPlatformListData and initialize
 * must be implemented; every other member here has a null, -1 or empty default.
 */
package com.zoho.desk.platform.binder.core

import com.zoho.desk.platform.binder.core.action.ZPlatformActionBridge
import com.zoho.desk.platform.binder.core.action.ZPlatformInputActionBridge
import com.zoho.desk.platform.binder.core.action.ZPlatformUtilityBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnBottomSheetUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType
import android.os.Bundle
import java.util.ArrayList

interface ZPlatformBottomSheetDataBridge : ZPlatformBaseDataBridge, ZPlatformInitialiseDataBridge,
    ZPlatformActionBridge,
    ZPlatformUtilityBridge, ZPlatformInputActionBridge {
    fun bindSectionItem(data: ZPlatformContentPatternData,items: ArrayList<ZPlatformViewData>) : ArrayList<ZPlatformViewData>?{return null}
    fun bindListItem(data: ZPlatformContentPatternData,items: ArrayList<ZPlatformViewData>) : ArrayList<ZPlatformViewData>?{return null}
    fun getDiffUtil() : ZPDiffUtil? {return null}
    fun getLoadMoreOffset() : Int { return -1}
    fun onStateChanged(newState: Int) {}
    fun onExpanded() {}
    /**
     * Reports its outcome through a callback rather than a return value: the loaded content
     * pattern data goes to onSuccess, or a UI state type goes to onError.
     */
    fun getZPlatformListData(
        onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onError: (ZPUIStateType) -> Unit,
        isRefresh: Boolean
    )
    /**
     * The saved state bundle may be null; completion is signalled by calling onInitialised or
     * onError.
     */
    fun initialize(
        savedInstanceState: Bundle?,
        onInitialised: () -> Unit,
        onError: (ZPUIStateType) -> Unit,
        bottomSheetUIHandler: ZPlatformOnBottomSheetUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler,
    )
}
