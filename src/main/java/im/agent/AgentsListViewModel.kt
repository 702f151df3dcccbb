package im.agent

import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core2.ZohoIMSDK
import java.util.Locale

/**
 * ViewModel for the agent-selection list screen.
 *
 * - Fetches agents for a given [channelId] via [IMClientController.getAgents].
 * - Sorts the result alphabetically by agent name (case-insensitive).
 * - Writes the sorted list to [agents], driving [AgentListAdapter] via [AgentsListFragment].
 * - Does not guard against multiple concurrent fetches.
 */
@StabilityInferred(parameters = 0)
class AgentsListViewModel : ViewModel() {
    /** All agents for the current channel, sorted alphabetically by name. */
    var agents: MutableLiveData<List<AgentModel>> = MutableLiveData()

    fun refresh() {
    }

    lateinit var sessionId: String
    lateinit var channelId: String

    fun fetchAgents() {
        // Mode 0 when the channel's last fetch time is unknown or older than a day, else 2
        var mode = 2
        // With an empty channelId the timestamp check is skipped and mode stays 2.
        if (!TextUtils.isEmpty(channelId)) {
            val date = ZohoIMSDK.instance.eventHub.getChannelName(channelId)
            if (TextUtils.isEmpty(date)) {
                // The first fetch for a channel stores the current time, so later fetches within a
                // day use mode 2.
                ZohoIMSDK.instance.eventHub.setChannelTime(channelId, System.currentTimeMillis().toString())
                mode = 0
            } else {
                // A stored value that is not numeric makes toLong throw.
                val lastFetchedTime = date.toLong()
                // 24 * 60 * 60 * 1000 = 86,400,000 ms. The stamp is rewritten only when mode
                // becomes 0, so the day counts from the last mode-0 fetch.
                if ((System.currentTimeMillis() - lastFetchedTime) > 24 * 60 * 60 * 1000L) {
                    ZohoIMSDK.instance.eventHub.setChannelTime(channelId, System.currentTimeMillis().toString())
                    mode = 0
                } else {
                    mode = 2
                }
            }
        }
        // When no client controller is available, nothing is fetched and agents keeps its previous
        // value.
        ZohoIMSDK.instance.imClientInterface.responseLoader?.loadPage(
            mode,
            0,
            100,
            channelId,
            ZohoIMSDK.instance.serviceOrgId!!,
            { agentList, _ ->
                agentList.forEach {
                    // Agents are cached by zuid before sorting. A repeated zuid keeps the last
                    // entry.
                    ZohoIMSDK.instance.cacheMap.put(it.zuid, it)
                }
                val sortedList = agentList.sortedWith(AgentNameComparator())
                agents.value = sortedList.toMutableList()
            },
            NoOpErrorCallback
        )
    }

    /** Sorts agents alphabetically by name, ignoring case. */
    private class AgentNameComparator : Comparator<AgentModel> {
        /**
         * Names that match ignoring case compare equal, and sortedWith keeps their original order.
         */
        override fun compare(left: AgentModel, right: AgentModel): Int = compareValues(left.name.lowercase(Locale.getDefault()), right.name.lowercase(Locale.getDefault()))
    }

    /**
     * No-op fetch error callback.
     *
     * Fetch failures do not surface a UI error in this list.
     */
    private object NoOpErrorCallback : ((Int, String) -> Unit) {
        override fun invoke(errorCode: Int, errorMessage: String) {
        }
    }
}
