/*
 * Routes session operations to a local store, a remote API or both, depending on the SyncMode each
 * call receives, and reports results only through success and failure callbacks instead of return
 * values. Single-session actions write a status or assignment to the local store and then read the
 * session back, while their remote branch forwards the call and relays its SuccessResult or
 * ErrorResult. List and lookup operations run on coroutines launched in instance, either through
 * the two nested invokable classes or through the private getSessionsForContactIds. Remote reads
 * write their results back into the local stores after the callback fires. When a mode is both
 * local and remote, the local branch runs first, so a caller can be called back twice.
 */
package app.session2

import app.im.messages.ServerApi
import kotlinx.coroutines.launch
import remote.SessionApi
import sync2.ErrorResult
import sync2.SuccessResult
import sync2.SyncMode
import sync2.SyncTarget
import zim.model.ZIMReplyStatus
import zim.model.ZIMSession
import zim.model.ZIMMessage
import zim.model.ZimSessionStatus
import zim.repository.AssigneeFilter
import zim.repository.ErrorFactory
import zim.repository.ErrorInfo
import zim.repository.ZimFetchRange
import zim.repository.instance
import zim.repository.identity
import kotlinx.coroutines.CoroutineScope
import zim.repository.ZimFetchRange as FetchRange
import zim.model.ZIMMessage as IMMessage

/**
 * Holds no state beyond the three stores: messagesLocalRepository returns messages keyed by
 * session id, localRepository holds sessions, and remoteRepository is the network side. The nested
 * coroutine classes reach these through their repository reference.
 */
