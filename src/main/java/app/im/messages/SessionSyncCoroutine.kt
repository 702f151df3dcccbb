package app.im.messages

import kotlin.jvm.internal.Ref
import model.ChatMessage

/**
 * existingMessage is a shared mutable holder, so its element is read when run executes, not when
 * this object is built.
 */
internal class SessionSyncCoroutine(
    private val existingMessage: Ref.ObjectRef<ChatMessage?>,
    private val repository: MessageRepositoryImpl,
    private val message: ChatMessage,
) {
    suspend fun run() {
        // Drop the locally saved copy, then store the message returned by the server
        existingMessage.element?.let { getLocalRepository(repository).removeItemById(it.idProp) }
        getLocalRepository(repository).updateRecord(message)
    }
}
