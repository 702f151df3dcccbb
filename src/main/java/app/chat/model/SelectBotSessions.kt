/*
 * Holds one bot session row as an immutable value, combining message counts, agent and contact
 * activity times and a nullable meta string. Equality, hashing and copy come from the data class
 * and cover all nineteen constructor fields.
 */
package app.chat.model

data class SelectBotSessions (
    val channelId: String,
    val status: String,
    val createdTime: String,
    val lastActiveTime: String,
    val agentId: String?,
    val botId: String,
    val actor: String,
    val subject: String?,
    val messagesCount: Long,
    val unreadMessagesCount: Long,
    val id: String,
    val replyStatus: String,
    val integrationServiceId: String,
    val contactId: String,
    val agentLastActiveTime: String,
    val contactLastActiveTime: String,
    val meta: String?,
    val kind: String,
    val zohoService: String?
) {
    /**
     * Lists every field in declaration order, one per line; agentId, subject, meta and zohoService
     * print as the text null when absent.
     */
    override fun toString(): String = """
  |SelectBotSessions [
  |  channelId: $channelId
  |  status: $status
  |  createdTime: $createdTime
  |  lastActiveTime: $lastActiveTime
  |  agentId: $agentId
  |  botId: $botId
  |  actor: $actor
  |  subject: $subject
  |  messagesCount: $messagesCount
  |  unreadMessagesCount: $unreadMessagesCount
  |  id: $id
  |  replyStatus: $replyStatus
  |  integrationServiceId: $integrationServiceId
  |  contactId: $contactId
  |  agentLastActiveTime: $agentLastActiveTime
  |  contactLastActiveTime: $contactLastActiveTime
  |  meta: $meta
  |  kind: $kind
  |  zohoService: $zohoService
  |]
  """.trimMargin()
}
