/*
 * Does the same as resumeSessions: it only reloads sessions through the view model.
 */
package sessions

suspend fun SessionsFragment.sessionItemClick() {
    sessionsViewModel.loadSessions()
}
