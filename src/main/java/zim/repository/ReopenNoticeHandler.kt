/*
 * Wraps a session-update callback so that, on each call, the receiver also gets a reopen system
 * message built on the device with no network call, paired with the session it was given.
 */
package zim.repository

import app.im.messages.MessageRepositoryImpl
import sync2.SyncTarget
import zim.model.Actor
import zim.model.ParticipantType
import zim.model.SessionAction
import zim.model.ZIMSession
import zim.model.ZimInformation
import zim.model.ZIMMessage

/**
 * Called with the updated session; delivers a local "Chat has been reopened" system message.
 */
class ReopenNoticeHandler(
    private val actorId: String,
    private val chatId: String,
    private val timestamp: Long,
    private val onResult: (ZIMSession, ZIMMessage, SyncTarget) -> Unit,
) : (ZIMSession, SyncTarget) -> Unit {
    /**
     * The incoming target is ignored, since the message comes from this device rather than from a
     * fetch.
     */
    override fun invoke(updatedSession: ZIMSession, target: SyncTarget) {
        val actor = Actor(id = actorId, type = ParticipantType.AGENT)
        // Targets is left empty, so unlike the transfer notice the reopen names no other
        // participant.
        val info = ZimInformation(
            actor = actor,
            action = SessionAction.CHAT_REOPEN,
            targets = arrayOf(),
        )
        // The constructor's timestamp becomes indexValue, so repeated invocations of one instance
        // yield messages with the same indexValue.
        val message = MessageRepositoryImpl.createLocalMessage(
            sessionId = chatId,
            displayMessage = "Chat has been reopened",
            actor = actor,
            indexValue = timestamp,
            info = info,
        )
        onResult(updatedSession, message, SyncTarget.LOCAL)
    }
}
