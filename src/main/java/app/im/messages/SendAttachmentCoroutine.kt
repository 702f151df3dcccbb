/*
 * Swaps the locally saved message for the given one: drops the old copy by id, then stores
 * message.
 */
package app.im.messages

import kotlin.jvm.internal.Ref
import zim.model.ZIMMessage

internal class SendAttachmentCoroutine(
    private val existingMessage: Ref.ObjectRef<ZIMMessage?>,
    private val repository: MessageRepositoryImpl,
    private val message: ZIMMessage,
) {
    suspend fun run() {
        existingMessage.element?.let { getLocalRepository(repository).removeItemById(it.id) }
        getLocalRepository(repository).updateRecord(message)
    }
}
