package zim.repository

import sync2.SyncTarget
import zim.model.ZIMSession
import zim.model.ZIMMessage

/**
 * Delivers the chat's message from the fetched map together with the session as a remote result.
 */
class TransferMessageLookup(
    private val onResult: (ZIMSession, ZIMMessage?, SyncTarget) -> Unit,
    private val session: ZIMSession,
    private val chatId: String,
) : (Map<String, ZIMMessage>, SyncTarget) -> Unit {
    override fun invoke(map: Map<String, ZIMMessage>, target: SyncTarget) {
        // The incoming target is ignored and REMOTE is always reported. A map without chatId
        // yields a null message.
        onResult(session, map[chatId], SyncTarget.REMOTE)
    }
}
