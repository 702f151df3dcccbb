package app.messages

import app.core2.ZohoIMSDK
import alnotor.CannedDataModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Hands the message to the screen host when one is set and not expanded; otherwise sends it through the view model.
class InitiateSessionLambda(
    private val zensaRio: CannedDataModel,
    private val text: String,
    private val fragment: MessageFragment
) {
    suspend operator fun invoke() {
        val im = ZohoIMSDK.getInstance().imClientInterface
        val screenHost = im.screenHost

        // With no host the message is sent through the view model on IO, and the return keeps it
        // out of the host branch.
        if (screenHost == null) {
            withContext(Dispatchers.IO) {
                InitiateSessionSendLambda(fragment, zensaRio, text)()
            }
            return
        }

        // A collapsed host shows the item itself; an expanded one falls through to sending.
        if (!screenHost.isExpanded()) {
            screenHost.onZensaRioSelected(zensaRio, text)
        } else {
            withContext(Dispatchers.IO) {
                InitiateSessionSendLambda(fragment, zensaRio, text)()
            }
        }
    }
}
