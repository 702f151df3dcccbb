package com.zoho.desk.platform.sdk.ui.fragments

class TopNavigationBinder(private val listFragment: ClassicListFragment) : (ArrayList<Any?>) -> Any? {
    override fun invoke(list: ArrayList<Any?>) = listFragment.viewModel.bindTopNavigation(list)
}
