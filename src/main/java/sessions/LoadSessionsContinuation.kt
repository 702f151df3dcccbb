/*
 * Suspends while the fragment's sessions view model loads channel metrics, not the sessions list.
 */
package sessions

internal class LoadSessionsContinuation(
    private val fragment: SessionsFragment,
) {
  public suspend operator fun invoke() {
    val sessionsViewModel: SessionsViewModel = fragment.sessionsViewModel
    sessionsViewModel.loadChannelMetrics()
  }
}
