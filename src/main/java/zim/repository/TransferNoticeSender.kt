/*
 * Builds, with no network call, the system message announcing a transfer and hands it to onResult
 * together with the updated session it received.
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
import zim.model.ZIMTarget

/**
 * Called with the updated session; delivers a local "Chat has been transferred" system message.
 */
class TransferNoticeSender(
    private val actorId: String,
    private val chatId: String,
    private val timestamp: Long,
    private val onResult: (ZIMSession, ZIMMessage, SyncTarget) -> Unit,
) : (ZIMSession, SyncTarget) -> Unit {
    override fun invoke(updatedSession: ZIMSession, target: SyncTarget) {
        // The actor is always typed AGENT, for whichever actorId was given.
        val actor = Actor(id = actorId, type = ParticipantType.AGENT)
        // The single target repeats the actor's id, with its type given as the string "AGENT"
        // rather than the ParticipantType enum.
        val info = ZimInformation(
            actor = actor,
            action = SessionAction.CHAT_TRANSFER,
            targets = arrayOf(ZIMTarget(id = actorId, type = "AGENT")),
        )
        // The constructor's timestamp becomes indexValue, so every invocation of one instance
        // yields the same indexValue.
        val message = MessageRepositoryImpl.createLocalMessage(
            sessionId = chatId,
            displayMessage = "Chat has been transferred",
            actor = actor,
            indexValue = timestamp,
            info = info,
        )
        // Tagged LOCAL whatever target arrived, since the message was built on the device.
        onResult(updatedSession, message, SyncTarget.LOCAL)
    }
}
