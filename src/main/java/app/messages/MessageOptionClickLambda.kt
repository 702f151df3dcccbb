package app.messages

class MessageOptionClickLambda(
    private val fragment: MessageFragment
) {
    suspend operator fun invoke() {
        val viewModel = fragment.getViewModelOf()
        // Both lookups throw if no pending message is set, so resendMessage is not reached.
        val sessionId = fragment.getViewModelOf().getPendingMessage()!!.getSessionIdProp()
        val messageId = fragment.getViewModelOf().getPendingMessage()!!.getIdProp()

        viewModel.resendMessage(sessionId, messageId)
    }
}
