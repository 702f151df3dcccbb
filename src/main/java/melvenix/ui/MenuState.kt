/*
 * Two singleton states are the only possible MenuState values.
 */
package melvenix.ui

sealed class MenuState {
    object MenuStateOne : MenuState()
    object MenuStateTwo : MenuState()
}
