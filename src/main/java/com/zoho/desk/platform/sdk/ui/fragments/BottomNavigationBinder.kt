/*
 * Adapts an untyped list callback to the alert fragment's view model bottom-navigation binding.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

class BottomNavigationBinder(private val bottomFragment: AlertFragment) : (ArrayList<Any?>) -> Any? {
    /**
     * The cast is unchecked, so only the ArrayList type is verified and elements fail only when
     * read.
     */
    override fun invoke(list: ArrayList<Any?>) = bottomFragment.viewModel.bindBottomNavigation(@Suppress("UNCHECKED_CAST") (list as ArrayList<ZPlatformViewData>))
}
