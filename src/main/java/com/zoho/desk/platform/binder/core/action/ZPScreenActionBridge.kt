package com.zoho.desk.platform.binder.core.action

/**
 * Bridge interface to communicate screen-level events related to ZPlatform screen to the integrator.
 *
 */
interface ZPScreenActionBridge {

    /**
     * Handles the screen action notified from ZPlatform.
     *
     * @param actionNotifier The notifier representing the screen action.
     */
    fun onScreenAction(actionNotifier:ZPScreenActionNotifier) {}
}
