/*
 * Assigns an agent to a conversation, checking access against a freshly fetched copy of that
 * conversation.
 */
package whatsapp.inbox

import app.notes.JsonUtils.getStringOrEmpty
import org.json.JSONObject

suspend fun assignAgentSuspend(viewModel: WhatsappInboxViewModel, conversation: WhatsappConversation, json: JSONObject) {
    val fresh = viewModel.repository.fetchConversation(conversation.conversationId)
    // If either check fails, the function returns without assigning and without reporting
    // anything.
    if (!viewModel.canUseWhatsapp() || !viewModel.matchesFilter(fresh)) return
    viewModel.repository.assignAgent(sessionId = conversation.conversationId, agentId = json.getStringOrEmpty("zuid"))
}
