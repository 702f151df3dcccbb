package com.zoho.desk.platform.sdk.v2.ui.viewmodel

internal suspend fun ScreenViewModel2.notifyUnitResumeCoroutine(){
    unitChannel.send(Unit)
}
