/*
 * Sends Unit on unitChannel, identical to notifyUnitResumeCoroutine, so receivers cannot tell them
 * apart.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

internal suspend fun PlatformScreenViewModel.notifyUnitRetryCoroutine(){
    unitChannel.send(Unit)
}
