/*
 * Suspends while the fragment's sessions view model reloads its sessions list.
 */
package sessions

internal class FilterItemClickContinuation(
    private val fragment: SessionsFragment,
) {
  public suspend operator fun invoke() {
    val sessionsViewModel: SessionsViewModel = fragment.sessionsViewModel
    sessionsViewModel.loadSessions()
  }
}
