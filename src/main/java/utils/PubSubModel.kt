package utils

import im.pubsub.PubSubType
import java.io.Serializable

/** One pubsub event as it is broadcast to the chat screens: its kind and its payload. */
data class PubSubModel(val type: PubSubType, val data: Any?) : Serializable
