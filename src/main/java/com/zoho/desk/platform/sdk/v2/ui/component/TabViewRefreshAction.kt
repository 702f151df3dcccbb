/*
 * Restyles a TabViewComponent from its own item, view data and listener, and ignores the Int it
 * receives.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.sdk.v2.ui.component.tabview.TabViewComponent
import com.zoho.desk.platform.sdk.v2.ui.component.tabview.TabViewItemCallback
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler

class TabViewRefreshAction(private val tabView: TabViewComponent) : (Int?) -> Unit {
    override fun invoke(it: Int?) {
        val item = tabView.item
        val componentListener = tabView.componentListener
        // TabViewItemCallback is given the same tabView being styled, so ViewStyler's callback
        // refers back to this component.
        with(ViewStyler) { tabView.bindItemStyle(
            item,
            tabView.zpViewData,
            componentListener,
            TabViewItemCallback(tabView)
        ) }
    }
}
