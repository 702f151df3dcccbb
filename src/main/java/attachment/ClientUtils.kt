/*
 * Bridges chat messages and host callbacks: it copies message text to the system clipboard and
 * forwards event bundles to the SDK's action handler. Copying first writes the display text at
 * once. It may then overwrite that clip with fetched full content on a background coroutine, or
 * with a map link for location messages. Both event methods tag each bundle with the service org
 * id before handing it over.
 */
package attachment

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.TextUtils
import app.core2.ZohoIMSDK
import im.model.IMMeta
import im.model.MessageType
import im.model.IMMessage
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ClientUtils {

    /**
     * Wraps the callback-based fetch as a suspend call. It returns the fetched text, or an empty
     * string when the fetch fails or yields empty text, so callers test for emptiness rather than
     * catch errors.
     */
    suspend fun getMessageFullContent(message: IMMessage): String {
        var messageContent = ""
        // Suspends until the fetch reports either the text or a failure
        suspendCoroutine<Int> { continuation ->
            ZohoIMSDK.getInstance().fetchMessage(message.sessionId, message.id, { text, _ ->
                if (!TextUtils.isEmpty(text)) {
                    if (text != null) {
                        messageContent = text
                    }
                }
                // The resumed value is ignored; resuming only releases the suspension, and each
                // callback resumes once because a second resume would throw.
                continuation.resume(1)

            }, {
                continuation.resume(1)
            })
        }
        return messageContent
    }

    /**
     * Sends result code 2 with the contact id and org id; nothing is sent when no action handler
     * is set.
     */
    fun sendContactEvent(contactId: String) {
            val params = Bundle()
            params.putString("contactId", contactId)
            params.putString("serviceOrgId", ZohoIMSDK.getInstance().serviceOrgId)
            ZohoIMSDK.getInstance().imClientInterface.actionHandler?.onResult(2, params)
    }

    /**
     * Copies each meta name and value into the bundle, so a repeated name keeps its last value.
     * serviceOrgId is written after the loop and wins over a meta of that name. A null array sends
     * nothing; an empty one sends only serviceOrgId, under code 1.
     */
    fun sendEventParams(params: Array<IMMeta>?) {
        if (params != null) {
            val eventParams = Bundle()
            for (item in params) {
                eventParams.putString(item.name, item.value)
            }
            eventParams.putString("serviceOrgId", ZohoIMSDK.getInstance().serviceOrgId)
            ZohoIMSDK.getInstance().imClientInterface.actionHandler?.onResult(1, eventParams)
        }
    }

    fun copyMessageText(message: IMMessage?) {
        if (message != null) {
            var copyMessage = message.displayMessage
            val context = ZohoIMSDK.getInstance().appContext
            val dataManager = context?.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager
            var dataCopy = ClipData.newPlainText("KEY_IM_COPY", copyMessage)
            dataManager.setPrimaryClip(dataCopy)
            // The display text is already on the clipboard. The full-content fetch runs off the
            // main thread and replaces the clip only with non-empty text, so a failed fetch leaves
            // the display text in place.
            if (!TextUtils.isEmpty(message.fullContentURL)) {
                MainScope().launch {
                    withContext(Dispatchers.Default) {
                        val fullContent = getMessageFullContent(message)
                        if (!TextUtils.isEmpty(fullContent)) {
                            copyMessage = fullContent
                            dataCopy = ClipData.newPlainText("KEY_IM_COPY", copyMessage)
                            dataManager.setPrimaryClip(dataCopy)
                        }
                    }
                }
            }
            // Location messages replace the clip with a map place link made from latitude and
            // longitude; for example, 12.5 and 77.6 give a link ending in 12.5,77.6.
            if (message.type == MessageType.LOCATION) {
                val lat = message.location?.latitude
                copyMessage = "https://www.google.com/maps/place/" + lat + "," + message.location?.longitude
                dataCopy = ClipData.newPlainText("KEY_IM_COPY", copyMessage)
                dataManager.setPrimaryClip(dataCopy)
            }
        }
    }

}
