package zim.repository

import sync2.SyncMode
import sync2.SyncTarget
import zim.model.ZIMChannel

/**
 * Both callbacks and appUtils, even when null, go to listProfiles unchanged.
 */
suspend fun getChannels(
    repo: ZIMRepository,
    appUtils: ZimFetchRange?,
    query: ChannelQuery,
    ids: List<String>,
    filter: String,
    onSuccess: (List<ZIMChannel>, hasMore: Boolean?, from: SyncTarget) -> Unit,
    onError: (ErrorInfo) -> Unit
) {
    // Local data is only read along with the remote data when no app utils are given
    val mode = when (appUtils) {
        null -> SyncMode.LOCAL_AND_REMOTE
        else -> SyncMode.REMOTE_ONLY
    }
    // Apart from choosing the mode, this function adds no handling of its own.
    val attachmentApi = repo.channelDataSource
    attachmentApi.listProfiles(
        mode,
        query,
        ids,
        filter,
        appUtils,
        onSuccess,
        onError
    )
}
