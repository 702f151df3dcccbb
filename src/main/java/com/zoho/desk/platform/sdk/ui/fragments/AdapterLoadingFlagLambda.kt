/*
 * Pushes the alert fragment's loading flag into its adapter, hiding a shown loader once loading
 * stops; a null adapter skips the update.
 */
package com.zoho.desk.platform.sdk.ui.fragments

/**
 * Updates the adapter's loading flags.
 */
internal class AdapterLoadingFlagLambda(private val fragment: AlertFragment) : Function1<Boolean, Unit> {

    override fun invoke(isLoading: Boolean) {
        fragment.adapter?.let { adapter ->
            if (!isLoading && adapter.loadingVisible) {
                adapter.loadingVisible = false
            }
            adapter.loadingEnabled = isLoading
        }
    }
}
