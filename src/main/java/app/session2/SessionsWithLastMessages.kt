/*
 * Loads conversation sessions with their latest message for one assignee filter, reading local
 * storage, the remote service, or both, as the sync mode allows. Each source reports through
 * onUpdate tagged with its SyncTarget, so a caller may get a local result and then a remote one.
 * Errors from either stage go to onFailure, and a local failure does not stop the remote fetch.
 */
package app.session2

import sync2.ErrorResult
import sync2.SuccessResult
import sync2.SyncMode
import sync2.SyncTarget
import zim.model.ZIMSession
import zim.model.ZIMMessage
import zim.model.ZimSessionStatus
import zim.repository.AssigneeFilter
import zim.repository.ErrorInfo
import zim.repository.ErrorFactory
import zim.repository.ZimFetchRange

internal suspend fun SessionRepositoryImpl.sessionsWithLastMessages(
    syncMode: SyncMode,
    assigneeFilter: AssigneeFilter,
    sessionStatuses: List<ZimSessionStatus>?,
    excludeStatuses: List<String>?,
    botIds: List<String>?,
    agentId: String?,
    chatRange: ZimFetchRange?,
    onUpdate: (
        List<ZIMSession>,
        Map<String, ZIMMessage>,
        Boolean,
        SyncTarget
    ) -> Unit,
    onFailure: (ErrorInfo) -> Unit,
    errorContext: String
) {
    if (syncMode.isLocal()) {
        try {
            val localSessions = when (assigneeFilter) {
                AssigneeFilter.ALL -> localRepository.queryEvents(null, null, sessionStatuses, excludeStatuses)
                AssigneeFilter.MINE -> localRepository.queryEvents(agentId, null, sessionStatuses, excludeStatuses)
                // Unassigned sessions are queried without an agent or bot id.
                AssigneeFilter.UNASSIGNED -> localRepository.queryByIds(sessionStatuses, excludeStatuses)
                AssigneeFilter.BOT -> localRepository.queryRecords(null, botIds, sessionStatuses, excludeStatuses)
            }
            val localMessages = messagesLocalRepository.fetchRecords(localSessions.map { it.id })
            // Local results always pass false for the flag that a remote success takes from
            // data.third.
            onUpdate(localSessions, localMessages, false, SyncTarget.LOCAL)
        } catch (localError: Throwable) {
            val chatError = ErrorFactory.localThrowable(errorContext, localError)
            onFailure(chatError)
        }
    }

    // A mode may be both local and remote, so this check runs after the local branch instead of
    // being an else.
    if (!syncMode.isRemote()) return

    try {
        when (val remoteResult = remoteRepository.fetchRecords(
            excludeStatuses,
            botIds,
            assigneeFilter.label,
            chatRange?.fromIndex,
            chatRange?.limitCount,
            sessionStatuses,
            null,
            null
        )) {
            is SuccessResult -> {
                val remoteSessions = remoteResult.data.first
                val remoteMessages = remoteResult.data.second
                // If two messages share a sessionId, associateBy keeps the later one.
                val messagesMap = remoteMessages.associateBy { it.sessionId }
                onUpdate(remoteSessions, messagesMap, remoteResult.data.third, SyncTarget.REMOTE)
                // The filter-specific batch call runs only for an unranged fetch, so paged loads
                // skip it.
                if (chatRange == null) {
                    when (assigneeFilter) {
                        AssigneeFilter.ALL -> localRepository.saveBatch(null, sessionStatuses, excludeStatuses)
                        AssigneeFilter.MINE -> localRepository.saveBatch(agentId, sessionStatuses, excludeStatuses)
                        AssigneeFilter.UNASSIGNED -> localRepository.deleteEvents(sessionStatuses, excludeStatuses)
                        AssigneeFilter.BOT -> localRepository.deleteRecords(botIds, sessionStatuses, excludeStatuses)
                    }
                }
                // Store the fetched sessions and their last messages locally
                remoteSessions.forEach { localRepository.updateRecord(it) }
                remoteMessages.forEach { messagesLocalRepository.updateRecord(it) }
            }

            is ErrorResult -> {
                val chatError = remoteResult.error
                onFailure(chatError)
            }
        }
    } catch (remoteError: Throwable) {
        // This catch also covers onUpdate and the local writes above, so their exceptions are
        // reported as remote errors.
        val chatError = ErrorFactory.remoteThrowable(errorContext, remoteError)
        onFailure(chatError)
    }
}
