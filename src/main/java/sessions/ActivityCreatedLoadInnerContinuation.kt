/*
 * Fetches the fragment's sessions view model and suspends while it loads the sessions list.
 */
package sessions

internal class ActivityCreatedLoadInnerContinuation(
    private val fragment: SessionsFragment,
) {
  public suspend operator fun invoke() {
    val sessionsViewModel: SessionsViewModel = fragment.sessionsViewModel
    sessionsViewModel.loadSessions()
  }
}
