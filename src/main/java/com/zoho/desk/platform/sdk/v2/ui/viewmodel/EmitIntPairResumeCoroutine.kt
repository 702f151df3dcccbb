/*
 * Sends an IntPairEvent of positionStart and toPosition on intPairChannel, suspending while the
 * send is pending.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.sdk.util.IntPairEvent

internal suspend fun PlatformScreenViewModel.emitIntPairResumeCoroutine(positionStart: Int, toPosition: Int){
    intPairChannel.send(IntPairEvent(positionStart, toPosition))
}
