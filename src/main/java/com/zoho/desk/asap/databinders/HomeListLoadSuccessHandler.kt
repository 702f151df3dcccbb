/*
 * Handles a home list load result by moving the current items into the old snapshot and replacing
 * them with the new content items, which then go to onSuccess.
 */
package com.zoho.desk.asap.databinders

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class HomeListLoadSuccessHandler(
    private val binder: ASAPHomeWithHeaderBinder,
    private val onSuccess: (ArrayList<*>) -> Unit,
    private val onFailure: (ZDPortalException) -> Unit
) : (ArrayList<*>, Boolean) -> Unit {

    override fun invoke(p1: ArrayList<*>, p2: Boolean) {
        binder.oldListData.addAll(binder.currentListData)
        binder.currentListData.clear()
        if (p1.isNotEmpty()) {
            binder.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
            // Only ZPlatformContentPatternData elements are kept, and any other elements are
            // dropped.
            binder.currentListData.addAll(p1.filterIsInstance<ZPlatformContentPatternData>())
            onSuccess(binder.currentListData)
        } else if (!p2) {
            binder.oldListData.clear()
            binder.invokeOnFail(onFailure, ZDPortalException(104, "No data"))
        }
    }
}
