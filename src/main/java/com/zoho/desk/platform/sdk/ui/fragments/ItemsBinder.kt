/*
 * Forwards the caller's content pattern data and view data list to bindItems on the dialog
 * fragment's view model, returning that result unchanged.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

class ItemsBinder(private val owner: DialogScreenFragment) :
    Function2<ZPlatformContentPatternData, ArrayList<ZPlatformViewData>, Any?> {

    override fun invoke(data: ZPlatformContentPatternData, itemList: ArrayList<ZPlatformViewData>): Any? {
        val result =  owner.viewModel.bindItems(data, itemList)
        return result
    }

}
