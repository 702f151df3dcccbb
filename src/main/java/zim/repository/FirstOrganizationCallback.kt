/*
 * Reduces a list of organizations to one organization id. A non-empty list sends its first entry's
 * id and source to onFound. An empty list starts a remote-only fetch through the repository's
 * organizations data source, which reports the first remote organization the same way. If the
 * remote list is also empty, onError gets an error built from tag; if the fetch fails, its error
 * is passed to onError unchanged.
 */
package zim.repository

import kotlinx.coroutines.launch
import sync2.SyncMode
import sync2.SyncTarget
import zim.model.ZIMOrganization

class FirstOrganizationCallback(
    private val onFound: (String, SyncTarget) -> Unit,
    private val repo: ZIMRepository,
    private val onError: (ErrorInfo) -> Unit,
    private val tag: String
) : (List<ZIMOrganization>, SyncTarget) -> Unit {
    override fun invoke(organizations: List<ZIMOrganization>, source: SyncTarget) {
        if (organizations.isNotEmpty()) {
            val organization = organizations.first()
            onFound(organization.id, source)
        } else {
            // Fallback to remote
            instance.launch {
                // This runs inside a coroutine launched on instance, so invoke returns before
                // onFound or onError fires on this path.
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
}
