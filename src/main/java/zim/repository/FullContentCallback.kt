/*
 * Delivers a message's full content to onContent. When the given content is null, it asks the
 * message data source for a remote-only copy of contentId under parentId.
 */
package zim.repository

import kotlinx.coroutines.launch
import sync2.SyncMode
import sync2.SyncTarget

class FullContentCallback(
    private val onContent: (String, SyncTarget) -> Unit,
    private val repo: ZIMRepository,
    private val contentId: String,
    private val parentId: String,
    private val onError: (ErrorInfo) -> Unit
) : (String?, SyncTarget) -> Unit {
    override fun invoke(content: String?, sourceType: SyncTarget) {
        if (content == null) {
            // fallback to remote
            instance.launch {
                // A null remote text becomes an empty string, so a successful fetch always gives
                // onContent a string; failures go to onError.
                repo.messageDataSource.getFullContent(
                    SyncMode.REMOTE_ONLY,
                    contentId,
                    parentId,
                    success = { text, target -> onContent(text ?: "", target) },
                    failure = onError
                )
            }
            return // do not call onContent twice
        }
        onContent(content, sourceType)
    }
}
