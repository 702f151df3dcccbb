/*
 * Binds a section row for a classic list fragment by passing the pattern data and views to its
 * view model.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

internal class BindSectionItemSecondaryFunction(private val fragment: ClassicListFragment) :
    Function2<ZPlatformContentPatternData, ArrayList<*>, Any?> {
    /**
     * The unchecked cast cannot fail here, and a wrong element type only shows up when the view
     * model reads the list.
     */
    override fun invoke(
        recordId: ZPlatformContentPatternData,
        itemList: ArrayList<*>
    ): Any? = fragment.viewModel.bindSectionItem(recordId, @Suppress("UNCHECKED_CAST") (itemList as ArrayList<ZPlatformViewData>))
}
