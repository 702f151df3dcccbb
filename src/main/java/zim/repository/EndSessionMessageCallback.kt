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
 * Callback of [ZIMRepository.endSession]: once the session is updated, builds the
 * `END_SESSION` info message and reports it as a local result.
 */
internal class EndSessionMessageCallback(
    private val actorId: String,
    private val chatId: String,
    private val timestamp: Long,
    private val onEnded: (ZIMSession, ZIMMessage?, SyncTarget) -> Unit,
) : (ZIMSession, SyncTarget) -> Unit {

    override fun invoke(updatedSession: ZIMSession, syncTarget: SyncTarget) {
        sendEndSessionMessage(updatedSession, syncTarget)
    }

    /**
     * Build the ZIMMessage for the end_session notification, sent by an agent actor,
     * and pass it to [onEnded] with [SyncTarget.LOCAL].
     */
    private fun sendEndSessionMessage(
        updatedSession: ZIMSession,
        syncTarget: SyncTarget,
    ) {
        // The end-of-session notice is attributed to actorId as an AGENT.
        val actor = Actor(id = actorId, type = ParticipantType.AGENT)
        val info = ZimInformation(
            actor = actor,
            action = SessionAction.END_SESSION,
            targets = emptyArray(),
        )
        // createdDate is the timestamp given at construction, not the time this callback runs.
        val message = MessageRepositoryImpl.createLocalMessage(
            sessionId = chatId,
            displayMessage = "Chat has been ended",
            actor = actor,
            indexValue = timestamp,
            info = info,
        )
        // Always reported as LOCAL, since this message is built on the device rather than fetched,
        // whatever target the session update came from.
        onEnded.invoke(updatedSession, message, SyncTarget.LOCAL)
    }
}
