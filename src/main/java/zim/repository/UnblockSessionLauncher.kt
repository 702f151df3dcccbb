/*
 * Acts as a callback that runs after a session update. It launches a coroutine that asks the
 * server, in remote-only mode, for the state of sessionId. It then forwards the updated session
 * and the returned message to onSuccess as a remote result.
 */
package zim.repository

import kotlinx.coroutines.launch
import sync2.SyncMode
import sync2.SyncTarget
import zim.model.ZIMSession
import zim.model.ZIMMessage

internal class UnblockSessionLauncher(
    private val repo: ZIMRepository,
    private val sessionId: String,
    private val onError: ErrorInfo.() -> Unit,
    private val onSuccess: (ZIMSession, ZIMMessage?, SyncTarget) -> Unit
) : (ZIMSession, SyncTarget) -> Unit {
    /**
     * The call is non-blocking, so results reach onSuccess or onError later from inside the
     * coroutine.
     */
    override fun invoke(updatedSession: ZIMSession, syncTarget: SyncTarget) {
        // Reload the session's message from the server and report it with the updated session
        instance.launch {
            val sessionApi = repo.metricsDataSource
            // The returned message is looked up by sessionId and may be null when the result has
            // no entry for it.
            sessionApi.getSessionStates(
                syncMode = SyncMode.REMOTE_ONLY,
                sessionIds = listOf(sessionId),
                onSuccess = { sessions, _ ->
                    onSuccess(updatedSession, sessions[sessionId], SyncTarget.REMOTE)
                },
                onError = onError
            )
        }
    }
}
