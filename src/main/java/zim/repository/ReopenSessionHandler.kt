package zim.repository

import kotlinx.coroutines.launch
import sync2.SyncMode
import sync2.SyncTarget
import zim.model.ZIMSession
import zim.model.ZIMMessage

/**
 * Called with the updated session; fetches the chat's message from the server
 * and delivers it as a remote result.
 */
class ReopenSessionHandler(
    private val repository: ZIMRepository,
    private val chatId: String,
    private val onError: (ErrorInfo) -> Unit,
    private val onReopened: (ZIMSession, ZIMMessage?, SyncTarget) -> Unit,
) : (ZIMSession, SyncTarget) -> Unit {
    override fun invoke(updatedSession: ZIMSession, target: SyncTarget) {
        // The fetch runs in a launched coroutine, so invoke returns before onReopened or onError
        // fires.
        instance.launch {
            // Only the server is queried. If the result lacks chatId, the message passed on is
            // null.
            repository.sessionApi.getSessionStates(
                SyncMode.REMOTE_ONLY,
                listOf(chatId),
                { result, _ ->
                    onReopened(updatedSession, result[chatId], SyncTarget.REMOTE)
                },
                onError,
            )
        }
    }
}
