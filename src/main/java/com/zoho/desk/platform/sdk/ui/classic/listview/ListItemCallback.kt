package com.zoho.desk.platform.sdk.ui.classic.listview

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

/** Hands each new view data of a nested list to the list, under its record id. */
class ListItemCallback(
    val listView: ComponentListView,
    val recordId: String
) : Function1<ZPlatformViewData?, Unit> {
    override fun invoke(data: ZPlatformViewData?) {
        listView.setViewData(recordId, data)
    }
}
