/*
 * Forwards a list of view data to bindSearch on the alert fragment's view model, returning its
 * result unchanged.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

class SearchListBinder(private val owner: AlertFragment) : Function1<ArrayList<ZPlatformViewData>, Any?> {

    override fun invoke(items: ArrayList<ZPlatformViewData>): Any? {
        val result = owner.viewModel.bindSearch(items)
        return result
    }
}
