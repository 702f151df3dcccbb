/*
 * Acts as a (ZIMSession, SyncTarget) callback that, when invoked, launches a coroutine asking the
 * metrics data source for the session states of the single configured sessionId in remote-only
 * mode. On success it looks that id up in the returned map and passes the updated session, that
 * entry (null when absent) and SyncTarget.REMOTE to onResult, while failures go straight to
 * onError.
 */
package zim.repository

import kotlinx.coroutines.launch
import sync2.SyncMode
import sync2.SyncTarget
import zim.model.ZIMSession
import zim.model.ZIMMessage

/**
 * Callback of [ZIMRepository.endSession]: once the session is updated, launches a
 * remote-only `getSessionStates` fetch and reports the session's message as a remote result.
 */
internal class EndSessionLaunchCallback(
    private val repository: ZIMRepository,
    private val sessionId: String,
    private val onError: (ErrorInfo) -> Unit,
    private val onResult: (ZIMSession, ZIMMessage?, SyncTarget) -> Unit,
) : (ZIMSession, SyncTarget) -> Unit {

    override fun invoke(updatedSession: ZIMSession, syncTarget: SyncTarget) {
        launchEndSessionFetch(updatedSession, syncTarget)
    }

    private fun launchEndSessionFetch(
        updatedSession: ZIMSession,
        syncTarget: SyncTarget,
    ) {
        // invoke returns at once, so onResult or onError runs later from this coroutine and
        // callers must not expect a result synchronously.
        instance.launch {
            repository.metricsDataSource.getSessionStates(
                syncMode = SyncMode.REMOTE_ONLY,
                sessionIds = listOf(sessionId),
                onSuccess = { messages, remoteSyncTarget ->
                    onResult.invoke(
                        updatedSession,
                        messages[sessionId],
                        SyncTarget.REMOTE,
                    )
                },
                onError = onError,
            )
        }
    }
}
