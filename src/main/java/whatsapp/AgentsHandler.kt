/*
 * Serves agent lookups for the chat screens from a map of agents keyed by zuid, filled from the
 * service's list of active confirmed users. fetchBatch, loadPage and fetchSection do their network
 * work inside FsmImSdkManager.runBg, and every load replaces the whole map. loadPage and
 * fetchSection deliver success through runUi, while fetchBatch calls back on the background
 * thread. Photos for the returned zuids are cached before success is reported. Errors reach
 * onFailure with code 0 and the exception message, or a localized fallback if the message is null.
 */
package whatsapp

import ai.assist.ResponseLoader
import app.notes.DataFormatter
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.remote.Remote
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import im.agent.AgentModel
import org.json.JSONArray

class AgentsHandler : ResponseLoader {

    companion object {
        private const val TAG = "AgentsHandler"
    }

    /**
     * Keyed by zuid, in the server's list order. It is cleared and refilled by each loadAgents, so
     * it holds only the latest fetch.
     */
    private val agents: MutableMap<String, AgentModel> = LinkedHashMap()

    override fun fetchBatch(
        depth: Int,
        list: List<String>,
        serviceOrgId: String,
        onSuccess: (Map<String, AgentModel>, Int) -> Unit,
        onFailure: (Int, String?) -> Unit
    ) {
        FsmImSdkManager.runBg {
            try {
                // With an empty map and a requested zuid the server does not return, this load and
                // the one below both run, so there are two network calls.
                if (agents.isEmpty()) loadAgents()
                val missingZuids = list.filterNot { agents.containsKey(it) }
                if (missingZuids.isNotEmpty()) loadAgents()
                // Zuids still unknown after reloading are dropped. For example, a request for
                // ["a","b"] when only "a" exists yields a map with the single entry "a".
                val result = list.mapNotNull { zuid -> agents[zuid]?.let { agent -> zuid to agent } }.toMap()
                ImAgentPhotoCache.cachePhotos(list)
                onSuccess(result, 1)
            } catch (e: Exception) {
                onFailure(0, e.message ?: StringUtils.getStringValue(FSM.getContext(), R.string.whatsapp_info_failed_fetch_agents))
            }
        }
    }

    override fun loadPage(
        depth: Int,
        i: Int,
        i2: Int,
        channelId: String,
        serviceOrgId: String,
        onSuccess: (List<AgentModel?>, Int) -> Unit,
        onFailure: (Int, String?) -> Unit
    ) {
        FsmImSdkManager.runBg {
            try {
                val list = loadAgents()
                ImAgentPhotoCache.cachePhotos(list.map { it.zuid })
                // The agent list takes the page on the main thread (its LiveData's setValue).
                FsmImSdkManager.runUi { onSuccess(list, 1) }
            } catch (e: Exception) {
                onFailure(0, e.message ?: StringUtils.getStringValue(FSM.getContext(), R.string.whatsapp_info_failed_fetch_agents))
            }
        }
    }

    override fun refreshPage(
        depth: Int, i: Int, i2: Int,
        channelId: String, serviceOrgId: String,
        onSuccess: (List<AgentModel?>, Int) -> Unit,
        onFailure: (Int, String?) -> Unit
    ) {
        // Answers at once with an empty list and does no network call.
        onSuccess(emptyList(), 1)
    }

    override fun fetchSection(
        depth: Int, agentZuid: String,
        onSuccess: (AgentModel?, Int) -> Unit,
        onFailure: (Int, String?) -> Unit
    ) {
        // A cached agent is returned on the caller's thread, and the return skips the background
        // reload.
        agents[agentZuid]?.let { onSuccess(it, 1); return }
        FsmImSdkManager.runBg {
            try {
                loadAgents()
                // An agent still missing after a fresh load is reported as a failure with the
                // no-agents message.
                val agent = agents[agentZuid] ?: throw Exception(StringUtils.getStringValue(FSM.getContext(), R.string.whatsapp_info_no_agents_found))
                ImAgentPhotoCache.cachePhoto(agentZuid)
                // The reply rows set their sender's view with the answer, so it comes on the main thread.
                FsmImSdkManager.runUi { onSuccess(agent, 1) }
            } catch (e: Exception) {
                onFailure(0, e.message ?: StringUtils.getStringValue(FSM.getContext(), R.string.whatsapp_info_failed_fetch_agents))
            }
        }
    }

    // Fetches all active agents and replaces the cached map with them.
    private suspend fun loadAgents(): List<AgentModel> {
        val call = ApiClient.getBaseService().getActiveConfirmedUsers(Remote.getAuthToken(), ZgidProvider.getZgid())
        val response = call?.execute()
        val body = response?.body()
        val model = body?.get("users")
        // A null at any step (the call, the response, the body or the "users" entry) ends in the
        // exception below.
        if (body != null && model != null) {
            // Unparseable JSON gives an empty list, and that still clears the map.
            val agentList = parseAgents(model.toString())
            agents.clear()
            agentList.forEach { agents[it.zuid] = it }
            return agentList
        }
        throw Exception(StringUtils.getStringValue(FSM.getContext(), R.string.whatsapp_info_no_agents_found))
    }

    /**
     * The outer catch turns a malformed array into an empty list, and the inner catch skips one
     * bad element. Elements with an empty zuid are dropped, and missing names or emails default to
     * "". For example, [{"zuid":"7","full_name":"A"},{"full_name":"B"}] yields one agent "7" with
     * an empty email.
     */
    fun parseAgents(s: String): List<AgentModel> {
        return try {
            val jsonArray = JSONArray(s)
            ArrayList<AgentModel>().apply {
                for (i in 0 until jsonArray.length()) {
                    try {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val fullName = DataFormatter.getStringField(jsonObject, "full_name", "")
                        val zuid = DataFormatter.getStringField(jsonObject, "zuid", "")
                        val email = DataFormatter.getStringField(jsonObject, "email", "")
                        if (zuid.isNotEmpty()) {
                            add(AgentModel(zuid, fullName, email))
                        }
                    } catch (e: Exception) {
                        FsmImSdkManager.logError(TAG, "Error parsing agent at index $i", e)
                    }
                }
            }
        } catch (e: Exception) {
            FsmImSdkManager.logError(TAG, "Error parsing agents JSON", e)
            emptyList()
        }
    }
}
