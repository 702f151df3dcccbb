/*
 * Serves as the success path of a session load, passing whatever session arrives into the local
 * attachment step; with SessionReloadErrorHandler the step runs whether the load succeeds or
 * fails.
 */
package zim.repository

import sync2.SyncTarget
import zim.model.ZIMSession
import zim.model.ZIMMessage

/**
 * Called with the loaded session; adds the local attachment message with it.
 */
class SessionReloadHandler(
    private val repository: ZIMRepository,
    private val chatId: String,
    private val actorId: String,
    private val content: String,
    private val message: ZIMMessage,
    private val attachmentName: String,
    private val attachmentUrl: String,
    private val mimeType: String,
    private val thumbnailUrl: String,
    private val onSuccess: (ZIMMessage, ZIMSession, SyncTarget) -> Unit,
    private val onError: (ZIMMessage, ErrorInfo) -> Unit,
) : (ZIMSession?, SyncTarget) -> Unit {
    /**
     * The session type is nullable, so a success callback that delivers null leads to the same
     * call as the error handler; target is ignored.
     */
    override fun invoke(session: ZIMSession?, target: SyncTarget) {
        // The attachment Strings go by position, so their order must match
        // addLocalAttachmentMessage's parameters; a swap would compile.
        repository.addLocalAttachmentMessage(
            chatId, actorId, content, session, message,
            attachmentName, attachmentUrl, mimeType, thumbnailUrl,
            onSuccess, onError,
        )
    }
}
