package zim.repository

import sync2.SyncTarget
import zim.model.ZIMSession
import zim.model.ZIMMessage

/**
 * Called when loading the session fails; sends the text message without a session.
 */
class ErrorRetryHandler(
    private val repository: ZIMRepository,
    private val chatId: String,
    private val actorId: String,
    private val content: String,
    private val message: ZIMMessage,
    private val onSuccess: (ZIMMessage, ZIMSession, SyncTarget) -> Unit,
    private val onError: (ZIMMessage, ErrorInfo) -> Unit,
) : (ErrorInfo) -> Unit {
    override fun invoke(error: ErrorInfo) {
        // The load error is discarded and the send still goes ahead with a null session. Send
        // failures reach onError together with the message.
        repository.sendTextMessage(chatId, actorId, content, message, null, onSuccess, onError)
    }
}
