/*
 * Acts as a callback that restyles the tab component when text arrives. It ignores the text and
 * uses the tab's own item, view data and screen state with a fresh TabViewItemCallback.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.sdk.v2.ui.component.tabview.TabViewComponent
import com.zoho.desk.platform.sdk.v2.ui.component.tabview.TabViewItemCallback
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler.bindItemStyle

internal class TabViewTextBinder(private val tabView: TabViewComponent) : Function1<String?, Unit> {
    override fun invoke(text: String?) {
        tabView.bindItemStyle(
            tabView.item,
            tabView.zpViewData,
            tabView.componentListener,
            TabViewItemCallback(tabView)
        )
    }
}
