/*
 * Asks the fragment's view model to reopen the current session.
 */
package app.messages

class ReopenSessionLambda(
    private val fragment: MessageFragment
) {
    suspend operator fun invoke() {
        fragment.messageViewModel.reopenSession()
    }
}
