/*
 * Acts as a callback that stores the received screen component state as the list component's view
 * tag, overwriting any previous tag.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.sdk.v2.ui.component.listview.ListViewComponent
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState

internal class ListViewTagSetter(private val listView: ListViewComponent) : Function1<ScreenComponentState, Unit> {
    override fun invoke(componentState: ScreenComponentState) {
        listView.tag = componentState
    }

}
