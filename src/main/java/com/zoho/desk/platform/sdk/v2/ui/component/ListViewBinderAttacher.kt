/*
 * Acts as a callback that attaches a received binder to the list component only when it is a
 * ZPListView. Null or any other binder type is ignored without error.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.binder.core.ZPListView
import com.zoho.desk.platform.binder.core.util.ZPItemBinder
import com.zoho.desk.platform.sdk.v2.ui.component.listview.ListViewComponent

internal class ListViewBinderAttacher(private val listView: ListViewComponent) :
    Function1<ZPItemBinder?, Unit> {
    override fun invoke(binder: ZPItemBinder?) {
        if (binder is ZPListView) {
            listView.attachBinder(binder)
        }
    }
}
