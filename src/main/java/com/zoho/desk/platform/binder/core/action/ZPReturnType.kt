package com.zoho.desk.platform.binder.core.action

/**
 * The keyboard action that submitted an input.
 */
enum class ZPReturnType {
    Done
}
