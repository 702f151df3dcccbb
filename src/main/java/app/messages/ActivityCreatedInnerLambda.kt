/*
 * Fetches the fragment's session id and has its view model sync that session's messages.
 */
package app.messages

class ActivityCreatedInnerLambda(
    private val fragment: MessageFragment
) {
    suspend operator fun invoke() {
        fragment.messageViewModel.let { vm ->
            val sessionId = fragment.messageViewModel.getSessionId()
            vm.syncMessages(sessionId)
        }
    }
}
