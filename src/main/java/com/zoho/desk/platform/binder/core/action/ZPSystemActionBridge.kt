package com.zoho.desk.platform.binder.core.action

/**
 * Bridge interface to communicate system state changes to the integrator.
 */
interface ZPSystemActionBridge {

    /**
     * Handles a notification about a change in the system state from ZPlatform.
     *
     * @param actionNotifier The notifier carrying details of the system action.
     */
    fun onSystemAction(actionNotifier: ZPSystemActionNotifier) {}
}
