package im.pubsub

import attachment.Utils
import zim.model.ZimMessage

/**
 * Broadcasts the message meta for the response type once a message arrives.
 */
class MessageRefreshLambda(
    private val response: IMMessageHandler.GetPubSubResponse,
    private val meta: PubSubPayloadParser.MessageMetaObj
) : (ZimMessage) -> Unit {
    /**
     * The received message is ignored; only the type and meta captured at construction are
     * broadcast.
     */
    override fun invoke(message: ZimMessage) {
        Utils.broadcastPubSubEvent(response.getTypeValue(), meta)
    }
}
