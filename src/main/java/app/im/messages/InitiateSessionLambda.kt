/*
 * Serves as a callback that takes placeholder values and starts InitiateSessionCoroutine with them
 * and the fixed session fields. Results come back later through onSynced or onError.
 */
package app.im.messages

import zim.repository.ErrorInfo
import zim.repository.instance
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import zim.model.ZensaRio
import zim.model.ZIMMessage
import zim.model.ParamType
import sync2.SyncTarget

internal class InitiateSessionLambda(
    private val repository: MessageRepositoryImpl,
    private val ownerId: String,
    private val chatId: String,
    private val zensaRio: ZensaRio,
    private val title: String,
    private val message: String,
    private val language: String,

    private val onSynced: (ZIMMessage, SyncTarget) -> Unit,
    private val onError: (ZIMMessage?, ErrorInfo) -> Unit,

    private val savedMessage: Ref.ObjectRef<ZIMMessage?>
) : ((@JvmSuppressWildcards Map<ParamType, List<String>>, SyncTarget) -> Unit) {

    override fun invoke(placeHolders: Map<ParamType, List<String>>, datasource: SyncTarget) {
        // Launching keeps invoke non-suspending, so the class fits a plain function type. The same
        // savedMessage ref is handed over, so the coroutine sees whatever is stored in it by then.
        instance.launch {
            InitiateSessionCoroutine(
                repository,
                ownerId,
                chatId,
                zensaRio,
                title,
                message,
                language,
                placeHolders,
                onSynced,
                onError,
                savedMessage
            ).run()
        }
    }
}
