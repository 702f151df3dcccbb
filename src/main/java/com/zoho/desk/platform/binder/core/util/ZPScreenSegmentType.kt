package com.zoho.desk.platform.binder.core.util

/**
 * The segments of a screen that a binder asks the platform to render or refresh.
 */
enum class ZPScreenSegmentType {
    TOP_NAVIGATION,
    COLLAPSING_HEADER,
    FLOATING_HEADER,
    SEARCH,
    CONTAINER,
    KEYBOARD_ACCESSORY,
    BOTTOM_NAVIGATION
}
