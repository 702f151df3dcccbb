/*
 * Replaces the binder's list with refreshed content, keeps the previous list as the old snapshot,
 * then asks the UI handler to refresh.
 */
package com.zoho.desk.asap.databinders

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

class HomeListRefreshHandler(private val binder: ASAPHomeWithHeaderBinder) : (ArrayList<*>) -> Unit {
    override fun invoke(p1: ArrayList<*>) {
        binder.oldListData.clear()
        binder.oldListData.addAll(binder.currentListData)
        binder.currentListData.clear()
        binder.currentListData.addAll(p1.filterIsInstance<ZPlatformContentPatternData>())
        binder.uiHandler?.refresh()
    }
}
