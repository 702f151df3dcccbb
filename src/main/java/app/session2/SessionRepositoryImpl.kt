package app.session2

import kotlinx.coroutines.CoroutineScope
import sync2.ErrorResult
import sync2.SuccessResult
import sync2.SyncMode
import sync2.SyncTarget
import zim.model.ZIMSession
import zim.model.ZimSessionStatus
import zim.repository.AssigneeFilter
import zim.repository.ErrorFactory
import zim.repository.ErrorInfo
import im.repository.FetchRange

class SessionRepositoryImpl(
    private val localRepository: SessionLocalDataSource,
    private val remoteRepository: SessionRemoteDataSource
) {

    /**
     * Runs the local read, then the remote fetch, as mode allows. Each step has its own
     * runCatching, so a local failure does not skip the remote one, and onSession may fire twice,
     * told apart by SyncTarget.
     */
    class GetSessionCoroutine(
	    private val mode: SyncMode,
	    private val repository: SessionRepositoryImpl,
	    private val sessionId: String,
	    private val onSession: (ZIMSession, SyncTarget) -> Unit,
	    private val onError: (ErrorInfo) -> Unit,
	    private val errorContext: String
    ) {
	    suspend operator fun invoke(scope: CoroutineScope) {
		    if (mode.isLocal()) {
			    runCatching {
				    val session = repository.localRepository.getSession(sessionId)
				    onSession(session, SyncTarget.LOCAL)
			    }.onFailure {
				    onError(ErrorFactory.localThrowable(errorContext, it))
			    }
		    }

		    if (mode.isRemote()) {
			    runCatching {
				    when (val result = repository.remoteRepository.fetchConfig(sessionId)) {
					    is SuccessResult -> {
						    // The caller gets the remote session before it is cached. If
						    // updateRecord throws, onError also fires after onSession has already
						    // run.
						    onSession(result.data, SyncTarget.REMOTE)
						    repository.localRepository.updateRecord(result.data)
					    }
					    is ErrorResult -> onError(result.error)
				    }
			    }.onFailure {
				    onError(ErrorFactory.remoteThrowable(errorContext, it))
			    }
		    }
	    }
    }

    class GetSessionsCoroutine(
	    private val mode: SyncMode,
	    private val filter: AssigneeFilter,
	    private val repository: SessionRepositoryImpl,
	    private val statuses: List<ZimSessionStatus>,
	    private val ids: List<String>,
	    private val ownerId: String,
	    private val botIds: List<String>,
	    private val onResult: (List<ZIMSession>, Boolean, SyncTarget) -> Unit,
	    private val onError: (ErrorInfo) -> Unit,
	    private val errorContext: String,
		private val range: FetchRange?
    ){
	    suspend operator fun invoke(scope: CoroutineScope){
		    // 1. 执行本地逻辑（如果需要）
		    if (mode.isLocal()) {
			    runCatching {
				    val list: List<ZIMSession> = when (filter) {
					    AssigneeFilter.ALL -> {
						    repository.localRepository.queryEvents(null, null, statuses, ids)
					    }
					    AssigneeFilter.MINE -> {
						    repository.localRepository.queryEvents(ownerId, null, statuses, ids)
					    }
					    AssigneeFilter.UNASSIGNED -> {
						    repository.localRepository.queryByIds(statuses, ids)
					    }
					    AssigneeFilter.BOT -> {
						    repository.localRepository.queryRecords(null, botIds, statuses, ids)
					    }
				    }
				    // Local results always pass false for the Boolean. Only the remote page
				    // supplies a real value, from pageData.second.
				    onResult(list, false, SyncTarget.LOCAL)
			    }.onFailure {
				    onError(ErrorFactory.localThrowable(errorContext, it))
			    }
		    }
		    // 2. 执行远程逻辑
		    if (mode.isRemote()) {
			    runCatching {
				    val result = repository.remoteRepository.fetchRecordPage(
					    ids,
					    botIds,
					    filter.label,
					    range?.fromIndex, range?.limitCount, statuses
				    )

				    when (result) {
					    is SuccessResult -> {
						    val pageData = result.data

						    // As with the single fetch, the page reaches onResult before any local
						    // write, so a failed write yields both onResult and onError.
						    onResult(pageData.first, pageData.second, SyncTarget.REMOTE)
						    // Only an unpaged fetch (range null) runs the per-filter local step. A
						    // paged fetch only writes the returned rows.
						    if (range == null) {
							    when (filter) {
								    AssigneeFilter.ALL -> {
									    repository.localRepository.saveBatch(null, statuses, ids)
								    }
								    AssigneeFilter.MINE -> {
									    repository.localRepository.saveBatch(ownerId,statuses, ids)
								    }
								    AssigneeFilter.UNASSIGNED -> {
									    repository.localRepository.deleteEvents(statuses, ids)
								    }
								    AssigneeFilter.BOT -> {
									    repository.localRepository.deleteRecords(botIds, statuses, ids)
								    }
							    }
						    }

						    // 无论是全量还是增量，都要更新本地缓存
						    pageData.first.forEach { repository.localRepository.updateRecord(it) }
					    }
					    is ErrorResult -> onError(result.error)
				    }
			    }.onFailure {
				    onError(ErrorFactory.remoteThrowable(errorContext, it))
			    }
		    }
	    }
    }
}
