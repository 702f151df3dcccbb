package com.zoho.desk.platform.sdk.ui.fragments

class BottomNavigationBinder(private val bottomFragment: AlertFragment) : (ArrayList<Any?>) -> Any? {
    override fun invoke(list: ArrayList<Any?>) = bottomFragment.viewModel.bindBottomNavigation(list)
}
