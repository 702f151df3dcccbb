package app.im.messages

import kotlin.jvm.internal.Ref
import model.ChatMessage

internal class SendAttachmentCoroutine(
    private val existingMessage: Ref.ObjectRef<ChatMessage?>,
    private val repository: MessageRepositoryImpl,
    private val message: ChatMessage,
) {
    /**
     * The old local copy is removed by its id before message is stored; nothing is removed when
     * existingMessage holds null.
     */
    suspend fun run() {
        existingMessage.element?.let { getLocalRepository(repository).removeItemById(it.idProp) }
        getLocalRepository(repository).updateRecord(message)
    }
}
