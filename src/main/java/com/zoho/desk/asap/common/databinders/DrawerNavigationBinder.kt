/*
 * Keeps the bundle it is initialised with and reports success. It then starts a pass-on navigation
 * to the bundle's screen key, carrying a copy of that bundle. The header record uses the same key
 * as its id, or "asapDrawerNavigationScreen" when the bundle names none, and carries the kept
 * bundle as its data. With no bundle or no key, no navigation is started.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.ZPlatformDetailDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnUIHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

/**
 * The drawer that holds the portal's screens beside the side menu. It opens the screen that the
 * activity chose ("asapScreenKey") with the activity's arguments, through the screen's pass-on
 * action (its navigations name each module's start screen).
 */
class DrawerNavigationBinder(c: Context) : ZDPortalBaseBinder(c, null), ZPlatformDetailDataBridge {

    private var uiHandler: ZPlatformOnDetailUIHandler? = null
    private var screenKey: String? = null
    /**
     * The whole bundle from initialize, kept only to serve as the header record's data.
     */
    private var arguments: Bundle? = null

    override fun getBaseUIHandler(): ZPlatformOnUIHandler? = uiHandler

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        detailUIHandler: ZPlatformOnDetailUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        uiHandler = detailUIHandler
        initBase(bundle, navigationHandler)
        arguments = bundle
        screenKey = bundle?.getString(ZDPCommonConstants.BUNDLE_KEY_SCREEN_KEY)
        // Success is reported whether or not a screen key is present, and before any navigation
        // starts.
        onSuccess()
        // Reached only with a non-null bundle, because the key comes from it. Bundle(bundle) hands
        // the new screen a separate copy of the same entries, so keys it adds do not land in
        // arguments.
        screenKey?.let { key ->
            navigationHandler.startNavigation(
                ZPlatformNavigationData().passOn().setNavigationKey(key)
                    .passData(Bundle(bundle)).build()
            )
        }
    }

    override fun getZPlatformHeaderData(
        onHeaderSuccess: (ZPlatformContentPatternData) -> Unit,
        onFail: (ZPUIStateType) -> Unit
    ) {
        onHeaderSuccess(ZPlatformContentPatternData(screenKey ?: "asapDrawerNavigationScreen", arguments))
    }

    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> =
        super<ZDPortalBaseBinder>.bindTopNavigation(items)

    override fun bindDataError(uiStateType: ZPUIStateType, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> =
        super<ZDPortalBaseBinder>.bindDataError(uiStateType, items)

    /**
     * Has no action of its own; every key goes to the base binder.
     */
    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super<ZDPortalBaseBinder>.doPerform(actionKey, data)
    }
}
