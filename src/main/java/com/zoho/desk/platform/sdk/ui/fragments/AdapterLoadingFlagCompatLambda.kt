/*
 * Pushes the list fragment's loading flag into its adapter; with no adapter, nothing happens.
 */
package com.zoho.desk.platform.sdk.ui.fragments

/**
 * Updates the list adapter's loading flags.
 */
internal class AdapterLoadingFlagCompatLambda(private val fragment: ClassicListFragment) : Function1<Boolean, Unit> {

    override fun invoke(isLoading: Boolean) {
        fragment.adapter?.let { adapter ->
            if (!isLoading && adapter.loadingVisible) {
                adapter.loadingVisible = false
            }
            // Set after hiding, so a false flag leaves both flags off.
            adapter.loadingEnabled = isLoading
        }
    }
}
