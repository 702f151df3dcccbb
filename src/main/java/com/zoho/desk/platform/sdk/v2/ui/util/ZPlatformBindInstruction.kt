package com.zoho.desk.platform.sdk.v2.ui.util

import com.zoho.desk.platform.binder.core.util.ZPUIStateType

/** What a screen has bound, as reported once its view exists: here, the UI state it shows. */
sealed class ZPlatformBindInstruction {
    class UIState(val type: ZPUIStateType) : ZPlatformBindInstruction()
}
