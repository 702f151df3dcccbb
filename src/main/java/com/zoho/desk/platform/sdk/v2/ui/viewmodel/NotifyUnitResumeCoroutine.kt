/*
 * Sends Unit on unitChannel as a bare signal, just as notifyUnitRetryCoroutine does.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

internal suspend fun PlatformScreenViewModel.notifyUnitResumeCoroutine(){
    unitChannel.send(Unit)
}
