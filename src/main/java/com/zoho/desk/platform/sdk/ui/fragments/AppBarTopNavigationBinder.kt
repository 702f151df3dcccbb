/*
 * Forwards a navigation array to the app bar view model's top navigation binding, returning its
 * result.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

internal class AppBarTopNavigationBinder(private val fragment: AppBarFragment) : Function1<ArrayList<Any>, Any?> {

    override fun invoke(jsonArray: ArrayList<Any>): Any? {
        // Elements are not checked by this cast.
        @Suppress("UNCHECKED_CAST")
        return fragment.viewModel.bindTopNavigation(jsonArray as ArrayList<ZPlatformViewData>)
    }
}
