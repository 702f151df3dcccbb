package app.messages

import app.core2.ZohoIMSDK
import attachment.UiUtils
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import sync2.SyncTarget
import zim.repository.ErrorInfo

/**
 * The conversation screen's local chores: clearing a session's unread count in the session store,
 * and moving a sent attachment's local copy to where downloaded attachments are looked up.
 */
class ChatsRepository {

    /** Sets the session's unread count to zero in the local store. */
    fun markRead(sessionId: String?, onSuccess: (SyncTarget) -> Unit, onError: (ErrorInfo) -> Unit) {
        val id = sessionId ?: return
        ZohoIMSDK.instance.chatManager?.cache2?.markSessionAsRead(id, 0) { onSuccess(SyncTarget.LOCAL) }
    }

    /**
     * Renames the picked file stored at localPath to the path of the server's attachment id, so the
     * sent message shows it without downloading it again. Emits whether the file was moved.
     */
    fun renameAttachment(localPath: String, newName: String, attachmentId: String): Flow<Boolean> = flow {
        val source = File(localPath)
        val target = File(UiUtils.getAttachmentPath(attachmentId))
        if (attachmentId.isEmpty() || !source.exists()) {
            emit(false)
            return@flow
        }
        target.parentFile?.mkdirs()
        emit(source.renameTo(target))
    }
}
