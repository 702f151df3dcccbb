/*
 * A suspend function object: running it wraps the nullable key in a SubscriptionRequest and emits
 * that on the platform view model's prepareChannel.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.sdk.util.SubscriptionRequest
import kotlinx.coroutines.CoroutineScope

class EmitStringWrapperLambda(
    private val viewModel: PlatformScreenViewModel,
    private val key: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.prepareChannel.emit(SubscriptionRequest(key))
    }
}
