package zim.repository

import sync2.SyncMode
import sync2.SyncTarget
import zim.model.ZIMSession
import zim.model.ZIMMessage

/**
 * Body of `executeSendAttachmentMessage`: copies the session with the new subject,
 * then sends the attachment `ZIMMessage` through the message data source.
 */
internal class ExecuteSendAttachmentCoroutine(
    private val session: ZIMSession?,
    private val subject: String,
    private val repository: ZIMRepository,
    private val conversationId: String,
    private val messageDeliveryStrategy: String,
    private val subDepartmentDialogflowConfig: String,
    private val agentsPresent: String,
    private val leadTimeFormat: String,
    private val sendMessage: String,
    private val message: ZIMMessage,
    private val onFailed: (ZIMMessage, ErrorInfo) -> Unit,
    private val onSent: (ZIMMessage, ZIMSession?, SyncTarget) -> Unit,
) {
    /**
     * 1. Copy the session with the new subject.
     * 2. Send the attachment message and forward the result with the copied session.
     */
    suspend fun run() {
        // copy leaves the held session unchanged. When session is null, updatedSession is null
        // too, so onSent gets null and nothing is cached.
        val updatedSession = session?.copy(subject = subject)

        // Send the attachment message locally and remotely
        val conversationApi = repository.messageDataSource
        // Each result is passed to onSent with updatedSession. Only a result whose source is
        // REMOTE caches it, so a LOCAL result never writes the session.
        conversationApi.sendAttachmentMessage(
            SyncMode.LOCAL_AND_REMOTE,
            subject,
            conversationId,
            messageDeliveryStrategy,
            subDepartmentDialogflowConfig,
            agentsPresent,
            leadTimeFormat,
            sendMessage,
            message,
            { sentMessage, source ->
                onSent.invoke(sentMessage, updatedSession, source)
                // Cache the session once the remote result arrives
                if (updatedSession != null && source == SyncTarget.REMOTE) {
                    // Caches the copy carrying the new subject, not the session passed in.
                    repository.cacheSession(updatedSession)
                }
            },
            { failed, error -> onFailed(failed ?: message, error) },
        )
    }
}
