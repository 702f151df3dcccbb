package com.zoho.desk.platform.sdk.ui.fragments

internal class TopNavigationBinder2(private val fragment: AppBarFragment) : Function1<ArrayList<Any>, Any?> {

    override fun invoke(jsonArray: ArrayList<Any>): Any? {
        // Hands the array to the view model and returns its result unchanged.
        return fragment.viewModel.bindTopNavigation(jsonArray)
    }
}
