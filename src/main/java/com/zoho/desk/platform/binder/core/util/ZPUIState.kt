package com.zoho.desk.platform.binder.core.util

/**
 * UI state choice: hide, or show with a given state type.
 */
sealed class ZPUIState {
    object Hide:ZPUIState()
    data class Show(val type: ZPUIStateType):ZPUIState()
}
