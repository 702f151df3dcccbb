package com.zoho.desk.platform.binder.core.action

/**
 * Bridge interface to communicate action events related to ZPlatform UI elements to the integrator or caller.
 *
 * This bridge enables internal ZPlatform Compose UI elements to notify external systems
 * about user-triggered actions (such as click, long press, swipe, etc.) that require
 * outside response or handling.
 */
interface ZPActionBridge {

    /**
     * Executes the specific action represented by the given [ZPActionHandler].
     *
     * This method is typically called when an external event (like a navigation or menu item click)
     * should trigger an internal UI or data action.
     *
     * @param actionHandler The action handler describing the action to perform.
     */
    fun doPerform(actionHandler: ZPActionHandler) {}
}
