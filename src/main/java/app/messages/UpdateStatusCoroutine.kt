/*
 * Delegates to the fragment's updateSessionState, running on the caller's thread.
 */
package app.messages

internal fun MessageFragment.updateStatusCoroutine() {
    updateSessionState()
}
