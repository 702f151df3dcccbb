package app.messages

class ActivityCreatedLambda(
    private val fragment: MessageFragment
) {
    suspend operator fun invoke() {
        val viewModel = fragment.getViewModelOf()
        // Updates the object for the session id current when this runs.
        val sessionId = fragment.getViewModelOf().getSessionId()

        viewModel.updateSessionObject(sessionId)
    }
}
