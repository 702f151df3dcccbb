package com.zoho.desk.platform.sdk.ui.fragments

class BottomNavigationRebinder(private val searchFragment: ClassicListFragment) : (ArrayList<Any?>) -> Any? {
    override fun invoke(list: ArrayList<Any?>) = searchFragment.viewModel.bindBottomNavigation(list)
}
