/*
 * Serves bot lists to callers through a local data source and a remote repository, reporting
 * results through onSuccess and onFailure callbacks instead of return values. Depending on the
 * mode or on the ids given, a call reads local storage, the remote side, or both, so onSuccess can
 * fire twice: local data first, then remote data. A successful remote page is handed to the caller
 * first and then written into local storage. Exceptions are caught and turned into ErrorInfo
 * through ErrorFactory.
 */
package app.bots

import zim.model.ZIMBot as Bot
import zim.repository.ErrorFactory
import zim.repository.ErrorInfo
import zim.repository.ZimFetchRange as FetchRange
import remote.ListingService
import sync2.BaseResult
import sync2.ErrorResult
import sync2.SuccessResult
import sync2.SyncMode
import sync2.SyncTarget

class BotsRepositoryImpl(
    private val localRepository: BotsDataSource,
    private val remoteRepository: BotsRemoteRepository
) : ListingService {
    override suspend fun getAllBots(
        dataAccessType: SyncMode,
        modifiedAfter: String?,
        range: FetchRange?,
        onSuccess: (items: List<Bot>, hasMore: Boolean, elementType: SyncTarget) -> Unit,
        onFailure: (error: ErrorInfo) -> Unit
    ) {
        // Used only to label errors built by ErrorFactory.
        val functionName = ::getAllBots.name

        // Local and remote flags are checked separately, so a mode with both set gets a local
        // callback and then a remote one. This local read sits outside the try, so an exception
        // from it reaches the caller rather than onFailure.
        if (dataAccessType.isLocal) {
            val localDataList = localRepository.getAllBots()
            onSuccess(
                localDataList,
                false,
                SyncTarget.LOCAL
            )
        }

        if (!dataAccessType.isRemote) {
            return
        }

        try {
            // The result pairs the bot list with a flag telling whether more items follow, which
            // is passed on as hasMore.
            val baseResult: BaseResult<Pair<List<Bot>, Boolean>> =
                remoteRepository.getBots(range, modifiedAfter, null)
            when (baseResult)  {
                is SuccessResult -> {
                    val botsPage = baseResult.data
                    // The source type comes from the result itself. After the callback, local
                    // storage is cleared and refilled with only this page's bots.
                    onSuccess(
                        botsPage.first,
                        botsPage.second,
                        baseResult.sourceType
                    )
                    //  delete all bots
                    localRepository.clearBots()
                    //  store all
                    localRepository.insertBotsList(botsPage.first)
                }
                is ErrorResult -> {
                    onFailure(baseResult.error)
                }
            }
        } catch (e: Throwable) {
            // Exceptions from onSuccess or from the local clear and insert also land here and are
            // reported as remote errors.
            onFailure(ErrorFactory.remoteThrowable(functionName = functionName, e))
        }
    }

    override suspend fun getLocalBotsList(
        list: List<String>?,
        onSuccess: ( items: List<Bot>, elementType: SyncTarget) -> Unit,
        onFailure: (error: ErrorInfo) -> Unit
    ) {
        val functionName = ::getLocalBotsList.name
        try {
            // Local errors are labelled with localThrowable, unlike the remote paths.
            val localBots = localRepository.getBotsByIds(list)
            onSuccess(localBots, SyncTarget.LOCAL)
        } catch (e: Throwable) {
            onFailure(ErrorFactory.localThrowable(functionName = functionName, e))
        }
    }

    override suspend fun getRemoteBotsList(
        list: List<String>?,
        onSuccess: (items: List<Bot>, elementType: SyncTarget) -> Unit,
        onFailure: (error: ErrorInfo) -> Unit
    ) {
        val functionName = ::getRemoteBotsList.name
        try {
            // Only ids are sent; range and modifiedAfter are null.
            val baseResult: BaseResult<Pair<List<Bot>, Boolean>> =
                remoteRepository.getBots(null, null, list)
            when (baseResult)  {
                is SuccessResult -> {
                    val botsPage: Pair<List<Bot>, Boolean> = baseResult.data
                    // The elementType is fixed to REMOTE here. As in getAllBots, the local store
                    // is cleared and replaced by the fetched bots.
                    onSuccess(
                        botsPage.first,
                        SyncTarget.REMOTE
                    )
                    //  delete all bots
                    localRepository.clearBots()
                    //  store all
                    localRepository.insertBotsList(botsPage.first)
                }
                is ErrorResult -> {
                    onFailure(baseResult.error)
                }
            }
        } catch (e: Throwable) {
            onFailure(ErrorFactory.remoteThrowable(functionName = functionName, e))
        }
    }

    override suspend fun getBotsList(
        botIds: List<String>?,
        onSuccess: (elements: List<Bot>, elementType: SyncTarget) -> Unit,
        onFailure: (error: ErrorInfo) -> Unit
    ) {
        // Errors from this method carry the getAllBots name.
        val failFunctionName = ::getAllBots.name
        try {
            //  get local bots
            val localBots = localRepository.getBotsByIds(botIds)
            onSuccess(localBots, SyncTarget.LOCAL)
            if (botIds != null) {
                // For example, with ids [a, b, c], finding 3 bots locally ends the call, while
                // finding 2 fetches all three remotely. A null id list always goes on to the
                // remote fetch.
                if (localBots.size == botIds.size) return
            }
            //  for remote bots
            try {
                val baseResult = remoteRepository.getBots(null, null, botIds)
                when (baseResult)  {
                    is SuccessResult -> {
                        val botsPage: Pair<List<Bot>, Boolean> = baseResult.data
                        onSuccess(
                            botsPage.first,
                            SyncTarget.REMOTE
                        )
                        //  store all
                        localRepository.insertBotsList(botsPage.first)
                    }
                    is ErrorResult -> {
                        onFailure(baseResult.error)
                    }
                }
            } catch (e: Throwable) {
                // Catches failures in the remote step. The outer catch covers the local read, but
                // both build a remote error.
                onFailure(ErrorFactory.remoteThrowable(functionName = failFunctionName, e))
            }
        } catch (e: Throwable) {
            onFailure(ErrorFactory.remoteThrowable(functionName = failFunctionName, e))
        }
    }

    override suspend fun getBotsAgentList(
        itemId: String,
        onSuccess: (bots: List<Bot>) -> Unit,
        onFailure: (error: ErrorInfo) -> Unit
    ) {
        val functionName = ::getAllBots.name
        try {
            // Reads only local storage; the remote repository is never consulted here.
            val bots = localRepository.getBotsByFilter(itemId)
            onSuccess(bots)
        } catch (e: Throwable) {
            onFailure(ErrorFactory.remoteThrowable(functionName, e))
        }
    }
}
