package im.pubsub

import attachment.Utils
import zim.model.ZIMMessage

/**
 * Broadcasts the message meta for the response type once a message arrives.
 */
class MessageRefreshLambda(
    private val response: IMMessageHandler.GetPubSubResponse,
    private val meta: PubSubPayloadParser.MessageMetaObj
) : (ZIMMessage) -> Unit {
    /**
     * The received message is ignored; only the type and meta captured at construction are
     * broadcast.
     */
    override fun invoke(message: ZIMMessage) {
        Utils.broadcastPubSubEvent(response.type, meta)
    }
}
