/*
 * A suspend function object: running it emits the stored ZPUIState unchanged on the platform view
 * model's uiStateChannel, suspending until subscribers receive it.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.binder.core.util.ZPUIState
import kotlinx.coroutines.CoroutineScope

class EmitUiStateLambda(
    private val viewModel: PlatformScreenViewModel,
    private val state: ZPUIState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.uiStateChannel.emit(state)
    }
}
