/*
 * Fetches the agent list from the view model's repository as raw JSON.
 */
package whatsapp.inbox

import org.json.JSONArray

suspend fun loadAgentsSuspend(viewModel: WhatsappInboxViewModel): JSONArray = viewModel.repository.fetchAgents()
