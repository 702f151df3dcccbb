package app.session2

import sync2.SuccessResult
import sync2.ErrorResult
import sync2.SyncMode
import sync2.SyncTarget
import zim.model.ZIMSession
import im.model.IMMessage
import zim.model.ZimSessionStatus
import zim.repository.AssigneeFilter
import zim.repository.ErrorFactory
import zim.repository.ErrorInfo
import im.repository.FetchRange

/**
 * Runs the local step, then the remote step, when both are set in syncMode, so callback can fire
 * twice: LOCAL first, then REMOTE. A failure in one step does not stop the other.
 */
private suspend fun getSessionsForContactIds(
    syncMode: SyncMode,
    statuses: List<ZimSessionStatus>,
    contactIds: List<String>,
    sessionIds: List<String>,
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
                statuses = statuses,
                contacts = contactIds,
                sessionIds = sessionIds
            )
            // Local results always report hasMore as false.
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
            // A null fetchRange passes null skip and limit.
            when (val result = remoteRepository.fetchRecords(
                types = contactIds,
                keyword = null,
                assignee = assigneeFilter.label,
                skip = fetchRange?.fromIndex,
                limit = fetchRange?.limitCount,
                statuses = statuses,
                sessionIds = sessionIds,
                query = null,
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
