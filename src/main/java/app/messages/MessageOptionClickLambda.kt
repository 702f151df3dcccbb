/*
 * Resends the view model's pending message, using that message's own session id and message id.
 */
package app.messages

class MessageOptionClickLambda(
    private val fragment: MessageFragment
) {
    suspend operator fun invoke() {
        val viewModel = fragment.messageViewModel
        // Throws if no message is pending.
        val sessionId = fragment.messageViewModel.getPendingMessage()!!.sessionId
        val messageId = fragment.messageViewModel.getPendingMessage()!!.id

        viewModel.resendMessage(sessionId, messageId)
    }
}
