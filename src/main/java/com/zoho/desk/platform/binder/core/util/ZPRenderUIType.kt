package com.zoho.desk.platform.binder.core.util

/**
 * Identifies what is being rendered: a screen segment, a list or page item by position, or a UI
 * state.
 */
sealed class ZPRenderUIType {
    data class Screen(val segment: ZPScreenSegmentType):ZPRenderUIType()
    data class List(val position:Int):ZPRenderUIType()
    data class Page(val position:Int):ZPRenderUIType()
    data class UIState(val type: ZPUIStateType):ZPRenderUIType()
}
