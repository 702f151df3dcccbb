package app.messages

import app.core2.ZohoIMSDK
import attachment.UiUtils
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import sync2.SyncMode
import sync2.SyncTarget
import zim.repository.ErrorInfo

/**
 * The conversation screen's chores: marking a session read, and moving a sent attachment's local copy to where downloaded attachments are looked up.
 */
class ChatsRepository {

    /**
     * Marks the session read up to its newest message (the server's last message of the session):
     * the unread count in the local store and on the server (the session API's mark-as-read).
     */
    fun markRead(sessionId: String?, onSuccess: (SyncTarget) -> Unit, onError: (ErrorInfo) -> Unit) {
        val id = sessionId ?: return
        val chat = ZohoIMSDK.instance.chatManager ?: return
        chat.currentScope?.launch {
            chat.sessionApi.getSessionStates(SyncMode.REMOTE_ONLY, listOf(id), { last, _ ->
                val newest = last[id]
                if (newest != null) chat.currentScope?.launch { chat.sessionApi.leaveSession(SyncMode.LOCAL_AND_REMOTE, id, newest.id, onSuccess, onError) }
            }, onError)
        }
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
