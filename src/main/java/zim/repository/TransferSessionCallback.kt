/*
 * Turns a finished transfer into a local system message. It creates an agent actor from actorId,
 * records a chat-transfer action that targets that same id, and builds the message at the given
 * timestamp. It then passes the message with the updated session to onSuccess, marked as local.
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

class TransferSessionCallback(private val actorId: String, private val sessionId: String, private val timestamp: Long, private val onSuccess: (ZIMSession, ZIMMessage?, SyncTarget) -> Unit) : (ZIMSession, SyncTarget) -> Unit {

    override fun invoke(updatedSession: ZIMSession, syncTarget: SyncTarget) {
        val actor = Actor(id = actorId, type = ParticipantType.AGENT)
        // The single target reuses actorId and is typed with the string "AGENT", whereas the
        // actor's type comes from ParticipantType.
        val info = ZimInformation(actor, SessionAction.CHAT_TRANSFER, arrayOf(ZIMTarget(id = actorId, type = "AGENT")))
        val message = MessageRepositoryImpl.createLocalMessage(
            sessionId,
            "Chat has been transferred",
            actor,
            timestamp,
            info
        )
        onSuccess(updatedSession, message, SyncTarget.LOCAL)
    }
}
