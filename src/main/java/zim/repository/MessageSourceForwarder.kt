package zim.repository

import sync2.SyncTarget
import zim.model.ZIMSession
import zim.model.ZimMessage

/**
 * Forwards (ZimMessage, SyncTarget) to (ZimMessage, ZIMSession?, SyncTarget) with null session.
 */
class MessageSourceForwarder(
    private val onMessage: (ZimMessage, ZIMSession?, SyncTarget) -> Unit,
) : (ZimMessage, SyncTarget) -> Unit {
    override fun invoke(message: ZimMessage, source: SyncTarget) {
        // The source target passes through unchanged. Only the session slot is filled, always with
        // null.
        onMessage(message, null, source)
    }
}
