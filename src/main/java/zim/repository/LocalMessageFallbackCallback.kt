/*
 * Handles the result of a local message lookup. A non-null message goes straight to onFound with
 * the source it arrived with. A null message instead launches a coroutine that asks the message
 * data source for conversationId and messageId in remote-only mode, passing onFound and onError
 * through as its callbacks.
 */
package zim.repository

import kotlinx.coroutines.launch
import sync2.SyncMode
import sync2.SyncTarget
import zim.model.ZIMMessage

/**
 * Callback of `getLocalMessageElseRemoteMessage`: forwards a found message, or fetches it
 * remote-only via `createConversation` when no message was found.
 */
internal class LocalMessageFallbackCallback(
    private val onFound: (ZIMMessage, SyncTarget) -> Unit,
    private val repository: ZIMRepository,
    private val conversationId: String,
    private val messageId: String,
    private val onError: (ErrorInfo) -> Unit,
) : (ZIMMessage?, SyncTarget) -> Unit {

    override fun invoke(message: ZIMMessage?, sourceType: SyncTarget) {
        onLocalMessageResult(message, sourceType)
    }

    private fun onLocalMessageResult(
        message: ZIMMessage?,
        sourceType: SyncTarget,
    ) {
        if (message == null) {
            instance.launch {
                repository.messageDataSource.getMessage(
                    conversationId,
                    messageId,
                    SyncMode.REMOTE_ONLY,
                    onFound,
                    onError,
                )
            }
            // Returning here keeps the null message from reaching onFound, so onFound never runs
            // with a null message.
            return
        }

        onFound.invoke(message, sourceType)
    }
}
