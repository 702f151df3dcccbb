/*
 * Acts as a callback that copies each received boolean into the tab component's enabled state.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.sdk.v2.ui.component.tabview.TabViewComponent

internal class TabViewEnabledSetter(private val tabView: TabViewComponent) : Function1<Boolean, Unit> {
    override fun invoke(enabled: Boolean) {
        tabView.isEnabled = enabled
    }
}
