/*
 * Suspends while the fragment's sessions view model runs assignBot, passing the bot name before
 * the bot id.
 */
package sessions

internal class AssignBotContinuation(
    private val fragment: SessionsFragment,
    private val `$botId`: String,
    private val `$botName`: String,
) {
  public suspend operator fun invoke() {
    val sessionsViewModel: SessionsViewModel = fragment.sessionsViewModel
    sessionsViewModel.assignBot(`$botName`, `$botId`)
  }
}
