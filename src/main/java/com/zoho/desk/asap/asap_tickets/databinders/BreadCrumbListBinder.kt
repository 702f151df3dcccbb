/*
 * Binds a breadcrumb trail to a platform list. updateBreadCrumbs swaps in new raw and translated
 * label lists and asks the UI handler to refresh. getZPlatformListData then emits one row per raw
 * label, keyed by its index as a decimal string. bindListItem reads that index back to pick the
 * translated label, and doPerform turns a click into the same index for the click handler. Because
 * of this, a row's uniqueId must stay a plain index for both paths to work.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

import android.content.Context
import android.os.Bundle

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler

import java.util.ArrayList

class BreadCrumbListBinder(context: Context, onBreadCrumbClick: NestedPickListSelectionHandler) :
    ZDPortalListBinder(context) {
    /**
     * Raw labels; their positions become the row ids, so their order defines the index passed on
     * click.
     */
    var breadCrumbs = arrayListOf<String>()
    /**
     * Matched to breadCrumbs by position. It may be shorter, in which case the raw label is shown
     * for the missing positions.
     */
    var translatedBreadCrumbs = arrayListOf<String>()
    /**
     * Keeps the constructor's handler as a function of the clicked crumb's index.
     */
    val breadCrumbClickListener: Function1<Int, Unit> = onBreadCrumbClick

    fun updateBreadCrumbs(
        updatedList: ArrayList<String>,
        updatedTranslatedList: ArrayList<String>
    ) {
        breadCrumbs = updatedList
        translatedBreadCrumbs = updatedTranslatedList
        // Both lists are replaced before the refresh so the rebuilt rows and their translations
        // come from the same update. With no UI handler attached, nothing is redrawn.
        this.uiHandler?.refresh()
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: Function0<Unit>,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        // Nothing has to be loaded because the data already lives in the fields, so success is
        // reported at once.
        onSuccess.invoke()
    }

    override fun getZPlatformListData(
        onListSuccess: Function1<ArrayList<ZPlatformContentPatternData>, Unit>,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        searchKey: String?,
        isLoadMore: Boolean
    ) {
        // searchKey and isLoadMore are ignored and the whole trail is always returned; for
        // example, [A, B] gives rows ("0", A) and ("1", B).
        onListSuccess(ArrayList<ZPlatformContentPatternData>().apply {
            for ((indexVal, i) in breadCrumbs.withIndex()) {
                this.add(ZPlatformContentPatternData(indexVal.toString(), i))
            }
        })
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        when (actionKey) {
            "breadCurmbClick" -> {
                // A null pattern falls back to index 0, and a uniqueId that is not a number makes
                // parseInt throw.
                breadCrumbClickListener(Integer.parseInt(data?.uniqueId ?: "0"))
            }
        }
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        viewDataList: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        val itemData = data.data as? String
        for (viewData in viewDataList) {
            when (viewData.key) {
                "breadCrumbLabel" -> {
                    val breadCrumb =
                        if (this.translatedBreadCrumbs.size > Integer.parseInt(data.uniqueId)) {
                            this.translatedBreadCrumbs[Integer.parseInt(data.uniqueId)]
                        } else {
                            null
                        }
                    // Falls back to the raw label stored in the row, then to an empty string.
                    val labelFinal = breadCrumb ?: (itemData ?: "")
                    var finalValue = labelFinal
                    // Drop a trailing colon from the label
                    if (labelFinal.lastOrNull() == ':') {
                        finalValue = labelFinal.substring(0, labelFinal.length - 1)
                    }

                    // Trimming happens after the colon check, so "Type :" becomes "Type", but
                    // "Type: " ends in a space and becomes "Type:".
                    viewData.setData(finalValue.trim().toString())
                }

                "breadCrumbIcon" -> {
                    // The arrow separator is marked as not accessible, leaving only the labels for
                    // accessibility services.
                    viewData.setBasicAccessibilityData(
                        null,
                        null,
                        ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY
                    )
                    viewData.setImageData(
                        null,
                        deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_arrow_right),
                        null,
                        null
                    )
                }
            }
        }
        return viewDataList
    }
}
