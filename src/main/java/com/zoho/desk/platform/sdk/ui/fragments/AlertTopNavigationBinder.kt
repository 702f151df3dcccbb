/*
 * Passes a raw list to the fragment view model's bindTopNavigation as ZPlatformViewData items and
 * returns that call's result unchanged.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData


class AlertTopNavigationBinder(private val fragment: AlertFragment): Function1<ArrayList<*>, Any?> {

    override fun invoke(list: ArrayList<*>): Any? {
        // Only the list is cast here; each element's type is checked when it is read.
        return fragment.viewModel.bindTopNavigation(@Suppress("UNCHECKED_CAST") (list as ArrayList<ZPlatformViewData>))
    }
}
