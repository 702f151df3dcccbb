package app.im.messages

import zim.repository.ErrorInfo
import model.ChatMessage

internal class ImErrorLambda(
    private val onError: (ChatMessage?, ErrorInfo) -> Unit
) : (ErrorInfo) -> Unit {

    /**
     * These errors have no associated message, so onError always receives null.
     */
    override fun invoke(imError: ErrorInfo) {
        onError.invoke(null, imError)
    }
}
