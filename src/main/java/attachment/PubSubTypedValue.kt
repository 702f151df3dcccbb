/*
 * A serializable pair of a PubSubType tag and an untyped value.
 */
package attachment

import im.pubsub.PubSubType
import java.io.Serializable

class PubSubTypedValue(
    val type: PubSubType,
    val value: Any?
) : Serializable
