/*
 * Hands a record's pattern data and its item list, treated as ZPlatformViewData, to the alert
 * fragment's bindSectionItem and returns the result.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

class SectionItemBinder(
    private val owner: AlertFragment
) : (ZPlatformContentPatternData, ArrayList<*>) -> Any? {

    override fun invoke(recordId: ZPlatformContentPatternData, itemList: ArrayList<*>): Any? =
        owner.viewModel.bindSectionItem(recordId, @Suppress("UNCHECKED_CAST") (itemList as ArrayList<ZPlatformViewData>))
}
