package com.zoho.desk.platform.sdk.ui.fragments

internal class BottomNavigationBinderCompat(private val fragment: ContentPatternFragment) : Function1<ArrayList<Any>, Any?> {

    override fun invoke(jsonArray: ArrayList<Any>): Any? {
        // Hands the array to the view model and returns its result unchanged.
        return fragment.viewModel.bindBottomNavigation(jsonArray)
    }
}
