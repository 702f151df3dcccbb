/*
 * A suspend function object: running it emits its two ints as the Pair firstValue to secondValue
 * on the platform view model's rangeChannel.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import kotlinx.coroutines.CoroutineScope

class EmitIntRangeLambda(
    private val viewModel: PlatformScreenViewModel,
    private val firstValue: Int,
    private val secondValue: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.rangeChannel.emit(firstValue to secondValue)
    }
}
