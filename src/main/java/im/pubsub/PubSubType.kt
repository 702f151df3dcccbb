/*
 * Lists the four pubsub event kinds, each tied to an event class name string that is also its
 * serialized name, so encoding a constant writes that class name.
 */
package im.pubsub

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.sdk.ui.pubsub.IMPubSubType")
enum class PubSubType(val eventClassName: String) {
    @SerialName("com.zoho.im.client.model.event.IMMessageAddedEvent")
    MESSAGE_ADDED("com.zoho.im.client.model.event.IMMessageAddedEvent"),
    @SerialName("com.zoho.im.client.model.event.IMSessionReadEvent")
    SESSION_READ("com.zoho.im.client.model.event.IMSessionReadEvent"),
    @SerialName("com.zoho.im.client.model.event.IMSessionStatusUpdatedEvent")
    SESSION_UPDATE("com.zoho.im.client.model.event.IMSessionStatusUpdatedEvent"),
    @SerialName("com.zoho.im.client.model.event.IMMessageMetaUpdatedEvent")
    MESSAGE_META_UPDATE("com.zoho.im.client.model.event.IMMessageMetaUpdatedEvent")
}
