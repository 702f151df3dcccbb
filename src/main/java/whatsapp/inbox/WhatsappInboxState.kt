/*
 * Holds one immutable snapshot of the inbox screen: channels and the selected one, view and filter
 * choices, search text, loaded conversations, agents and a loading flag.
 */
package whatsapp.inbox

import org.json.JSONArray

data class WhatsappInboxState(
    val channels: List<WhatsappChannel> = emptyList(),
    val selectedChannel: WhatsappChannel? = null,
    val conversationView: String = "MINE",
    val selectedAgentId: String? = null,
    val selectedStatus: String? = null,
    val searchQuery: String = "",
    val conversations: List<WhatsappConversation> = emptyList(),
    val agents: JSONArray = JSONArray(),
    val isLoading: Boolean = false
)
