/*
 * Defines the data contract for an editable list screen and joins five other bridges. Header and
 * row content arrive through success or failure callbacks rather than return values. Only
 * initialize and getZPlatformEditListData have no default body.
 */
package com.zoho.desk.platform.binder.core

import android.os.Bundle

import com.zoho.desk.platform.binder.core.action.ZPlatformActionBridge
import com.zoho.desk.platform.binder.core.action.ZPlatformInputActionBridge
import com.zoho.desk.platform.binder.core.action.ZPlatformUtilityBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnEditListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

interface ZPlatformEditListDataBridge : ZPlatformBaseDataBridge, ZPlatformInitialiseDataBridge,
    ZPlatformActionBridge, ZPlatformUtilityBridge, ZPlatformInputActionBridge {

    /**
     * Hands over saved state and the handlers that later calls use for restore, loading state,
     * list UI and navigation.
     */
    fun initialize(
        savedInstanceState: Bundle?, restoreStateCallback: () -> Unit,
        onLoading: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        onListUIHandler: ZPlatformOnEditListUIHandler,
        onNavigationHandler: ZPlatformOnNavigationHandler
    )

    /**
     * The default returns false and calls neither callback.
     */
    fun getZPlatformListHeaderData(onHeaderSuccess : (ZPlatformContentPatternData) -> Unit, onFail : (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit) : Boolean {
        return false
    }

    /**
     * Every implementation must report rows through onSuccess or a state through onFail.
     */
    fun getZPlatformEditListData(onSuccess : (ArrayList<ZPlatformContentPatternData>) -> Unit, onFail : (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit)

    fun onListRendered() {}

    /**
     * The default returns null. An override may return adjusted view data for one row.
     */
    fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData>? {
        return null
    }

    /**
     * Same contract as bindListItem, applied to a section item.
     */
    fun bindSectionItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData>? {
        return null
    }


}
