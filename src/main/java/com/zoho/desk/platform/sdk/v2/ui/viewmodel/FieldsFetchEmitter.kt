package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult

import com.zoho.desk.platform.sdk.util.PermissionCheck

/**
 * Emits a fields fetch request on the coroutine-based bounds channel.
 */
suspend fun emitFieldsFetch(viewModel: ListViewModel, fields: Array<String>, listener: (List<ZPlatformPermissionResult>) -> Unit) {
    // Wraps the listener so it reaches the receiver as a Function1; the listener is not called
    // here.
    viewModel.boundsChannel.send(PermissionCheck(fields, ListConsumerAdapter(listener)))
}
