package com.zoho.desk.platform.binder.core

import android.os.Bundle

import com.zoho.desk.platform.binder.core.action.ZPlatformActionBridge
import com.zoho.desk.platform.binder.core.action.ZPlatformUtilityBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnMapUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

/*  Map screen corresponding ZPlatformMapDataBridge interface which is used for provide data for map screen */

interface ZPlatformMapDataBridge :
    ZPlatformBaseDataBridge,
    ZPlatformInitialiseDataBridge,
    ZPlatformActionBridge,
    ZPlatformUtilityBridge {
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
        uiHandler: ZPlatformOnMapUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler?
    )
    /**
     * getMapItems for provide a screen data
     *
     * @param onSuccess
    */
    fun getMapItems(onSuccess: (List<ZPlatformContentPatternData>) -> Unit)
    /**
     * onMapReady to perform a side effect after map rendered completed
     *
     */
    fun onMapReady()

    /**
     * onMapAccessoryViewClicked to perform a click side effect from map info window
     *
     * @param data
    */
    fun onMapAccessoryViewClicked(data: ZPlatformContentPatternData)
}
