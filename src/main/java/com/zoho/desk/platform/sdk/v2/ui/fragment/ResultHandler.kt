package com.zoho.desk.platform.sdk.v2.ui.fragment

import androidx.fragment.app.setFragmentResult
import com.zoho.desk.platform.sdk.util.RequestResult
import com.zoho.desk.platform.sdk.util.SubscriptionRequest
import com.zoho.desk.platform.sdk.v2.ui.util.registerRequestKey

internal class ResultHandler(private val fragment: ScreenFragment) {
    suspend fun handle(result: RequestResult) {
        when (result) {
            is RequestResult.Success -> {
                // A success that lacks either the key or the bundle is dropped without a result.
                if (result.key != null && result.bundle != null) {
                    fragment.setFragmentResult(
                        result.key,
                        result.bundle
                    )
                }
            }

            is SubscriptionRequest -> {
                val viewModel = fragment.viewModel.value
                // The check keeps screenActions free of duplicate keys. The request key is still
                // registered on every subscription.
                if (!viewModel.screenActions.contains(result.key)) {
                    viewModel.screenActions.add(result.key)
                }
                fragment.registerRequestKey(
                    result.key
                )
            }
        }
    }
}
