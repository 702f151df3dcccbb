/*
 * Reloads sessions through the fragment's view model and does nothing else.
 */
package sessions

suspend fun SessionsFragment.resumeSessions() {
    sessionsViewModel.loadSessions()
}
