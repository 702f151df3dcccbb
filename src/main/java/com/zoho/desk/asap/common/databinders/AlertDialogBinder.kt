/*
 * Runs a detail screen that has no data of its own. initialize copies the caller's strings out of
 * the bundle into fields, and bindItems later writes them into the views whose keys match.
 * initialize must therefore run before bindItems or doPerform, which only read those fields.
 * Pressing either button ends the screen through the navigation handler, which returns the pressed
 * key to the caller under reqKey. Every other action falls through to the base binder.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.common.R
import com.zoho.desk.platform.binder.core.ZPlatformDetailDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnUIHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

/**
 * The alert dialog screen. It shows the caller's "alertTitle", "alertMsg" and "alertPositiveButton"
 * and hands the button pressed back under "alertRes": "zdp_alert_ok" or "zdp_alert_cancel".
 */
class AlertDialogBinder(c: Context) : ZDPortalBaseBinder(c, null), ZPlatformDetailDataBridge {

    private var uiHandler: ZPlatformOnDetailUIHandler? = null
    private var reqKey = ""
    private var alertTitle: String? = null
    private var alertMsg: String? = null
    private var positiveLabel: String? = null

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
        // The result is returned under this key. Without reqKey, the current action's key is used,
        // and with neither the key stays empty.
        reqKey = bundle?.getString("reqKey") ?: bundle?.getString("currentAction") ?: ""
        alertTitle = bundle?.getString("alertTitle")
        alertMsg = bundle?.getString("alertMsg")
        // With no label given, the positive button shows the localized OK text.
        positiveLabel = bundle?.getString("alertPositiveButton")
            ?: deskCommonUtil.getString(context, R.string.DeskPortal_Options_ok)
        onSuccess()
    }

    override fun getZPlatformHeaderData(
        onHeaderSuccess: (ZPlatformContentPatternData) -> Unit,
        onFail: (ZPUIStateType) -> Unit
    ) {
        // The header record's id is reqKey. No content object is attached, because bindItems reads
        // the fields directly.
        onHeaderSuccess(ZPlatformContentPatternData(reqKey, null))
    }

    override fun bindItems(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        for (item in items) {
            when (item.key) {
                "alertTitle" -> {
                    item.setData(alertTitle, null, null)
                    // A null or empty title hides its view, so a message-only alert has no blank
                    // title row. The message view is never hidden this way.
                    item.setHide(alertTitle.isNullOrEmpty())
                }
                "alertMsg" -> item.setData(alertMsg, null, null)
                "zdp_alert_ok" -> item.setData(positiveLabel, null, null)
                "zdp_alert_cancel" -> item.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Options_cancel), null, null)
            }
        }
        return items
    }

    /**
     * The qualified super picks the base binder's behaviour over any default the data-bridge
     * interface declares.
     */
    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> =
        super<ZDPortalBaseBinder>.bindTopNavigation(items)

    override fun bindDataError(uiStateType: ZPUIStateType, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> =
        super<ZDPortalBaseBinder>.bindDataError(uiStateType, items)

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        when (actionKey) {
            "zdp_alert_ok", "zdp_alert_cancel" -> {
                val result = Bundle()
                result.putString("alertRes", actionKey)
                // Both buttons finish the screen with the same key and differ only in alertRes. If
                // navHandler is null, the safe call skips this and the dialog stays open.
                navHandler?.setResultAndFinish(reqKey, result)
            }
            else -> super<ZDPortalBaseBinder>.doPerform(actionKey, data)
        }
    }
}
