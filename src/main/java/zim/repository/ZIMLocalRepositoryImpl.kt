/*
 * Writes session changes to the local session repository and reads the stored session back for the
 * caller. Each method starts a coroutine on instance and runs its writes in a fixed order. Only
 * then does it fetch the session with getSession, passing it to the callback only when the row
 * exists. When getSession returns null the callback never runs. updateChat goes through
 * fetchSessions, so it follows the same write order.
 */
package zim.repository

import app.session2.SessionRepository
import kotlinx.coroutines.launch
import sync2.SyncTarget
import zim.model.ZIMReplyStatus
import zim.model.ZIMMessage
import zim.model.ZIMSession
import zim.model.ZimSessionStatus

class ZIMLocalRepositoryImpl(sessionLocalRepository: SessionRepository) : ImChatApi {
    private val repository = sessionLocalRepository

    /**
     * The given count is written as is, not reset to zero, before the read-back, so the callback
     * sees the new value.
     */
    override fun markSessionAsRead(sessionId: String, unreadCount:Int, onSuccess: (ZIMSession) -> Unit) {
        instance.launch {
            repository.updateSessionUnreadCount(sessionId, unreadCount)
            val session = repository.getSession(sessionId)
            session?.let {
                onSuccess(it)
            }
        }
    }

    override fun fetchSessions(
        sessionId: String,
        endTime: String?,
        startTime: String?,
        eventType: Int,
        unreadCount: Int,
        status: ZimSessionStatus,
        replyStatus: ZIMReplyStatus,
        lastActiveTime: String,
        contactLastActiveTime: String,
        agentLastActiveTime: String,
        onSuccess: (ZIMSession) -> Unit
    ) {
        instance.launch {
            repository.saveRecord(sessionId, status, replyStatus)
            // An end time takes priority: when both times are given only the end is saved, and
            // when neither is given no boundary is written.
            if (endTime != null) {
                repository.saveSessionEnd(endTime, sessionId)
            } else if (startTime != null) {
                repository.saveSessionStart(startTime, sessionId)
            }
            repository.insertEvent(sessionId, eventType)
            repository.updateSessionUnreadCount(sessionId, unreadCount)
            repository.saveDetails(
                lastActiveTime,
                contactLastActiveTime,
                agentLastActiveTime,
                sessionId,
            )
            // The read comes after every write so the callback gets the combined result of this
            // call.
            val session = repository.getSession(sessionId)
            session?.let {
                onSuccess(it)
            }
        }
    }

    /**
     * A realtime change of a session (its assignee, counts and statuses): fetchSessions under the
     * name the realtime handler uses; postMessage gets the stored session after the writes.
     */
    fun updateChat(
        chatId: String,
        zuid: String?,
        botId: String?,
        messagesCount: Int,
        unreadMessagesCount: Int,
        sessionStatus: ZimSessionStatus,
        replyStatus: ZIMReplyStatus,
        lastMessageId: String,
        lastMessageTime: String,
        tag: String,
        postMessage: (ZIMSession, ZIMMessage?, SyncTarget) -> Unit
    ) {
        // Arguments pass by position, so zuid fills endTime and botId fills startTime: a non-null
        // zuid takes the end branch and botId is then not saved.
        fetchSessions(
            chatId, zuid, botId, messagesCount, unreadMessagesCount, sessionStatus, replyStatus,
            lastMessageId, lastMessageTime, tag
        ) { session -> postMessage(session, null, SyncTarget.LOCAL) }
    }
}
