/*
 * Binds header items through the alert fragment's view model, always passing content pattern data
 * built from the string header and returning whatever bindItems gives back.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

class HeaderItemsBinder(
    private val owner: AlertFragment,
) : Function1<ArrayList<ZPlatformViewData>, Any?> {

    override fun invoke(items: ArrayList<ZPlatformViewData>): Any? {
        val result =  owner.viewModel.bindItems(ZPlatformContentPatternData("header"), items)
        return result
    }
}