class SessionRepositoryImpl(
    internal val messagesLocalRepository: ServerApi,
    internal val localRepository: SessionRepository,
    internal val remoteRepository: RemoteApi,

    ) : SessionApi {

    /**
     * Locally sets the session to ON_HOLD with reply status ACCEPTED, then reads it back so the
     * callback gets the stored row; remotely calls sendSession and passes its data straight
     * through. Errors in either branch carry the context string reopenSession.
     */
    override suspend fun resumeSession(
        dataAccessType: SyncMode,
        sessionId: String,
        agentId: String,
        onSuccess: (session: ZIMSession, target: SyncTarget) -> Unit,
        onFailure: (error: ErrorInfo) -> Unit
    ) {
        if (dataAccessType.isLocal()) {
            try {
                localRepository.saveRecord(sessionId, ZimSessionStatus.ON_HOLD, ZIMReplyStatus.ACCEPTED)
                // The read comes after the write so the returned session reflects the new status;
                // if getSession finds nothing, the caller gets NOT_FOUND instead of an exception.
                val session = localRepository.getSession(sessionId)
                if (session != null) {
                    onSuccess(identity(session), identity(SyncTarget.LOCAL))
                } else {
                    onFailure(identity(ErrorInfo(ErrorInfo.ErrorType.NOT_FOUND, noCachedDataMessage(sessionId), SyncTarget.LOCAL)))
                }
            } catch (local: Throwable) {
                // The try block also covers onSuccess, so an exception thrown by that callback is
                // reported again through onFailure as a local error.
                onFailure(identity(ErrorFactory.localThrowable("reopenSession", local)))
            }
        }

        // Runs whatever the local branch did, so a local failure does not stop the remote call.
        if (dataAccessType.isRemote()) {
            try {
                when (val remoteResult = remoteRepository.sendSession(sessionId, agentId)) {
                    is SuccessResult -> onSuccess(identity(remoteResult.data), identity(SyncTarget.REMOTE))
                    is ErrorResult -> onFailure(identity(remoteResult.error))
                }
            } catch (remote: Throwable) {
                onFailure(identity(ErrorFactory.remoteThrowable("reopenSession", remote)))
            }
        }
    }

    /**
     * Same shape as resumeSession, but the local step is saveSessionEnd(agentId, sessionId) and
     * the remote step is fetchSessionInfo; errors carry the context assignSessionAgent.
     */
    override suspend fun joinSession(
        dataAccessType: SyncMode,
        sessionId: String,
        agentId: String,
        onSuccess: (session: ZIMSession, target: SyncTarget) -> Unit,
        onFailure: (error: ErrorInfo) -> Unit
    ) {
        if (dataAccessType.isLocal()) {
            try {
                localRepository.saveSessionEnd(agentId, sessionId)
                val session = localRepository.getSession(sessionId)
                if (session != null) {
                    onSuccess(identity(session), identity(SyncTarget.LOCAL))
                } else {
                    onFailure(identity(ErrorInfo(ErrorInfo.ErrorType.NOT_FOUND, noCachedDataMessage(sessionId), SyncTarget.LOCAL)))
                }
            } catch (local: Throwable) {
                onFailure(identity(ErrorFactory.localThrowable("assignSessionAgent", local)))
            }
        }

        if (dataAccessType.isRemote()) {
            try {
                when (val remoteResult = remoteRepository.fetchSessionInfo(sessionId, agentId)) {
                    is SuccessResult -> onSuccess(identity(remoteResult.data), identity(SyncTarget.REMOTE))
                    is ErrorResult -> onFailure(identity(remoteResult.error))
                }
            } catch (remote: Throwable) {
                onFailure(identity(ErrorFactory.remoteThrowable("assignSessionAgent", remote)))
            }
        }
    }

    /**
     * Locally zeroes the unread count without reading the session back, so the success callback
     * carries only the target; remotely uploads lastSeenMessageId and drops the returned data on
     * success. Errors carry the context markSessionAsRead.
     */
    override suspend fun leaveSession(
        dataAccessType: SyncMode,
        sessionId: String,
        lastSeenMessageId: String,
        onSuccess: (target: SyncTarget) -> Unit,
        onFailure: (error: ErrorInfo) -> Unit
    ) {
        if (dataAccessType.isLocal()) {
            try {
                localRepository.updateSessionUnreadCount(sessionId, 0)
                onSuccess(SyncTarget.LOCAL)
            } catch (local: Throwable) {
                onFailure(identity(ErrorFactory.localThrowable("markSessionAsRead", local)))
            }
        }

        if (dataAccessType.isRemote()) {
            try {
                when (val remoteResult = remoteRepository.uploadRecord(sessionId, lastSeenMessageId)) {
                    is SuccessResult -> onSuccess(SyncTarget.REMOTE)
                    is ErrorResult -> onFailure(identity(remoteResult.error))
                }
            } catch (remote: Throwable) {
                onFailure(identity(ErrorFactory.remoteThrowable("markSessionAsRead", remote)))
            }
        }
    }

    /**
     * Only reads the session: it launches GetSessionCoroutine in instance and returns at once, so
     * onSuccess and onFailure fire later from that coroutine, with errors tagged getSession.
     */
    override suspend fun endSession(
        dataAccessType: SyncMode,
        sessionId: String,
        onSuccess: (session: ZIMSession, target: SyncTarget) -> Unit,
        onFailure: (error: ErrorInfo) -> Unit
    ) {
        instance.launch {
            GetSessionCoroutine(dataAccessType, this@SessionRepositoryImpl, sessionId, onSuccess, onFailure, "getSession")(this)
        }
    }

    /**
     * Locally writes BLOCKED with reply status SESSION_BLOCKED and reads the session back;
     * remotely calls sendEvents with only the session id. Errors carry the context blockSession.
     */
    override suspend fun pauseSession(
        dataAccessType: SyncMode,
        sessionId: String,
        agentId: String,
        onSuccess: (session: ZIMSession, target: SyncTarget) -> Unit,
        onFailure: (error: ErrorInfo) -> Unit
    ) {
        if (dataAccessType.isLocal()) {
            try {
                localRepository.saveRecord(sessionId, ZimSessionStatus.BLOCKED, ZIMReplyStatus.SESSION_BLOCKED)
                val session = localRepository.getSession(sessionId)
                if (session != null) {
                    onSuccess(identity(session), identity(SyncTarget.LOCAL))
                } else {
                    onFailure(identity(ErrorInfo(ErrorInfo.ErrorType.NOT_FOUND, noCachedDataMessage(sessionId), SyncTarget.LOCAL)))
                }
            } catch (local: Throwable) {
                onFailure(identity(ErrorFactory.localThrowable("blockSession", local)))
            }
        }

        if (dataAccessType.isRemote()) {
            try {
                when (val remoteResult = remoteRepository.sendEvents(sessionId)) {
                    is SuccessResult -> onSuccess(identity(remoteResult.data), identity(SyncTarget.REMOTE))
                    is ErrorResult -> onFailure(identity(remoteResult.error))
                }
            } catch (remote: Throwable) {
                onFailure(identity(ErrorFactory.remoteThrowable("blockSession", remote)))
            }
        }
    }

    /**
     * Locally records saveSessionStart(botId, sessionId) and reads the session back; remotely
     * calls fetchSession with the bot id. Errors carry the context assignSessionBot.
     */
    override suspend fun createSession(
        dataAccessType: SyncMode,
        sessionId: String,
        botId: String,
        onSuccess: (session: ZIMSession, target: SyncTarget) -> Unit,
        onFailure: (error: ErrorInfo) -> Unit
    ) {
        if (dataAccessType.isLocal()) {
            try {
                localRepository.saveSessionStart(botId, sessionId)
                val session = localRepository.getSession(sessionId)
                if (session != null) {
                    onSuccess(identity(session), identity(SyncTarget.LOCAL))
                } else {
                    onFailure(identity(ErrorInfo(ErrorInfo.ErrorType.NOT_FOUND, noCachedDataMessage(sessionId), SyncTarget.LOCAL)))
                }
            } catch (local: Throwable) {
                onFailure(identity(ErrorFactory.localThrowable("assignSessionBot", local)))
            }
        }

        if (dataAccessType.isRemote()) {
            try {
                when (val remoteResult = remoteRepository.fetchSession(sessionId, botId)) {
                    is SuccessResult -> onSuccess(identity(remoteResult.data), identity(SyncTarget.REMOTE))
                    is ErrorResult -> onFailure(identity(remoteResult.error))
                }
            } catch (remote: Throwable) {
                onFailure(identity(ErrorFactory.remoteThrowable("assignSessionBot", remote)))
            }
        }
    }

    /**
     * The result is a count per status for each assignee filter, for example MINE mapped to
     * {ON_HOLD: 3, ENDED: 1}.
     */
    override suspend fun getSessionStats(
        dataAccessType: SyncMode,
        contactId: List<String>?,
        organizationId: String?,
        onSuccess: (Map<AssigneeFilter, Map<ZimSessionStatus, Int>>, SyncTarget) -> Unit,
        onFailure: (error: ErrorInfo) -> Unit
    ) {

        // Metrics are only available from the remote repository
        if (dataAccessType.isLocal()) {
            // Throws to the caller instead of calling onFailure, and because this check comes
            // first, a mode that is also remote never reaches the remote fetch.
            throw UnsupportedOperationException()
        }

        if (dataAccessType.isRemote()) {
            try {
                // Unlike the other methods, the reported target comes from the result's sourceType
                // rather than a fixed REMOTE.
                when (val remoteResult = remoteRepository.fetchStats(contactId, organizationId)) {
                    is SuccessResult -> onSuccess(remoteResult.data, remoteResult.sourceType)
                    is ErrorResult -> onFailure(remoteResult.error)
                }
            } catch (remote: Throwable) {
                onFailure(identity(ErrorFactory.remoteThrowable("getSessionsMetrics", remote)))
            }
        }

    }

    /**
     * Yields the latest message per session id; locally it reads message records only, while
     * remotely it fetches sessions and messages together and caches both.
     */
    override suspend fun getSessionStates(syncMode: SyncMode, sessionIds: List<String>, onSuccess: (Map<String, ZIMMessage>,SyncTarget) -> Unit, onError: (error: ErrorInfo) -> Unit) {

        if (syncMode.isLocal()) {
            try {
                val localResult = messagesLocalRepository.fetchRecords(sessionIds)
                onSuccess(identity(localResult), identity(SyncTarget.LOCAL))
            } catch (local: Throwable) {
                onError(identity(ErrorFactory.localThrowable("getSessionsWithLastMessageForId", local)))
            }
        }

        if (syncMode.isRemote()) {
            try {
                // Filters only by the given session ids, passed in the last argument, with the ALL
                // filter label and no paging bounds.
                val remoteResult = remoteRepository.fetchRecords(null, null, AssigneeFilter.ALL.label, null, null, null, null, sessionIds)
                if(remoteResult is SuccessResult){
                    val data = remoteResult.data
                    val messages: List<ZIMMessage> = data.second
                    // For messages m1 and m2 on session s1 and m3 on s2, the map is {s1: m2, s2:
                    // m3}, since a later message with the same sessionId replaces the earlier one.
                    val messagesMap = messages.associateBy { it.sessionId }
                    // The caller is notified before caching, so a failing write below reaches
                    // onError after onSuccess has already fired.
                    onSuccess(messagesMap, identity(SyncTarget.REMOTE))
                    val sessions: List<ZIMSession> = data.first
                    // update database
                    sessions.forEach{
                        localRepository.updateRecord(it)
                    }
                    messages.forEach {
                        messagesLocalRepository.updateRecord(it)
                    }
                }
                else {
                    // A result that is neither SuccessResult nor ErrorResult triggers no callback.
                    if (remoteResult is ErrorResult){
                        onError(identity(remoteResult.error))
                    }
                }
            } catch (remote: Throwable) {
                onError(identity(ErrorFactory.remoteThrowable("getSessionsWithLastMessageForId", remote)))
            }
        }
    }

    override suspend fun clearSessions(
        dataAccessType: SyncMode,
        session: ZIMSession,
        callback: () -> Unit,
        onFailure: (error: ErrorInfo) -> Unit
    ) {
        // The local write has no try block, so its exceptions propagate to the caller rather than
        // to onFailure; a remote mode only reports UNSUPPORTED_OPERATION.
        val functionName = "updateSession"
        if (dataAccessType.isLocal()) {
            localRepository.updateRecord(session)
        }

        if (dataAccessType.isRemote()) {
            onFailure(identity(ErrorInfo(ErrorInfo.ErrorType.UNSUPPORTED_OPERATION, "$functionName update session is not supported for remote repo", SyncTarget.LOCAL)))
        }
    }

    override suspend fun getSessions(
        dataAccessType: SyncMode,
        assigneeFilter: AssigneeFilter,
        contactIds: List<String>?,
        organizations: List<String>?,
        user: String?,
        pageSize: ZimFetchRange?,
        statuses: List<ZimSessionStatus>?,
        onSuccess: (List<ZIMSession>, loadLocally: Boolean, sourceType: SyncTarget) -> Unit,
        onFailure: (error: ErrorInfo) -> Unit
    ) {
        // Launches GetSessionsCoroutine and returns before any result arrives; contactIds becomes
        // its ids, user its ownerId and organizations its botIds, the list the BOT filter queries
        // locally.
        instance.launch {
            GetSessionsCoroutine(
                dataAccessType,
                assigneeFilter,
                this@SessionRepositoryImpl,
                statuses,
                contactIds,
                user,
                organizations,
                onSuccess,
                onFailure,
                "getSessions",
                pageSize
            )(this)
        }
    }

    override suspend fun getSessionsWithLastMessages(
        dataAccessType: SyncMode,
        assigneeFilter: AssigneeFilter,
        contactIds: List<String>?,
        organizations: List<String>?,
        user: String?,
        pageSize: ZimFetchRange?,
        statuses: List<ZimSessionStatus>?,
        onSuccess: (List<ZIMSession>, Map<String, ZIMMessage>, loadLocally: Boolean, sourceType: SyncTarget) -> Unit,
        onFailure: (error: ErrorInfo) -> Unit
    ) {
        // Returns immediately; sessionsWithLastMessages runs on a coroutine launched in instance
        // and delivers results through the callbacks, with errors tagged
        // getSessionsWithLastMessages.
        instance.launch {
            sessionsWithLastMessages(dataAccessType, assigneeFilter, statuses, contactIds, organizations, user, pageSize, onSuccess, onFailure, "getSessionsWithLastMessages")
        }

    }

    override suspend fun getSessionsForContactIds(
        dataAccessType: SyncMode,
        assigneeFilter: AssigneeFilter,
        contactIds: List<String>?,
        pageSize: ZimFetchRange?,
        statuses: List<ZimSessionStatus>?,
        organizations: List<String>?,
        onSuccess: (List<ZIMSession>, Map<String, ZIMMessage>, loadLocally: Boolean, sourceType: SyncTarget) -> Unit,
        onFailure: (error: ErrorInfo) -> Unit
    ) {

        // Launches the private overload of the same name and returns at once; errors are tagged
        // getSessionsWithLastMessages rather than with this method's name.
        instance.launch {
            getSessionsForContactIds(dataAccessType, statuses, contactIds, organizations, onSuccess, onFailure, "getSessionsWithLastMessages", assigneeFilter, pageSize)
        }
    }

    /**
     * Locally writes ENDED with reply status SESSION_ENDED and reads the session back; remotely
     * calls sendDetails with the session and agent ids. Errors carry the context endSession.
     */
    override suspend fun closeSession(
        dataAccessType: SyncMode,
        sessionId: String,
        agentId: String,
        onSuccess: (session: ZIMSession, target: SyncTarget) -> Unit,
        onFailure: (error: ErrorInfo) -> Unit
    ) {
        if (dataAccessType.isLocal()) {
            try {
                localRepository.saveRecord(sessionId, ZimSessionStatus.ENDED, ZIMReplyStatus.SESSION_ENDED)
                val session = localRepository.getSession(sessionId)
                if (session != null) {
                    onSuccess(identity(session), identity(SyncTarget.LOCAL))
                } else {
                    onFailure(identity(ErrorInfo(ErrorInfo.ErrorType.NOT_FOUND, noCachedDataMessage(sessionId), SyncTarget.LOCAL)))
                }
            } catch (local: Throwable) {
                onFailure(identity(ErrorFactory.localThrowable("endSession", local)))
            }
        }

        if (dataAccessType.isRemote()) {
            try {
                when (val remoteResult = remoteRepository.sendDetails(sessionId, agentId)) {
                    is SuccessResult -> onSuccess(identity(remoteResult.data), identity(SyncTarget.REMOTE))
                    is ErrorResult -> onFailure(identity(remoteResult.error))
                }
            } catch (remote: Throwable) {
                onFailure(identity(ErrorFactory.remoteThrowable("endSession", remote)))
            }
        }
    }

    /**
     * The local branch matches resumeSession, writing ON_HOLD and ACCEPTED before the read, so a
     * local lookup also changes the stored status; remotely only fetchRecord(sessionId) is called.
     * Errors carry the context unblockSession.
     */
    override suspend fun findSession(
        dataAccessType: SyncMode,
        sessionId: String,
        agentId: String,
        onSuccess: (session: ZIMSession, target: SyncTarget) -> Unit,
        onFailure: (error: ErrorInfo) -> Unit
    ) {
        if (dataAccessType.isLocal()) {
            try {
                localRepository.saveRecord(sessionId, ZimSessionStatus.ON_HOLD, ZIMReplyStatus.ACCEPTED)
                val session = localRepository.getSession(sessionId)
                if (session != null) {
                    onSuccess(identity(session), identity(SyncTarget.LOCAL))
                } else {
                    onFailure(identity(ErrorInfo(ErrorInfo.ErrorType.NOT_FOUND, noCachedDataMessage(sessionId), SyncTarget.LOCAL)))
                }
            } catch (local: Throwable) {
                onFailure(identity(ErrorFactory.localThrowable("unblockSession", local)))
            }
        }

        if (dataAccessType.isRemote()) {
            try {
                when (val remoteResult = remoteRepository.fetchRecord(sessionId)) {
                    is SuccessResult -> onSuccess(identity(remoteResult.data), identity(SyncTarget.REMOTE))
                    is ErrorResult -> onFailure(identity(remoteResult.error))
                }
            } catch (remote: Throwable) {
                onFailure(identity(ErrorFactory.remoteThrowable("unblockSession", remote)))
            }
        }
    }


    /**
     * Builds the NOT_FOUND text for local reads, so id s1 gives "No cached data for that
     * Session(id = s1)".
     */
    fun noCachedDataMessage(id: String) = "No cached data for that Session(id = $id)"


    /**
     * Invokable loader for one session from the local store, the remote fetchConfig call, or both
     * in that order; invoke suspends, so it must be called from a coroutine.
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
				    // A missing session makes !! throw NullPointerException, which runCatching
				    // turns into a local error instead of the NOT_FOUND used elsewhere; an
				    // exception from onSession lands there too.
				    onSession(session!!, SyncTarget.LOCAL)
			    }.onFailure {
				    onError(ErrorFactory.localThrowable(errorContext, it))
			    }
		    }

		    if (mode.isRemote()) {
			    runCatching {
				    when (val result = repository.remoteRepository.fetchConfig(sessionId)) {
					    is SuccessResult -> {
						    onSession(result.data, SyncTarget.REMOTE)
						    // Caches the remote copy after the callback, so a failed write is
						    // reported through onError as a remote error after onSession has run.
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

    /**
     * Invokable list loader: filter chooses the local query, and on the remote side a null range
     * marks the fetch as a full reload rather than a page.
     */
    class GetSessionsCoroutine(
	    private val mode: SyncMode,
	    private val filter: AssigneeFilter,
	    private val repository: SessionRepositoryImpl,
	    private val statuses: List<ZimSessionStatus>?,
	    private val ids: List<String>?,
	    private val ownerId: String?,
	    private val botIds: List<String>?,
	    private val onResult: (List<ZIMSession>, Boolean, SyncTarget) -> Unit,
	    private val onError: (ErrorInfo) -> Unit,
	    private val errorContext: String,
		private val range: FetchRange?
    ){
	    suspend operator fun invoke(scope: CoroutineScope){
		    // 1. 执行本地逻辑（如果需要）
		    if (mode.isLocal()) {
			    runCatching {
				    // ALL queries without owner or bots, MINE passes ownerId, UNASSIGNED uses
				    // queryByIds with only statuses and ids, and BOT passes botIds; as a when
				    // expression it must cover every filter, so a new AssigneeFilter value will
				    // not compile until handled here.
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
				    // Local lists always report false for the boolean that the remote branch fills
				    // from the page result.
				    onResult(list, false, SyncTarget.LOCAL)
			    }.onFailure {
				    onError(ErrorFactory.localThrowable(errorContext, it))
			    }
		    }
		    // 2. 执行远程逻辑
		    if (mode.isRemote()) {
			    runCatching {
				    // fromIndex and limitCount are both null when range is null, so the remote
				    // call receives no paging bounds.
				    val result = repository.remoteRepository.fetchRecordPage(
					    ids,
					    botIds,
					    filter.label,
					    range?.fromIndex, range?.limitCount, statuses
				    )

				    when (result) {
					    is SuccessResult -> {
						    val pageData = result.data

						    // pageData.second is forwarded as the boolean next to the page's
						    // sessions.
						    onResult(pageData.first, pageData.second, SyncTarget.REMOTE)
						    // Only a request without a range runs the per-filter batch step before
						    // upserting, with the same owner, bot, status and id arguments as the
						    // local query for that filter; a paged request only upserts the
						    // returned sessions.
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

    /**
     * Loads sessions together with each one's last message; the local path ignores assigneeFilter
     * and fetchRange and always reports no more records.
     */
    private suspend fun getSessionsForContactIds(
        syncMode: SyncMode,
        statuses: List<ZimSessionStatus>?,
        contactIds: List<String>?,
        sessionIds: List<String>?,
        callback: (
            data: List<ZIMSession>,
            sessionIdMap: Map<String, IMMessage>,
            hasMore: Boolean,
            target: SyncTarget,
        ) -> Unit,
        onError: (error: ErrorInfo) -> Unit,
        errorMessage: String,
        assigneeFilter: AssigneeFilter,
        fetchRange: FetchRange?,
    ) {
        // 本地查询
        if (syncMode.isLocal) {
            try {
                val data = localRepository.queryBatch(
                    statuses,
                    contactIds,
                    sessionIds
                )
                // Messages are looked up only for the sessions just found, by their ids, so the
                // map has at most one entry per returned session.
                val sessionIdMap = messagesLocalRepository.fetchRecords(data.map { it.id })
                callback(
                    data, sessionIdMap, false,
                    SyncTarget.LOCAL
                )
            } catch (e: Throwable) {
                onError(
                    ErrorFactory.localThrowable(
                        errorMessage,
                        e
                    )
                )
            }

        }
        // 远程查询
        if (syncMode.isRemote) {
            try {
                // Here contactIds go first and sessionIds seventh with the eighth argument null,
                // whereas getSessionStates fills only the eighth.
                when (val result = remoteRepository.fetchRecords(
                    contactIds,
                    null,
                    assigneeFilter.label,
                    fetchRange?.fromIndex,
                    fetchRange?.limitCount,
                    statuses,
                    sessionIds,
                    null,
                )) {
                    is SuccessResult -> {
                        // first: sessions, second: messages, third: whether more records exist
                        val data = result.data
                        // If several messages share a sessionId, associateBy keeps the last one.
                        // Callback fires before persisting, so a failed write below still reaches
                        // onError as a remote error after the data was delivered.
                        callback(
                            data.first, data.second.associateBy { it.sessionId },
                            data.third,
                            SyncTarget.REMOTE
                        )
                        // 本地同步
                        data.first.forEach { localRepository.updateRecord(it) }
                        // Messages are cached after sessions, so a failure midway leaves the
                        // earlier rows written and reports a remote error.
                        data.second.forEach { messagesLocalRepository.updateRecord(it) }
                    }

                    is ErrorResult -> onError(result.error)
                }
            } catch (e: Throwable) {
                onError(
                    ErrorFactory.remoteThrowable(
                        errorMessage,
                        e
                    )
                )
            }
        }
    }
}
