/*
 * A suspend function object: running it emits the stored key, which may be null, on keyChannel.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import kotlinx.coroutines.CoroutineScope

class EmitStringLambda(
    private val viewModel: PlatformScreenViewModel,
    private val key: String?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.keyChannel.emit(key)
    }
}
