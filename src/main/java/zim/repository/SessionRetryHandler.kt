/*
 * Success path of a session load for a text send, mirroring ErrorRetryHandler, which sends the
 * same message with a null session.
 */
package zim.repository

import sync2.SyncTarget
import zim.model.ZIMSession
import zim.model.ZIMMessage

/**
 * Called with the loaded session; sends the text message with it.
 */
class SessionRetryHandler(
    private val repository: ZIMRepository,
    private val chatId: String,
    private val actorId: String,
    private val content: String,
    private val message: ZIMMessage,
    private val onSuccess: (ZIMMessage, ZIMSession, SyncTarget) -> Unit,
    private val onError: (ZIMMessage, ErrorInfo) -> Unit,
) : (ZIMSession?, SyncTarget) -> Unit {
    /**
     * Target is ignored and a null session reaches sendTextMessage unchanged.
     */
    override fun invoke(session: ZIMSession?, target: SyncTarget) {
        // Session goes after message here, unlike addLocalAttachmentMessage, where it comes before
        // it.
        repository.sendTextMessage(chatId, actorId, content, message, session, onSuccess, onError)
    }
}
