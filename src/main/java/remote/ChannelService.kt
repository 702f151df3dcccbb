package remote

import sync2.SyncMode
import sync2.SyncTarget
import zim.model.ZIMOrganization
import zim.repository.ErrorInfo

/** The source of the chat organizations (ZIMRepository.getAllOrganizations): local, remote or both. */
interface ChannelService {
    suspend fun fetchChannels(
        dataAccessType: SyncMode,
        onSuccess: (fetchedChannels: List<ZIMOrganization>, source: SyncTarget) -> Unit,
        onFailure: (error: ErrorInfo) -> Unit
    )
}
