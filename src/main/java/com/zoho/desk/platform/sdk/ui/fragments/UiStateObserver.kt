package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * Shows the UI state the view model posts (the loader, no data or an error screen); the reset
 * value UNRECOGNIZED clears the state layout.
 */
class UiStateObserver(private val fragment: ClassicScreenFragment) : (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit {
    override fun invoke(stateType: ZPlatformUIProtoConstants.ZPUIStateType) {
        fragment.applyUiState(stateType, true, null)
    }
}
