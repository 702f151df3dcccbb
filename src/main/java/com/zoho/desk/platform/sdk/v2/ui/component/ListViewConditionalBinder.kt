/*
 * Acts as a callback that restyles the list component whenever a style index arrives. It ignores
 * the index and reads the item, view data and screen state from the list itself, using a new
 * ListViewBindingCallback.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.sdk.v2.ui.component.listview.ListViewBindingCallback
import com.zoho.desk.platform.sdk.v2.ui.component.listview.ListViewComponent
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler.bindItemStyle

internal class ListViewConditionalBinder(private val listView: ListViewComponent) :
    Function1<Int?, Unit> {

    override fun invoke(styleIndex: Int?) {
        listView.bindItemStyle(
            listView.item,
            listView.zpViewData,
            listView.componentListener,
            ListViewBindingCallback(listView)
        )

    }
}
