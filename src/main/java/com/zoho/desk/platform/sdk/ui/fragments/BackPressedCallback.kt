package com.zoho.desk.platform.sdk.ui.fragments

/**
 * The classic screen's back-press handler after its transitions are bound: the transition
 * cleanups, then the handler that was installed before.
 */
class BackPressedCallback(
    private val transitionCleanup: () -> Unit,
    private val previousHandler: () -> Unit
) : () -> Unit {
    override fun invoke() {
        transitionCleanup()
        previousHandler()
    }
}
