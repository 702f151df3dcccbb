/*
 * A suspend function object: running it with any coroutine scope emits a FirstIntPairEvent of its
 * two stored ints on the view model's prepareChannel.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.sdk.util.FirstIntPairEvent
import kotlinx.coroutines.CoroutineScope

class EmitFirstIntPairLambda(
    private val viewModel: ScreenViewModel,
    private val firstValue: Int,
    private val secondValue: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.prepareChannel.emit(FirstIntPairEvent(firstValue, secondValue))
    }
}
