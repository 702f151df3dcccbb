/*
 * Asks the remote repository to start a session and reports the outcome through onSynced or
 * onError. On success, the returned message is reported as synced from REMOTE. A separate
 * coroutine then replaces the locally saved copy with it. On failure, a failed message is built
 * from the shared savedMessage ref.
 */
package app.im.messages

import zim.repository.ErrorInfo
import zim.repository.instance
import zim.repository.identity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import zim.model.ZensaRio
import zim.model.ZIMMessage
import zim.model.ParamType
import sync2.ErrorResult
import sync2.SuccessResult
import sync2.SyncTarget

internal class InitiateSessionCoroutine(
    private val repository: MessageRepositoryImpl,
    private val ownerId: String,
    private val chatId: String,
    private val zensaRio: ZensaRio,
    private val title: String,
    private val message: String,
    private val language: String,
    private val placeholders: Map<ParamType, List<String>>,

    private val onSynced: (ZIMMessage, SyncTarget) -> Unit,
    private val onError: (ZIMMessage?, ErrorInfo) -> Unit,

    private val savedMessage: Ref.ObjectRef<ZIMMessage?>
) {
    suspend fun run() {
        val rr = getRemoteRepository(repository)
        when (val remoteResult = rr.initiateSession(ownerId, chatId, zensaRio.id, title, message, language, placeholders)) {
            is SuccessResult -> {
                val newMessage = remoteResult.data
                onSynced.invoke(identity(newMessage), identity(SyncTarget.REMOTE))

                // This is launched rather than awaited, so onSynced fires and run returns before
                // local storage is updated.
                instance.launch {
                    SessionSyncCoroutine(
                        savedMessage,
                        repository,
                        newMessage
                    ).run()
                }
            }

            is ErrorResult -> {
                // savedMessage.element is read when the error arrives and may still be null.
                onError.invoke(createFailedMessageOf(repository, savedMessage.element), identity(remoteResult.error))
            }
        }
    }
}
