/*
 * Acts as a callback that stores the received screen component state as the tab component's view
 * tag, replacing any tag it held.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.sdk.v2.ui.component.tabview.TabViewComponent
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState

internal class TabViewTagSetter(private val tabView: TabViewComponent) : Function1<ScreenComponentState, Unit> {
    override fun invoke(componentState: ScreenComponentState) {
        tabView.tag = componentState
    }
}
