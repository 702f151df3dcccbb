/*
 * A suspend function object: running it emits an ItemRangeEvent of its two stored ints on
 * prepareChannel, suspending until the flow's subscribers take it.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.sdk.util.ItemRangeEvent
import kotlinx.coroutines.CoroutineScope

class EmitIntPairWrapperLambda(
    private val viewModel: ScreenViewModel,
    private val firstValue: Int,
    private val secondValue: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.prepareChannel.emit(ItemRangeEvent(firstValue, secondValue))
    }
}
