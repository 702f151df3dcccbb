/*
 * Sealed load-state hierarchy with Idle as its only state.
 */
package app.api2

sealed class LoadState {
    object Idle : LoadState()
}
