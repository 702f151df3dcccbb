package zim.repository

import sync2.SyncTarget
import zim.model.ZIMSession
import zim.model.ZIMMessage

/**
 * Forwards (ZIMMessage, SyncTarget) to (ZIMMessage, ZIMSession?, SyncTarget) with null session.
 */
class MessageSourceForwarder(
    private val onMessage: (ZIMMessage, ZIMSession?, SyncTarget) -> Unit,
) : (ZIMMessage, SyncTarget) -> Unit {
    override fun invoke(message: ZIMMessage, source: SyncTarget) {
        // The source target passes through unchanged. Only the session slot is filled, always with
        // null.
        onMessage(message, null, source)
    }
}
