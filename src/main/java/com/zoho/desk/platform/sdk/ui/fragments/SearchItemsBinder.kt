/*
 * Passes search view data to bindSearch on the alert fragment's view model and returns its result;
 * SearchSegmentBinder uses it as its items provider.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

class SearchItemsBinder(private val owner: AlertFragment) : Function1<ArrayList<ZPlatformViewData>, Any?> {

    override fun invoke(viewDataList: ArrayList<ZPlatformViewData>): Any? {
        val result =  owner.viewModel.bindSearch(viewDataList)
        return result
    }
}
