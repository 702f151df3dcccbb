/*
 * Binds the tab view only when the received binder is a ZPTabView, so a null binder or any other
 * binder type is silently ignored.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.binder.core.ZPTabView
import com.zoho.desk.platform.binder.core.util.ZPItemBinder
import com.zoho.desk.platform.sdk.v2.ui.component.tabview.TabViewComponent

class TabViewBinderAction(private val tabView: TabViewComponent) :
    (ZPItemBinder?) -> Unit {
    override fun invoke(binder: ZPItemBinder?) {
        if (binder is ZPTabView) {
            tabView.bind(binder)
        }
    }
}
