/*
 * Binds items for a classic list fragment by handing the pattern data and the view list straight
 * to its view model.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

internal class BindItemsSecondaryFunction(
    private val fragment: ClassicListFragment
) : Function2<ZPlatformContentPatternData, ArrayList<*>, Any?> {
    /**
     * The list is cast without element checks, so mismatched entries surface only inside the view
     * model.
     */
    override fun invoke(
        zpData: ZPlatformContentPatternData,
        itemList: ArrayList<*>
    ): Any? = fragment.viewModel.bindItems(zpData, @Suppress("UNCHECKED_CAST") (itemList as ArrayList<ZPlatformViewData>))
}
