package com.zoho.desk.asap.common.utils

/**
 * Action that does nothing.
 */
internal object NoOpAction : () -> Unit {
    /**
     * Shared stateless instance for callbacks that need no action.
     */
    override fun invoke() { /* Do nothing */ }
}
