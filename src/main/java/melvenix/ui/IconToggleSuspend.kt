/*
 * Runs the given suspend action directly in the caller's coroutine.
 */
package melvenix.ui

suspend fun iconToggleSuspend(action: suspend () -> Unit) {
    action()
}
