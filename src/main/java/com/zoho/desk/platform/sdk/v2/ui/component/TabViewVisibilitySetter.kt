/*
 * Acts as a callback that switches the tab component between VISIBLE and GONE, so a hidden tab
 * view takes no layout space.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.view.View
import com.zoho.desk.platform.sdk.v2.ui.component.tabview.TabViewComponent

internal class TabViewVisibilitySetter(private val tabView: TabViewComponent) : Function1<Boolean, Unit> {
    override fun invoke(visible: Boolean) {
        tabView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
