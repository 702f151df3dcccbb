/*
 * Applies an API result to a screen fragment. A request result is published as a fragment result
 * under its key. A subscription request adds its key to the view model's screen actions and
 * registers it with the fragment.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import androidx.fragment.app.setFragmentResult
import com.zoho.desk.platform.sdk.util.ApiResult
import com.zoho.desk.platform.sdk.util.RequestResult
import com.zoho.desk.platform.sdk.util.SubscriptionRequest
import com.zoho.desk.platform.sdk.v2.ui.util.registerRequestKey

internal class ResultHandler(private val fragment: ScreenFragment) {
    suspend fun handle(result: ApiResult) {
        when (result) {
            is RequestResult -> {
                run {
                    fragment.setFragmentResult(
                        result.requestKey,
                        result.bundle
                    )
                }
            }

            is SubscriptionRequest -> result.requestKey?.let { key ->
                val viewModel = fragment.viewModel
                // The contains check keeps duplicates out of screenActions; a null request key
                // skips this whole branch.
                if (!viewModel.screenActions.contains(key)) {
                    viewModel.screenActions.add(key)
                }
                fragment.registerRequestKey(
                    key
                )
            }
        }
    }
}
