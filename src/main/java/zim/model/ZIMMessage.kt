/*
 * Message record with text, sender, direction, ordering index and delivery status, plus optional
 * attachment, layouts, location, actions and a nested replied-to message of the same type.
 */
package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name below is used in place of the Kotlin name; status and type fall back to UNKNOWN
 * when missing from input.
 */
@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMMessage")
data class ZIMMessage(
    val id: String,
    val sessionId: String,
    val displayMessage: String,
    val createdTime: String,
    val statusUpdatedTime: String,
    val actor: Actor,
    val direction: MessageDirection,
    val index: Long,
    val replyToMessage: ZIMMessage?,
    val attachment: ZIMAttachment?,
    val fullContentURL: String?,
    val contentType: String,
    val status: MessageStatus = MessageStatus.UNKNOWN,
    val info: ZimInformation?,
    val externalInfo: ZIMExternalInformation?,
    val location: ZIMLocation?,
    val layout: ZIMLayout?,
    val template: ZIMTemplateLayout?,
    val meta: Array<ZIMMeta>?,
    val isRead: Boolean,
    val type: ZIMMessageType = ZIMMessageType.UNKNOWN,
    val action: ZIMAction?,
    val kind: String
) {

    /**
     * This empty companion only gives a target for companion extension functions.
     */
    companion object
}
