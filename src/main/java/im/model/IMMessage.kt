/*
 * Immutable chat message record with optional reply, attachment and layout data; status and type
 * default to UNKNOWN when omitted.
 */
package im.model

data class IMMessage(
    val id: String,
    val sessionId: String,
    val displayMessage: String,
    val createdTime: String,
    val statusUpdatedTime: String,
    val actor: Actor,
    val direction: Direction,
    val index: Long,
    val replyToMessage: IMMessage?,
    val attachment: IMAttachment?,
    val fullContentURL: String?,
    val contentType: String,
    val status: MessageStatus = MessageStatus.UNKNOWN,
    val info: IMInformation?,
    val externalInfo: IMExternalInformation?,
    val location: IMLocation?,
    val layout: IMLayout?,
    val template: IMTemplateLayout?,
    val meta: Array<IMMeta>?,
    val isRead: Boolean,
    val type: MessageType = MessageType.UNKNOWN,
    val kind: String,
)
