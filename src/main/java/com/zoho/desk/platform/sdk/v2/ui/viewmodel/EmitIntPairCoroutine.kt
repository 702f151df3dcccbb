/*
 * Suspends while emitting an IndexRangeEvent built from positionStart and itemCount on
 * prepareChannel.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.sdk.util.IndexRangeEvent

internal suspend fun ScreenViewModel.emitIntPairCoroutine(positionStart: Int, itemCount: Int){
    prepareChannel.emit(IndexRangeEvent(positionStart, itemCount))
}
