package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.common.utils.ZDPActionField
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnBottomSheetUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * The action sheet screen: a bottom sheet that lists the options of "pickListData" and hands the
 * one picked back under the caller's "reqKey", as the pick list does. A screen's "menuData" (its
 * options as JSON) is listed the same way, each option's action key handed back when picked.
 */
class ActionSheetBinder(c: Context) : ZDPBottomSheetPickListBinder(c) {

    override fun initialize(
        savedInstanceState: Bundle?,
        onInitialised: () -> Unit,
        onError: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        bottomSheetUIHandler: ZPlatformOnBottomSheetUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        savedInstanceState?.getString("menuData")?.let { menuData ->
            val options: List<ZDPActionField> = gson.fromJson(menuData, object : TypeToken<List<ZDPActionField>>() {}.type)
            savedInstanceState.putSerializable("pickListData", LinkedHashMap(options.associate { it.actionKey to it.label }))
        }
        super.initialize(savedInstanceState, onInitialised, onError, bottomSheetUIHandler, navigationHandler)
    }
}
