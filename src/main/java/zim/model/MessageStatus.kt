/*
 * Serializable enum of message states; entries carry no @SerialName, so each encodes as its
 * constant name, which matches its label.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMMessageStatus")
enum class MessageStatus(val label: String) {
    DELETED("DELETED"),
    SAVED("SAVED"),
    QUEUED("QUEUED"),
    DELIVERED("DELIVERED"),
    READ("READ"),
    FAILED("FAILED"),
    DEvalED("DEvalED"),
    SENT("SENT"),
    UNKNOWN("UNKNOWN");
}
