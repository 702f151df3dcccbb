/*
 * Routes a result key and bundle to the screen held by the fragment's view model; with no screen,
 * the result is dropped.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import android.os.Bundle

public class ScreenResultForwarder(private val fragment: PlatformScreenFragment) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, data: Bundle) {
        val it = this.fragment.viewModel.screen
        if (it != null) {
            it.onResultData(requestKey, data)
        }
    }
}
