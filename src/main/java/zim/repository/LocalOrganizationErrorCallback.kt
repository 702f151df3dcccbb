/*
 * Handles a failed local organization lookup by retrying remotely in a coroutine launched on
 * instance. The first remote organization's id and source go to onFound. An empty remote list
 * yields an error built from tag, and fetch failures pass straight to onError.
 */
package zim.repository

import kotlinx.coroutines.launch
import sync2.SyncMode
import sync2.SyncTarget
import zim.model.ZIMOrganization

class LocalOrganizationErrorCallback(
    private val repo: ZIMRepository,
    private val onFound: (String, SyncTarget) -> Unit,
    private val onError: (ErrorInfo) -> Unit,
    private val tag: String
) : (ErrorInfo) -> Unit {
    /**
     * localError is never read, so callers learn only the remote outcome, and invoke returns
     * before either callback fires.
     */
    override fun invoke(localError: ErrorInfo) {
        // Try remote
        instance.launch {
            repo.organizationsDataSource.fetchChannels(
                SyncMode.REMOTE_ONLY,
                onSuccess = { remoteOrgs: List<ZIMOrganization>, remoteSource: SyncTarget ->
                    val org = remoteOrgs.firstOrNull()
                    if (org != null) {
                        onFound(org.id, remoteSource)
                    } else {
                        onError(
                            (
                                ErrorFactory.remoteMessage(
                                    tag,
                                    "No organizations available remotely"
                                )
                            )
                        )
                    }
                },
                onFailure = { remoteError: ErrorInfo ->
                    onError(remoteError)
                }
            )
        }
    }
}
