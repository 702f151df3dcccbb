package app.im.messages

import kotlin.jvm.internal.Ref
import zim.model.ZIMMessage

/**
 * existingMessage is a shared mutable holder, so its element is read when run executes, not when
 * this object is built.
 */
internal class SessionSyncCoroutine(
    private val existingMessage: Ref.ObjectRef<ZIMMessage?>,
    private val repository: MessageRepositoryImpl,
    private val message: ZIMMessage,
) {
    suspend fun run() {
        // Drop the locally saved copy, then store the message returned by the server
        existingMessage.element?.let { getLocalRepository(repository).removeItemById(it.id) }
        getLocalRepository(repository).updateRecord(message)
    }
}
