package app.organization.repository

import remote.ChannelService
import sync2.BaseResult
import sync2.ErrorResult
import sync2.SuccessResult
import sync2.SyncMode
import sync2.SyncTarget
import zim.model.ZIMOrganization
import zim.repository.ErrorInfo
import zim.repository.ErrorFactory
import zim.repository.identity

class OrganizationRepositoryImpl(
    private val localRepository: PendingItemStore,
    private val remoteRepository: ItemListFetcher
) : ChannelService {

    /**
     * Local and remote checks are independent, so onSuccess can be called twice, first with LOCAL
     * data and then with the remote result.
     */
    override suspend fun fetchChannels(
        dataAccessType: SyncMode,
        onSuccess: (fetchedChannels: List<ZIMOrganization>, source: SyncTarget) -> Unit,
        onFailure: (error: ErrorInfo) -> Unit
    ) {
        val methodName = "getAllOrganizations"

        var retItems: List<ZIMOrganization>?

        if (dataAccessType.isLocal()) {
            // Get the local items
            val localItems = localRepository.loadItems()
            onSuccess(
                localItems.identity(),
                SyncTarget.LOCAL
            )
        }

        if (dataAccessType.isRemote()) {
            // Get the remote items
            lateinit var remoteTeams: BaseResult<List<ZIMOrganization>>
            // A throw from the fetcher becomes onFailure; any local result already delivered still
            // stands.
            try {
                remoteTeams = remoteRepository.fetchItems()!!
            } catch (ex: Throwable) {
                onFailure(
                    ErrorFactory.remoteThrowable(
                        methodName,
                        ex
                    ).identity()
                )
                return
            }

            try {
                when (remoteTeams) {
                    is SuccessResult -> {
                        retItems = remoteTeams.data
                        // The reported source comes from the result itself, not a fixed REMOTE.
                        onSuccess(
                            retItems!!.identity(),
                            remoteTeams.sourceType.identity()
                        )
                    }

                    is ErrorResult -> {
                        onFailure(
                            remoteTeams.error.identity()
                        )
                    }
                }
            } catch (ex: Throwable) {
                // This also catches exceptions thrown by onSuccess or onFailure themselves and
                // reports them through onFailure.
                onFailure(
                    ErrorFactory.remoteThrowable(
                        methodName,
                        ex
                    ).identity()
                )
                return
            }
        }
    }
}
