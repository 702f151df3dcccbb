/*
 * Emits Unit on the view model's resultChannel, carrying no data.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

internal suspend fun sendResult(viewModel: ScreenViewModel){
   viewModel.resultChannel.emit(Unit)
}
