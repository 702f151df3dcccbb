/*
 * Binds a section row for a content pattern fragment by passing the pattern data and views to its
 * view model.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

internal class BindSectionItemFunction(
    private val fragment: ContentPatternFragment
) : Function2<ZPlatformContentPatternData, ArrayList<*>, Any?> {
    override fun invoke(
        recordId: ZPlatformContentPatternData,
        itemList: ArrayList<*>
    ): Any? = @Suppress("UNCHECKED_CAST")
        /**
         * The unchecked cast cannot fail here, and a wrong element type only shows up when the
         * view model reads the list.
         */
        fragment.viewModel.bindSectionItem(recordId, itemList as ArrayList<ZPlatformViewData>)
}
