/*
 * Finishes a block action with no network call. It builds a local message saying the chat was
 * blocked, credits it to actorId as an agent, and hands it with the updated session to onSuccess
 * as a local result.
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

class BlockSessionCallback(private val actorId: String, private val sessionId: String, private val timestamp: Long, private val onSuccess: (ZIMSession, ZIMMessage?, SyncTarget) -> Unit) :
    (ZIMSession, SyncTarget) -> Unit {

    override fun invoke(updatedSession: ZIMSession, syncTarget: SyncTarget) {
        val actor = Actor(id = actorId, type = ParticipantType.AGENT)
        // Blocking names no targets, so the information gets an empty array.
        val info = ZimInformation(actor, SessionAction.BLOCK_SESSION, emptyArray())
        // The caller supplies the timestamp, so the message time is fixed when the callback is
        // built, not when it runs.
        val message = MessageRepositoryImpl.createLocalMessage(
            sessionId,
            "Chat has been blocked",
            actor,
            timestamp,
            info
        )
        onSuccess(updatedSession, message, SyncTarget.LOCAL)
    }
}
