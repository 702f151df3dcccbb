/*
 * After a session update, fetches that session's state remotely and reports the updated session
 * together with the message found for it.
 */
package zim.repository

import kotlinx.coroutines.launch
import sync2.SyncMode
import sync2.SyncTarget
import zim.model.ZIMSession
import zim.model.ZIMMessage

class RemoteBlockSessionCallback(
    private val repo: ZIMRepository,
    private val sessionId: String,
    private val onError: (ErrorInfo) -> Unit,
    private val onSession: (ZIMSession, ZIMMessage?, SyncTarget) -> Unit
) : (ZIMSession, SyncTarget) -> Unit {
    override fun invoke(updatedSession: ZIMSession, syncTarget: SyncTarget) {
        instance.launch {
            // The message is whatever result holds for sessionId, possibly null, and the reported
            // target is always REMOTE, ignoring syncTarget.
            repo.messagesDataSource.getSessionStates(
                syncMode = SyncMode.REMOTE_ONLY,
                sessionIds = listOf(sessionId),
                onSuccess = { result, _ ->
                    onSession(updatedSession, result[sessionId], SyncTarget.REMOTE)
                },
                onError = onError
            )
        }
    }
}
