/*
 * Forwards an untyped list to the list fragment's view model for search binding; only the
 * ArrayList type is checked.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

class SearchBinder(private val searchFragment: ClassicListFragment) : (ArrayList<Any?>) -> Any? {
    override fun invoke(list: ArrayList<Any?>) = searchFragment.viewModel.bindSearch(@Suppress("UNCHECKED_CAST") (list as ArrayList<ZPlatformViewData>))
}
