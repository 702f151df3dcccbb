/*
 * Emits the given segment type on the view model's uiStateChannel.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.binder.core.util.ZPScreenSegmentType

internal suspend fun sendUiState(viewModel: ScreenViewModel,type:ZPScreenSegmentType){
   viewModel.uiStateChannel.emit(type)
}
