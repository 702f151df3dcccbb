/*
 * A suspend function object: running it emits a PageRangeEvent of its two stored ints on the view
 * model's prepareChannel, suspending while subscribers receive it.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.sdk.util.PageRangeEvent
import kotlinx.coroutines.CoroutineScope

class EmitSecondIntPairLambda(
    private val viewModel: ScreenViewModel,
    private val firstValue: Int,
    private val secondValue: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.prepareChannel.emit(PageRangeEvent(firstValue, secondValue))
    }
}
