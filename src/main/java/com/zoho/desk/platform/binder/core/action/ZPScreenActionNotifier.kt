package com.zoho.desk.platform.binder.core.action

/**
 * A sealed hierarchy representing events dispatched from the ZPlatform extension
 * to the integrator via [ZPScreenActionBridge].
 *
 * This design enables precise and extensible communication between ZPlatform UI
 * components and the integrator, ensuring each event type is handled with its
 * associated contextual data.
 */
sealed class ZPScreenActionNotifier{

    /**
     * Dispatches the new state of the UI action sheet.
     *
     * @param newState The updated state of the action sheet, determined by UI interaction or programmatic change.
     */
    data class ActionSheetStateChanged(val newState: Int) : ZPScreenActionNotifier()

}
