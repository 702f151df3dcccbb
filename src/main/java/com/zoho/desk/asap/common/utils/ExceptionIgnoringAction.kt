package com.zoho.desk.asap.common.utils

import com.zoho.desk.asap.api.ZDPortalException

/**
 * Action that ignores the given exception.
 * Uses a single global instance since it has no state.
 */
internal object ExceptionIgnoringAction : (ZDPortalException) -> Unit {
    /**
     * Drops the exception. Use this where a failure needs no handling.
     */
    override fun invoke(exception: ZDPortalException) {
        // Intentionally empty
    }
}
