package com.zoho.desk.platform.binder.core.util

/**
 * What a binder reports from initialize: the platform renders the screen once it is SUCCESS.
 */
enum class ZPInitializeProgress {
    SUCCESS,
    FAILURE
}
