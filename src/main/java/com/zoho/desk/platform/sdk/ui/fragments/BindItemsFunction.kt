/*
 * Forwards an app bar fragment's item binding to its view model and returns whatever the view
 * model produces.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

internal class BindItemsFunction(
    private val fragment: AppBarFragment
) : Function2<ZPlatformContentPatternData, ArrayList<*>, Any?> {
    /**
     * The generic cast is unchecked, so it never fails here, and wrong elements fail only when
     * read.
     */
    override fun invoke(zpData: ZPlatformContentPatternData, itemList: ArrayList<*>): Any? =
        @Suppress("UNCHECKED_CAST")
        fragment.viewModel.bindItems(zpData, itemList as ArrayList<ZPlatformViewData>)
}
