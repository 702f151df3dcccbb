/*
 * Syncs messages for the fragment's current session id through its view model.
 */
package app.messages

class NotificationRefreshLambda(
    private val fragment: MessageFragment
) {
    suspend operator fun invoke() {
        val viewModel = fragment.messageViewModel
        val sessionId = fragment.messageViewModel.getSessionId()

        viewModel.syncMessages(sessionId)
    }
}
