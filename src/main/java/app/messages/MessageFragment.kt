/*
 * A fragment that runs chat actions and handles the result of an attachment picker. Button
 * handlers launch coroutines in lifecycleScope that call into messageViewModel on Dispatchers.IO.
 * Loading more messages and syncing the session also run a follow-up step on the main thread. An
 * attachment result is either sent directly or passed to the SDK's screen host through
 * openDetails, and the pending message is then cleared on the main thread. messageViewModel is
 * lateinit, so it must be assigned before any of these handlers run.
 */
package app.messages

import android.content.Intent
import android.text.SpannableString
import android.view.View
import android.widget.MultiAutoCompleteTextView
import androidx.lifecycle.lifecycleScope
import app.core2.ZohoIMSDK
import attachment.UiUtils
import im.model.Attachment
import im.model.IMMessageAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MessageFragment : MessageFragmentActivation() {

    lateinit var messageViewModel: MessageViewModel

    private var progressBar: View? = null

    // Retry actions handed to the session error states
    private val retryOnSessionError: () -> Unit = ::onDefaultSessionErrorRetryClicked

    private val retryOnNetworkError: () -> Unit = ::onDefaultSessionErrorRetryClicked

    private val retryOnLoadError: () -> Unit = ::onDefaultSessionErrorRetryClicked

    // Completes '#' tags typed in the compose box
    private val hashTokenizer = object : MultiAutoCompleteTextView.Tokenizer {
        // Scans forward from the cursor to the first space, or to the end of the text. For
        // example, in "#abc def" with the cursor at 1 this returns 4.
        override fun findTokenEnd(text: CharSequence, cursor: Int): Int {
            var index = cursor
            val length = text.length
            while (index < length) {
                if (text[index] == ' ') {
                    return index
                }
                index++
            }
            return length
        }

        // Walks back to the character just after the nearest '#'. In "hi #ta" with the cursor at
        // 6, start stops at 4 because text[3] is '#'. With no '#' before the cursor, start reaches
        // 0 and the cursor itself is returned, which gives an empty token.
        override fun findTokenStart(text: CharSequence, cursor: Int): Int {
            var start = cursor
            while (start > 0 && text[start - 1] != '#') {
                start--
            }
            return if (start >= 1 && text[start - 1] == '#') start else cursor
        }

        // Trims the chosen text and adds one space so the user can keep typing. The result is
        // built from a String, so any spans on the input are not kept.
        override fun terminateToken(text: CharSequence): CharSequence {
            val trimmed = text.toString().trim()
            return SpannableString("$trimmed ")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        lifecycleScope.launch {
            // If data is null, both extras are null and the text falls back to "", so nothing is
            // sent.
            val attachment: Attachment? = data?.getParcelableExtra("KEY_ATTACHOBJ")
            val saveName = attachment?.fileName
            val textMessage = data?.getStringExtra("attachmentText") ?: ""

            if (saveName != null) {
                val client = ZohoIMSDK.getInstance().imClientInterface.screenHost
                // A missing host or an active host both take the direct send path on IO. Only an
                // inactive host takes the openDetails route below.
                if (client == null || client.isActive()) {
                    withContext(Dispatchers.IO) {
                        sendAttachmentMessage(textMessage, saveName, attachment)
                    }
                } else {
                    // Client not ready: send here, then hand the result to the client
                    val selectedMessage = messageViewModel.getPendingMessage()
                    // This cannot be null, because saveName is non-null only when attachment is
                    // non-null.
                    val fileId = attachment!!.fileNameHash
                    // Builds the attachment from the name and hash. The MIME type comes from the
                    // name, while the size (narrowed to Int) and the local path come from the
                    // hash.
                    val att = Attachment(
                        saveName,
                        UiUtils.getMimeType(saveName),
                        UiUtils.getFileSize(fileId).toInt(),
                        UiUtils.getLocalAttachmentPath(fileId)
                    )

                    // The returned id is what openDetails receives as the message id.
                    val messageId = fetchRecords(textMessage, att)

                    ZohoIMSDK.getInstance().imClientInterface.screenHost?.openDetails(
                        messageId,
                        textMessage,
                        selectedMessage?.let { IMMessageAdapter(it).toCurrentMessage() },
                        UiUtils.getLocalAttachmentPath(fileId),
                        saveName,
                        UiUtils.getFileSize(fileId),
                        UiUtils.getMimeType(saveName)
                    )
                }
            }

            // A result without an attachment (saveName is null) leaves the pending message as it
            // is.
            withContext(Dispatchers.Main) {
                if (saveName != null) {
                    progressBar?.visibility = View.GONE
                    // The pending message is cleared only after openDetails has read it.
                    messageViewModel.setPendingMessage(null)
                }
            }
        }
    }

    fun onBlockUserClicked() {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                messageViewModel.blockUser()
            }
        }
    }

    private fun onDefaultSessionErrorRetryClicked() {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                messageViewModel.handleSessionStatus()
            }
        }
    }

    fun onEndChatClicked() {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                messageViewModel.endChat()
            }
        }
    }

    fun onLoadInbetween(start: Int, end: Int) {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                messageViewModel.loadInBetween(messageViewModel.getChatId(), start, end)
            }
        }
    }

    fun onLoadMore() {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                messageViewModel.loadMoreMessages(messageViewModel.getChatId())
                withContext(Dispatchers.Main) {
                    // Runs only after loadMoreMessages returns, and is switched to the main
                    // thread.
                    messageViewModel.onMoreMessagesLoaded()
                }
            }
        }
    }

    /** Syncs the session's messages on IO, then redraws its status. */
    fun updateSessionState() {
        lifecycleScope.launch(Dispatchers.IO) { updateStatus() }
    }

    private suspend fun updateStatus() {
        // Syncs by session id, whereas the loading handlers use the chat id.
        messageViewModel.syncMessages(messageViewModel.getSessionId())
        // Back on the main thread once the view model has finished
        withContext(Dispatchers.Main) {
            refreshStatus()
        }

    }

    companion object {
        fun newInstance(): MessageFragment = MessageFragment()
    }
}
