/*
 * Suspends while the fragment's sessions view model fetches further sessions through
 * loadMoreSessions.
 */
package sessions

internal class LoadMoreContinuation(
    private val fragment: SessionsFragment,
) {
  public suspend operator fun invoke() {
    val sessionsViewModel: SessionsViewModel = fragment.sessionsViewModel
    sessionsViewModel.loadMoreSessions()
  }
}
