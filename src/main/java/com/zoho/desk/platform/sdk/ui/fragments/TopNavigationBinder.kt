/*
 * Forwards an untyped list to the list fragment's view model for top-navigation binding and
 * returns its result unchanged.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

class TopNavigationBinder(private val listFragment: ClassicListFragment) : (ArrayList<Any?>) -> Any? {
    override fun invoke(list: ArrayList<Any?>) = listFragment.viewModel.bindTopNavigation(@Suppress("UNCHECKED_CAST") (list as ArrayList<ZPlatformViewData>))
}
