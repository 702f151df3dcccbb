package zim.repository

import sync2.SyncTarget
import zim.model.ZIMChannel

/**
 * Callback invoked with cached channels. Delivers them locally, then merges them
 * with remote results and delivers the combined list.
 */
class ChannelLoadCallback(
    private val onChannelsLoaded: (List<ZIMChannel>, SyncTarget) -> Unit,
    private val repository: ZIMRepository,
    private val query: ChannelQuery,
    private val channelIds: List<String>,
    private val sourceId: String,
    private val onError: (ErrorInfo) -> Unit,
) : (List<ZIMChannel>, SyncTarget) -> Unit {
    override fun invoke(cachedChannels: List<ZIMChannel>, target: SyncTarget) {
        // The copy keeps the caller's list unmodified. The LOCAL delivery gets its own copy, so
        // a LOCAL receiver holding it does not see the later merge.
        val channels = ArrayList(cachedChannels)
        onChannelsLoaded(ArrayList(channels), SyncTarget.LOCAL)

        repository.fetchChannels(query, channelIds, sourceId, ArrayList(), null, { remoteChannels, _ ->
            // Replace cached entries that have the same id as a remote one
            for (ch in remoteChannels) {
                // For example, cached [a, b] and remote [b', c] become [a, b', c]. Remote entries
                // always end up after the surviving cached ones.
                channels.removeAll { it.id == ch.id }
            }
            channels.addAll(remoteChannels)
            onChannelsLoaded(channels, SyncTarget.REMOTE)
        }, onError)
    }
}
