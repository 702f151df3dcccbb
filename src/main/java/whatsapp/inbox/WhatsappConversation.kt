/*
 * Immutable value for one conversation: contact, preview text, last activity, unread count, agent,
 * status and the record it maps to.
 */
package whatsapp.inbox

data class WhatsappConversation(
    val conversationId: String,
    val contactName: String,
    val preview: String,
    val lastActiveTime: String,
    val unreadCount: Int,
    val agentId: String,
    val mappedModule: String,
    val mappedRecordId: String,
    val mappedRecordName: String,
    val contactExtId: String,
    val actorId: String,
    val status: String,
)
