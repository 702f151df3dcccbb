package zim.repository

import sync2.SyncTarget
import zim.model.ZIMSession
import zim.model.ZIMMessage

/**
 * Forwards a message together with its session, and caches the session when the
 * message came from remote.
 */
internal class ForwardMessageCallback(
    private val onMessage: (ZIMMessage, ZIMSession?, SyncTarget) -> Unit,
    private val session: ZIMSession?,
    private val repository: ZIMRepository,
) : (ZIMMessage, SyncTarget) -> Unit {
    override fun invoke(message: ZIMMessage, source: SyncTarget) {
        onMessageReceived(message, source)
    }

    private fun onMessageReceived(
        message: ZIMMessage,
        source: SyncTarget,
    ) {
        // Every result is forwarded, whatever its source. Only a REMOTE result with a non-null
        // session also writes the session to the cache, after forwarding.
        onMessage.invoke(message, session, source)
        // Cache the session once the remote result arrives
        if (session != null && source == SyncTarget.REMOTE) {
            repository.cacheSession(session)
        }
    }
}
