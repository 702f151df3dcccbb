/*
 * Fetches messages around the replied-to message, then scrolls to it on the main dispatcher.
 */
package app.messages

import android.app.ProgressDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import zim.model.ZIMMessage

class ReplyToMessageLambda(
    private val fragment: MessageFragment,
    private val reply: ZIMMessage,
    private val dialog: Ref.ObjectRef<ProgressDialog>
) {
    suspend operator fun invoke() {
        fragment.messageViewModel.let { vm ->
            val sessionId = fragment.messageViewModel.getSessionId()
            // Load a page of messages starting a little before the replied-to message
            val page = reply.index.toInt() - 15
            // Index 100 gives start 85 and a count of 50; indexes below 15 give negative starts.
            vm.fetchMessages(sessionId, page, 50)
        }

        // Scrolling touches views, so it runs on Main.
        withContext(Dispatchers.Main) {
            ReplyScrollLambda(fragment, reply, dialog)()
        }
    }
}
