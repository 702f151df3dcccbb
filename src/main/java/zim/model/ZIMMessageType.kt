/*
 * Serializable set of message kinds, and kotlinx encodes each constant by its name.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMMessageType")
enum class ZIMMessageType {
    TEXT,
    INFO,
    ATTACHMENT,
    LOCATION,
    LAYOUT,
    TEMPLATE,
    EXTERNAL_INFO,
    ACTION,
    UNKNOWN
}
