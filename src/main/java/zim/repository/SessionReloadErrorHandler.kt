/*
 * Serves as the failure path of a session load, so that adding the local attachment message still
 * goes ahead when no session could be had; SessionReloadHandler makes the same call on success.
 */
package zim.repository

import sync2.SyncTarget
import zim.model.ZIMSession
import zim.model.ZIMMessage

/**
 * Called when loading the session fails; adds the local attachment message without a session.
 */
class SessionReloadErrorHandler(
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
) : (ErrorInfo) -> Unit {
    /**
     * The load error itself is dropped: it is not passed to onError, and the attachment step runs
     * with null in place of the session.
     */
    override fun invoke(error: ErrorInfo) {
        // Arguments go by position and null sits in the fourth, session slot; the four same-typed
        // String attachment fields must stay in the order addLocalAttachmentMessage expects, since
        // a swap still compiles.
        repository.addLocalAttachmentMessage(
            chatId, actorId, content, null, message,
            attachmentName, attachmentUrl, mimeType, thumbnailUrl,
            onSuccess, onError,
        )
    }
}
