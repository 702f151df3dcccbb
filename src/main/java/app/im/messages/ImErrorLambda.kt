/*
 * Adapts onError to a one-argument error callback, always passing null as the message.
 */
package app.im.messages

import zim.repository.ErrorInfo
import zim.model.ZIMMessage

internal class ImErrorLambda(
    private val onError: (ZIMMessage?, ErrorInfo) -> Unit
) : (ErrorInfo) -> Unit {

    override fun invoke(imError: ErrorInfo) {
        onError.invoke(null, imError)
    }
}
