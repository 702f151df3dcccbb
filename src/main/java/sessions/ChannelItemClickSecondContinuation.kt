/*
 * Sets the view model's session count to zero, then suspends while it reloads sessions, so loading
 * always starts from a reset count.
 */
package sessions

internal class ChannelItemClickSecondContinuation(
    private val fragment: SessionsFragment,
) {
  public suspend operator fun invoke() {
    val sessionsViewModel: SessionsViewModel = fragment.sessionsViewModel
    sessionsViewModel.setSessionCount(0)
    val viewModel: SessionsViewModel = fragment.sessionsViewModel
    viewModel.loadSessions()
  }
}
