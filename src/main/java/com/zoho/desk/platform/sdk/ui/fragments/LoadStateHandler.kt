/*
 * Applies load states to the alert fragment: successes submit or set items and end loading,
 * failures either just hide the loader or apply the failure state. Other states are ignored.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.sdk.util.LoadFailure
import com.zoho.desk.platform.sdk.util.LoadState
import com.zoho.desk.platform.sdk.util.LoadSuccess

/**
 * Applies load states to the adapter data and the loading flags.
 */
internal class LoadStateHandler(private val fragment: AlertFragment) : Function1<LoadState, Unit> {

    override fun invoke(state: LoadState) {
        when (state) {
            is LoadSuccess -> {
                fragment.clearLoadingState()
                if (state.replace) {
                    fragment.adapter?.submitItems(state.items)
                } else {
                    fragment.adapter?.setItems(state.items)
                }
                // Loading ends only after items are in place.
                fragment.setLoading(false)
            }
            is LoadFailure -> {
                // A silent failure leaves the loading flag and screen state untouched, only
                // turning off the adapter's loading visibility.
                if (state.silent) {
                    fragment.adapter?.loadingVisible = false
                } else {
                    ClassicScreenFragment.applyStateToFragment(state.state, fragment)
                    fragment.setLoading(false)
                }
            }
            else -> {}
        }
    }
}
