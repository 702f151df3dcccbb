package app.messages

class NotificationRefreshLambda(
    private val fragment: MessageFragment
) {
    suspend operator fun invoke() {
        val viewModel = fragment.getViewModelOf()
        // Syncs the session id the view model holds at call time.
        val sessionId = fragment.getViewModelOf().getSessionId()

        viewModel.syncMessages(sessionId)
    }
}
