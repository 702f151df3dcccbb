package api2

import remote.AttachmentService
import sync2.ErrorResult
import sync2.SuccessResult
import sync2.SyncMode
import sync2.SyncTarget
import zim.model.ZIMChannel
import zim.repository.ErrorFactory
import zim.repository.ErrorInfo
import zim.repository.StatusFilter
import zim.repository.ZimFetchRange
import zim.repository.identity

/**
 * Serves channels from localRepo, remoteRepo or both, depending on the SyncMode flags, and reports
 * results only through the callbacks.
 */
class ChannelRepositoryImpl(
    private val localRepo: RemoteService,
    private val remoteRepo: RecordRepository
) : AttachmentService {

    override suspend fun fetchProfile(
        dataAccessType: SyncMode,
        id: String,
        onSuccess: (ZIMChannel, SyncTarget) -> Unit,
        onFailure: (ErrorInfo) -> Unit
    ) {
        val functionName = "getChannel"

        // The local read runs first, so with both modes set the callbacks can fire twice, once per
        // source.
        if (dataAccessType.isLocal) {
            try {
                val result = localRepo.fetchItem(id)
                // A null local result throws at the !! and is reported through onFailure as a
                // local error.
                onSuccess(identity(result!!), identity(SyncTarget.LOCAL))
            } catch (e: Throwable) {
                onFailure(identity(ErrorFactory.localThrowable(functionName, e)))
            }
        }

        // Local success or failure never stops the remote read; only a mode without isRemote
        // returns here.
        if (!dataAccessType.isRemote)
            return

        try {
            val result = remoteRepo.getRecords(id)
            // A result that is neither SuccessResult nor ErrorResult triggers no callback at all.
            if (result is SuccessResult)
                onSuccess(identity(result.data), identity(SyncTarget.REMOTE))
            else if (result is ErrorResult)
                onFailure(identity(result.error))
        } catch (e: Throwable) {
            onFailure(identity(ErrorFactory.remoteThrowable(functionName, e)))
        }
    }

    override suspend fun listProfiles(
        dataAccessType: SyncMode,
        filter: StatusFilter,
        idsOfValidChannels: List<String>?,
        modifiedAfter: String?,
        range: ZimFetchRange?,
        onSuccess: (List<ZIMChannel>, Boolean, SyncTarget) -> Unit,
        onFailure: (ErrorInfo) -> Unit
    ) {
        val functionName = "getChannels"

        // This failure does not return, so the local load below still runs and onSuccess may
        // follow this onFailure.
        if (dataAccessType.isLocal && (range != null || modifiedAfter != null)) {
            onFailure(ErrorFactory.localThrowable(functionName, UnsupportedOperationException("Getting local data with 'range' or 'modifiedAfter' is not supported")))
        }

        if (dataAccessType.isLocal) {
            try {
                // Local results always report false for the Boolean flag.
                localRepo.loadItems(filter, idsOfValidChannels).also { channels ->
                    identity(onSuccess(identity(channels), false, SyncTarget.LOCAL))
                }
            } catch (e: Throwable) {
                onFailure(identity(ErrorFactory.localThrowable(functionName, e)))
            }
        }

        if (!dataAccessType.isRemote)
            return

        try {
            val result = remoteRepo.filterRecords(modifiedAfter, range)
            if (result is SuccessResult) {
                val channels = result.data.first

                // Filtering happens here after the fetch, not in filterRecords.
                val filteredByActivity = when (filter) {
                    StatusFilter.ALL -> channels
                    StatusFilter.ONLY_ACTIVE -> channels.filter { it.isActive }
                }

                // A null list means no restriction, while an empty list drops every channel.
                val filteredByChannels = if (idsOfValidChannels != null) {
                    filteredByActivity.filter { chan ->
                        idsOfValidChannels.contains(chan.id)
                    }
                } else {
                    filteredByActivity
                }

                onSuccess(identity(filteredByChannels), identity(result.data.second), identity(result.sourceType))

                // sync runs only for an unbounded fetch. submitAll gets the unfiltered channels,
                // so if 10 are fetched with ONLY_ACTIVE and 3 are active, the callback gets 3 but
                // all 10 are submitted.
                if (range == null && modifiedAfter == null)
                    localRepo.sync()
                localRepo.submitAll(channels)

            } else if (result is ErrorResult) {
                onFailure(identity(result.error))
            }
        } catch (e: Throwable) {
            onFailure(identity(ErrorFactory.remoteThrowable(functionName, e)))
        }
    }

}
