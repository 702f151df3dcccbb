/*
 * Binds one list record's views by passing the record and its untyped item list to the alert
 * fragment's view model. The view model's result is returned unchanged.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

class ListItemBinder(private val bottomFragment: AlertFragment) :
    (ZPlatformContentPatternData, ArrayList<Any?>) -> Any? {
    override fun invoke(
        recordId: ZPlatformContentPatternData,
        itemList: ArrayList<Any?>
    ): Any? =
        bottomFragment.viewModel.bindListItem(recordId, @Suppress("UNCHECKED_CAST") (itemList as ArrayList<ZPlatformViewData>))
}
