/*
 * Reads the fragment's session id and has the view model update that session's object.
 */
package app.messages

class ActivityCreatedLambda(
    private val fragment: MessageFragment
) {
    suspend operator fun invoke() {
        val viewModel = fragment.messageViewModel
        val sessionId = fragment.messageViewModel.getSessionId()

        viewModel.updateSessionObject(sessionId)
    }
}
