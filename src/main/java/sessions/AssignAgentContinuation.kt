/*
 * Suspends while the fragment's sessions view model assigns the session `$id` to the assignee
 * `$assigneeId`.
 */
package sessions

internal class AssignAgentContinuation(
    private val fragment: SessionsFragment,
    private val `$assigneeId`: String,
    private val `$id`: String,
) {
  public suspend operator fun invoke() {
    val sessionsViewModel: SessionsViewModel = fragment.sessionsViewModel
    sessionsViewModel.assignAgent(`$id`, `$assigneeId`)
  }
}
