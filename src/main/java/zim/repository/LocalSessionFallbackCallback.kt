/*
 * Handles the result of a local session lookup. A non-null session goes to onFound with its
 * original source. A null session launches a coroutine that calls the metrics data source's
 * endSession for sessionId in remote-only mode, passing onFound and onError through as its
 * callbacks.
 */
package zim.repository

import kotlinx.coroutines.launch
import sync2.SyncMode
import sync2.SyncTarget
import zim.model.ZIMSession

/**
 * Callback of `getLocalSessionElseRemoteSession`: forwards a found session, or fetches it
 * remote-only via `endSession` when no session was found.
 */
internal class LocalSessionFallbackCallback(
    private val onFound: (ZIMSession, SyncTarget) -> Unit,
    private val repository: ZIMRepository,
    private val sessionId: String,
    private val onError: (ErrorInfo) -> Unit,
) : (ZIMSession?, SyncTarget) -> Unit {

    override fun invoke(session: ZIMSession?, dataSourceType: SyncTarget) {
        onLocalSessionResult(session, dataSourceType)
    }

    private fun onLocalSessionResult(
        session: ZIMSession?,
        dataSourceType: SyncTarget,
    ) {
        if (session == null) {
            instance.launch {
                repository.metricsDataSource.endSession(
                    SyncMode.REMOTE_ONLY,
                    sessionId,
                    onFound,
                    onError,
                )
            }
            // Without this return, the null session would fall through to onFound.
            return
        }

        onFound.invoke(session, dataSourceType)
    }
}
