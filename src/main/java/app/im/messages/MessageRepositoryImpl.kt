/*
 * Keeps chat messages, attachments and attachment formats in step between a local store
 * (localRepository) and a remote one (remoteRepository). Most methods take a SyncMode: the local
 * branch runs first and reports with SyncTarget.LOCAL, then the remote branch reports with
 * SyncTarget.REMOTE, so a mode that is both local and remote can call success twice, or success
 * and then failure. Remote successes are usually written back to the local store after the
 * callback has run. The send methods build a QUEUED draft with a LOCAL_ id first. On a server
 * success they swap that draft for the server's copy; on a server failure they return a FAILED
 * copy of the draft. Exceptions are caught and passed to the failure callbacks through
 * ErrorFactory, and that includes exceptions thrown by the success callbacks themselves.
 */
package app.im.messages

import zim.model.ZIMMeta
import kotlin.random.Random
import kotlin.random.nextULong
import kotlinx.coroutines.launch
import remote.ConversationApi
import remote.ReportService
import sync2.ErrorResult
import sync2.SuccessResult
import sync2.SyncMode
import sync2.SyncTarget
import zim.model.Actor
import zim.model.AttachFormatEntity
import zim.model.ZensaRio
import zim.model.IntegrationServiceId
import zim.model.MessageDirection
import zim.model.MessageStatus
import zim.model.ZIMMessageType
import zim.model.ParticipantType
import zim.model.ZIMAttachment
import zim.model.ZimInformation
import zim.model.ZIMMessage
import zim.repository.ErrorFactory
import zim.repository.ErrorInfo
import zim.repository.SortOrder
import zim.repository.ZimFetchRange
import zim.repository.instance
import zim.repository.isoTimestampNow

/**
 * Every method reads or writes these two sources. The free functions at the end of the file expose
 * them, and the FAILED-copy builder, to code outside the class.
 */
class MessageRepositoryImpl(
    internal val localRepository: ServerApi,
    internal val remoteRepository: ServerResultApi
) :
    ConversationApi {
    /**
     * Only forwards to the remote source. There is no local lookup and no SyncMode check.
     */
    override fun buildUrl(sessionId: String, attachmentId: String): String {
        return remoteRepository.buildUrl(sessionId, attachmentId)
    }

    /**
     * Fetches raw bytes by key from the remote source only. The bytes are handed to the caller and
     * are never cached locally.
     */
    override suspend fun getAttachmentFromUuid(
        syncMode: SyncMode,
        key: String,
        success: (ByteArray) -> Unit,
        failure: (ErrorInfo) -> Unit
    ) {
        // In a local-only mode neither callback fires, so the caller gets no answer at all.
        if (syncMode.isRemote()) {
            val method = "getAttachmentFromUuid"
            try {
                when (val result = remoteRepository.fetchBytesByKey(key)) {
                    is SuccessResult -> {
                        success.invoke(result.data)
                    }
                    is ErrorResult -> {
                        failure.invoke(result.error)
                    }
                }
            } catch (e: Throwable) {
                // Exceptions from fetchBytesByKey, and from the success callback, both end up here
                // as a remote failure.
                failure.invoke(
                    ErrorFactory.remoteThrowable(method, e)
                )
            }
        }
    }

    /**
     * The record under messageId is removed before zimMessage is written. If zimMessage carries a
     * different id, the old entry does not survive next to the new one.
     */
    override suspend fun insertMessage(zimMessage: ZIMMessage, messageId: String) {
        localRepository.removeItemById(messageId)
        localRepository.updateRecord(zimMessage)
    }

    /**
     * In a both-ways mode the local copy is reported first, then the server copy.
     */
    override suspend fun getMessage(
        sessionId: String,
        messageId: String,
        syncMode: SyncMode,
        success: (ZIMMessage, SyncTarget) -> Unit,
        failure: (ErrorInfo) -> Unit
    ) {
        val method = "getMessage"
        if (syncMode.isLocal()) {
            try {
                // The !! turns a missing record into a NullPointerException. The catch below then
                // reports it as a local failure.
                val localMessage = localRepository.fetchRecord(sessionId, messageId)!!
                success.invoke(localMessage, SyncTarget.LOCAL)
            } catch (e: Throwable) {
                failure.invoke(ErrorFactory.localThrowable(method, e))
            }
        }
        if (syncMode.isRemote()) {
            try {
                when (val result = remoteRepository.fetchRecordResult(sessionId, messageId)) {
                    is SuccessResult -> {
                        // The callback runs before the server copy is cached. If updateRecord then
                        // throws, failure is also called after success has already fired.
                        success.invoke(result.data, SyncTarget.REMOTE)
                        localRepository.updateRecord(result.data)
                    }
                    is ErrorResult -> {
                        failure.invoke(result.error)
                    }
                }
            } catch (e: Throwable) {
                failure.invoke(ErrorFactory.remoteThrowable(method, e))
            }
        }
    }

    /**
     * Sends a file message. In local mode a draft is built and reported first. In remote mode the
     * file is uploaded and the result replaces the draft in the local store.
     */
    override suspend fun sendAttachmentMessage(
        syncMode: SyncMode,
        text: String?,
        senderId: String,
        sessionId: String,
        fileName: String,
        fullPath: String,
        fileSize: String,
        mimeType: String,
        reply: ZIMMessage?,
        success: (ZIMMessage, SyncTarget) -> Unit,
        failure: (ZIMMessage?, ErrorInfo) -> Unit
    ) {
        // Kept outside both branches so the remote branch can delete the draft or return a FAILED
        // copy of it. It stays null in a remote-only mode, so failures there carry a null message.
        var localAttachmentMessage: ZIMMessage? = null
        val method = "sendAttachmentMessage"
        if (syncMode.isLocal()) {
            try {
                val actor = Actor(
                    senderId, type = ParticipantType.AGENT
                )

                // The id depends only on session and file name. Session "s1" and file "a.png" give
                // "LOCAL__attach_s1_a.png", so resending the same file name in the same session
                // repeats the id. The url holds the local path.
                val attachment = ZIMAttachment(
                    id = localIdPrefix + "_attach_" + sessionId + "_" + fileName,
                    name = fileName,
                    size = fileSize,
                    type = mimeType,
                    createdTime = isoTimestampNow(),
                    url = fullPath,
                    kind = "single.attachment"
                )
                // The draft takes the next index after the stored rows, the default QUEUED status
                // and a fresh LOCAL_ id.
                localAttachmentMessage = createMessage(
                    sessionId = sessionId,
                    displayMessage = text ?: "",
                    actor = actor,
                    indexValue = getTargetIndex(sessionId),
                    replyToMessage = reply,
                    attachment = attachment,
                    info = null,
                    messageType = ZIMMessageType.ATTACHMENT
                )
                // stored right away only when no remote send follows
                if (syncMode.isLocal() && !syncMode.isRemote()) {
                    localRepository.updateRecord(localAttachmentMessage)
                }
                // This fires even in a both-ways mode, where the draft has not been stored.
                success.invoke(localAttachmentMessage, SyncTarget.LOCAL)
            } catch (e: Throwable) {
                failure.invoke(null, ErrorFactory.localThrowable(method, e))
            }
        }
        if (syncMode.isRemote()) {
            try {
                // The upload gets the raw text, which may be null, and only the id of the
                // replied-to message.
                when (val result = remoteRepository.uploadResult(
                        text,
                        sessionId,
                        reply?.id,
                        fileName,
                        fullPath
                    )
                ) {
                    is SuccessResult -> {
                        val zimMessage = result.data
                        success.invoke(zimMessage, SyncTarget.REMOTE)
                        // The store update runs in a coroutine launched on instance. It may finish
                        // after this function returns, while success has already been reported.
                        instance.launch {
                            // the server's copy replaces the local placeholder
                            localAttachmentMessage?.let { localRepository.removeItemById(it.id) }
                            localRepository.updateRecord(zimMessage)
                        }
                    }
                    is ErrorResult -> {
                        // When there was no draft, createFailedAttachment yields null, so failure
                        // receives null.
                        failure.invoke(
                            createFailedAttachment(localAttachmentMessage),
                            result.error
                        )
                    }
                }
            } catch (e: Throwable) {
                failure.invoke(createFailedAttachment(localAttachmentMessage), ErrorFactory.remoteThrowable(method, e))
            }
        }
    }

    /**
     * Works on the local store only, whatever the sync state. The status is written first and the
     * record is then read back, so success gets the stored version.
     */
    override suspend fun updateMessageStatus(
        messageId: String,
        messageStatus: MessageStatus,
        sessionId: String,
        success: (ZIMMessage) -> Unit,
        failure: (ErrorInfo) -> Unit
    ) {
        val method = "updateMessageStatus"
        try {
            localRepository.updateField(messageId, messageStatus, sessionId)
            // The read-back uses the message id alone, while the write also took sessionId. A
            // missing record is reported as a local failure rather than a null success.
            val message = localRepository.findRecord(messageId)
            if (message != null) {
                success.invoke(message)
            } else {
                failure.invoke(ErrorFactory.localMessage(method, "message is null from db"))
            }
        } catch (e: Throwable) {
            failure.invoke(ErrorFactory.localThrowable(method, e))
        }
    }

    /**
     * Moves a local record from a client id to the server's id. It deletes the old entry and
     * writes a copy under the new id.
     */
    override suspend fun updateRemoteMessageId(
        oldMessageId: String,
        newMessageId: String,
        success: (ZIMMessage) -> Unit,
        failure: (ZIMMessage?, ErrorInfo) -> Unit
    ) {
        val method = "updateRemoteMessageId"
        try {
            // The return inside run leaves the whole function, because run is inline, so nothing
            // is deleted when no record exists.
            val oldMessage = localRepository.findRecord(oldMessageId) ?: run {
                failure.invoke(null, ErrorInfo(ErrorInfo.ErrorType.UNKNOWN_ERROR, "no local entry", SyncTarget.LOCAL))
                return
            }
            // The delete comes before the write. When both ids are equal, the write still leaves
            // the record in place.
            localRepository.removeItemById(oldMessageId)
            val zimMessage = copyWithNewId(oldMessage, newMessageId)
            localRepository.updateRecord(zimMessage)
            success.invoke(zimMessage)
        } catch (e: Throwable) {
            failure.invoke(null, ErrorFactory.localThrowable(method, e))
        }
    }

    /**
     * Asks the server to resend. The returned message is passed to the caller but not written to
     * the local store, unlike getMessage.
     */
    override suspend fun resendMessage(
        sessionId: String,
        messageId: String,
        syncMode: SyncMode,
        success: (ZIMMessage, SyncTarget) -> Unit,
        failure: (ErrorInfo) -> Unit
    ) {
        if (syncMode.isLocal()) {
            TODO("Not supported yet")
        }
        if (syncMode.isRemote()) {
            val method = "getMessage"
            try {
                when (val result = remoteRepository.syncResult(sessionId, messageId)) {
                    is SuccessResult -> {
                        success.invoke(result.data, SyncTarget.REMOTE)
                    }
                    is ErrorResult -> {
                        failure.invoke(result.error)
                    }
                }
            } catch (e: Throwable) {
                failure.invoke(ErrorFactory.remoteThrowable(method, e))
            }
        }
    }

    /**
     * The local branch returns formats for one channel. The remote branch refreshes the whole
     * local table and then answers from it.
     */
    override suspend fun getAttachFormat(
        syncMode: SyncMode,
        channelType: IntegrationServiceId,
        success: (List<AttachFormatEntity>, SyncTarget) -> Unit,
        failure: (ErrorInfo) -> Unit
    ) {
        val method = "getAttachFormat"
        if (syncMode.isLocal()) {
            try {
                val localData = localRepository.searchItems(channelType)
                success.invoke(localData, SyncTarget.LOCAL)
            } catch (e: Throwable) {
                failure.invoke(ErrorFactory.localThrowable(method, e))
            }
        }
        if (syncMode.isRemote()) {
            try {
                when (val result = remoteRepository.listItemsResult()) {
                    is SuccessResult -> {
                        // The table is cleared before the remote list is saved. An empty server
                        // list therefore leaves an empty table and a success with an empty list.
                        localRepository.flush()
                        result.data.forEach {
                            localRepository.saveItem(it)
                        }
                        // Re-reading the store applies the same channelType filter to remote data
                        // that the local branch uses. The server list itself is never handed out.
                        val remoteLocalData = localRepository.searchItems(channelType)
                        success.invoke(remoteLocalData, SyncTarget.REMOTE)
                    }
                    is ErrorResult -> {
                        failure.invoke(result.error)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                failure.invoke(ErrorFactory.remoteThrowable(method, e))
            }
        }
    }

    /**
     * Returns the full text of a message, which may be null. The remote copy is cached under the
     * session and message pair after the callback.
     */
    override suspend fun getFullContent(
        syncMode: SyncMode,
        sessionId: String,
        messageId: String,
        success: (String?, SyncTarget) -> Unit,
        failure: (ErrorInfo) -> Unit
    ) {
        val method = "getFullContent"
        if (syncMode.isLocal()) {
            // A missing local entry is passed on as a null success, not as a failure.
            val localDetail = localRepository.fetchString(sessionId, messageId)
            success.invoke(localDetail, SyncTarget.LOCAL)
        }
        if (syncMode.isRemote()) {
            try {
                when (val result = remoteRepository.fetchStringResult(sessionId, messageId)) {
                    is SuccessResult -> {
                        success.invoke(result.data, SyncTarget.REMOTE)
                        localRepository.saveRecord(sessionId, messageId, result.data)
                    }
                    is ErrorResult -> {
                        failure.invoke(result.error)
                    }
                }
            } catch (e: Throwable) {
                failure.invoke(ErrorFactory.remoteThrowable(method, e))
            }
        }
    }

    /**
     * Works like updateMessageStatus, but stores a meta array instead of a status. The record is
     * read back so success gets the stored version.
     */
    override suspend fun updateMessageMeta(
        messageId: String,
        meta: Array<ZIMMeta>,
        success: (ZIMMessage) -> Unit,
        failure: (ErrorInfo) -> Unit
    ) {
        val method = "updateMessageMeta"
        try {
            localRepository.saveArray(messageId, meta)
            val message = localRepository.findRecord(messageId)
            if (message != null) {
                success.invoke(message)
            } else {
                failure.invoke(ErrorFactory.localMessage(method, "message is null from db"))
            }
        } catch (e: Throwable) {
            failure.invoke(ErrorFactory.localThrowable(method, e))
        }
    }

    /**
     * Starts a session from a template. In local mode an unsaved TEMPLATE draft is built and
     * reported. In remote mode the placeholders are fetched first, then the session is started
     * inside a launched coroutine.
     */
    override suspend fun initiateSession(
        syncMode: SyncMode,
        zensaRioRepository: ReportService,
        sessionId: String,
        channelId: String,
        zensaRio: ZensaRio,
        receiverId: String,
        receiverType: String,
        language: String,
        agentId: String?,
        success: (ZIMMessage, SyncTarget) -> Unit,
        failure: (ZIMMessage?, ErrorInfo) -> Unit
    ) {
        val method = "initiateSession"
        // The launched coroutine captures this variable. It is assigned before the remote branch
        // starts, so the coroutine sees the draft when there is one.
        var draftMessage: ZIMMessage? = null
        if (syncMode.isLocal()) {
            try {
                val actor = Actor(
                    agentId ?: "", type = ParticipantType.AGENT
                )

                // The draft is only reported to the caller. It is not written to the local store
                // here, so removing it later only matters if the caller stored it.
                draftMessage = createMessage(
                    sessionId = sessionId,
                    displayMessage = zensaRio.displayMessage ?: "",
                    actor = actor,
                    indexValue = getTargetIndex(sessionId),
                    replyToMessage = null,
                    attachment = null,
                    info = null,
                    messageType = ZIMMessageType.TEMPLATE,
                    messageStatus = MessageStatus.QUEUED,
                    id = newLocalId()
                )

                // For a null agentId, the draft's actor id is the empty string.
                success.invoke(draftMessage, SyncTarget.LOCAL)
            } catch (e: Throwable) {
                failure.invoke(null, ErrorFactory.localThrowable(method, e))
            }
        }
        if (syncMode.isRemote()) {
            try {
                // The summary is always fetched remote-only, whatever syncMode is. Its failure
                // callback reports failure with a null message, even when a draft exists.
                zensaRioRepository.fetchSummary(
                    SyncMode.REMOTE_ONLY,
                    zensaRio,
                    { placeHolders, _ ->
                        instance.launch {
                            // This try guards the launched coroutine. The outer catch only sees
                            // exceptions thrown while fetchSummary is called, not anything that
                            // happens inside the coroutine.
                            try {
                            when (val result = remoteRepository.initiateSession(
                                    sessionId,
                                    channelId,
                                    zensaRio.id,
                                    receiverId,
                                    receiverType,
                                    language,
                                    placeHolders
                                )
                            ) {
                                is SuccessResult -> {
                                    // As in the send methods, the caller hears of success before
                                    // the draft is replaced by the server copy.
                                    success.invoke(result.data, SyncTarget.REMOTE)
                                    draftMessage?.let { localRepository.removeItemById(it.id) }
                                    localRepository.updateRecord(result.data)
                                }
                                is ErrorResult -> {
                                    // The FAILED copy keeps the draft's id and index, so the
                                    // caller can match it to the draft it showed.
                                    failure.invoke(createFailedMessage(draftMessage), result.error)
                                }
                            }
                            } catch (e: Throwable) {
                                failure.invoke(createFailedMessage(draftMessage), ErrorFactory.remoteThrowable(method, e))
                            }
                        }
                    },
                    { error -> failure.invoke(null, error) }
                )
            } catch (e: Throwable) {
                failure.invoke(createFailedMessage(draftMessage), ErrorFactory.remoteThrowable(method, e))
            }
        }

    }

    /**
     * Pages or filters a session's messages. hasMore is always false for local data, and the
     * server's flag is passed on for remote data.
     */
    override suspend fun getMessages(
        syncMode: SyncMode,
        range: ZimFetchRange?,
        modifiedAfter: String?,
        sort: SortOrder,
        sessionId: String,
        success: (List<ZIMMessage>, Boolean, SyncTarget) -> Unit,
        failure: (ErrorInfo) -> Unit
    ) {
        val method = "getMessages"
        if (syncMode.isLocal()) {
            try {
                val localData = localRepository.queryList(sessionId, sort, modifiedAfter, range)
                success.invoke(localData, false, SyncTarget.LOCAL)
            } catch (e: Throwable) {
                failure.invoke(ErrorFactory.localThrowable(method, e))
            }
        }
        if (syncMode.isRemote()) {
            try {
                // Sort is not sent to the server. It is applied afterwards by reversing the list.
                when (val result = remoteRepository.queryResult(sessionId, modifiedAfter, range)) {
                    is SuccessResult -> {
                        val (messages, hasMore) = result.data
                        // With ASC, a server list [m3, m2, m1] becomes [m1, m2, m3]. Any other
                        // order keeps the list as received.
                        val orderedList: List<ZIMMessage> =
                            if (sort == SortOrder.ASC) messages.reversed() else messages
                        success.invoke(orderedList, hasMore, SyncTarget.REMOTE)
                        // A null range with no modifiedAfter means a full fetch, so the session's
                        // cached messages are deleted before the server list is written. A paged
                        // or incremental fetch only upserts and keeps the rest.
                        if (range == null && modifiedAfter == null) {
                            localRepository.deleteRecord(sessionId)
                        }
                        // Each message is upserted in the order handed to the callback.
                        orderedList.forEach { message ->
                            localRepository.updateRecord(message)
                        }
                    }
                    is ErrorResult -> {
                        failure.invoke(result.error)
                    }
                }
            } catch (e: Throwable) {
                failure.invoke(ErrorFactory.remoteThrowable(method, e))
            }
        }

    }

    /**
     * Like getAttachmentFromUuid, but looks the file up by session and attachment id. A local-only
     * mode gives no callback.
     */
    override suspend fun getAttachmentFromRemote(
        syncMode: SyncMode,
        sessionId: String,
        attachmentId: String,
        success: (ByteArray) -> Unit,
        failure: (ErrorInfo) -> Unit
    ) {
        if (syncMode.isRemote()) {
            val method = "getAttachmentFromRemote"
            try {
                when (val result = remoteRepository.fetchBytes(sessionId, attachmentId)) {
                    is SuccessResult -> {
                        success.invoke(result.data)
                    }
                    is ErrorResult -> {
                        failure.invoke(result.error)
                    }
                }
            } catch (e: Throwable) {
                failure.invoke(ErrorFactory.remoteThrowable(method, e))
            }
        }
    }

    /**
     * Builds a message and stores it locally only, with no server call and no SyncMode.
     */
    override suspend fun addLocalMessage(
        text: String?,
        senderId: String,
        sessionId: String,
        fileName: String?,
        fullPath: String?,
        fileSize: String?,
        mimeType: String?,
        reply: ZIMMessage?,
        success: (ZIMMessage, SyncTarget) -> Unit,
        failure: (ZIMMessage?, ErrorInfo) -> Unit
    ) {
        val method = "addLocalMessage"
        try {
            val actor = Actor(
                senderId, type = ParticipantType.AGENT
            )

            var message: ZIMMessage? = null
            // All four file fields must be non-null and non-empty. If mimeType is "", for example,
            // the file data is dropped and a plain TEXT message is made.
            if (fileName != null && fullPath != null && fileSize != null && mimeType != null && fileName.isNotEmpty() && fullPath.isNotEmpty() && fileSize.isNotEmpty() && mimeType.isNotEmpty()) {
                val attachment = ZIMAttachment(
                    id = localIdPrefix + "_attach_" + sessionId + "_" + fileName,
                    name = fileName,
                    size = fileSize,
                    type = mimeType,
                    createdTime = isoTimestampNow(),
                    url = fullPath,
                    kind = "single.attachment"
                )

                message = createMessage(
                    sessionId = sessionId,
                    displayMessage = text ?: "",
                    actor = actor,
                    indexValue = getTargetIndex(sessionId),
                    replyToMessage = reply,
                    attachment = attachment,
                    info = null,
                    messageType = ZIMMessageType.ATTACHMENT
                )

            } else {
                message = createMessage(
                    sessionId = sessionId,
                    displayMessage = text ?: "",
                    actor = actor,
                    indexValue = getTargetIndex(sessionId),
                    replyToMessage = reply,
                    attachment = null,
                    info = null,
                    messageType = ZIMMessageType.TEXT
                )
            }

            // The message is stored before success, so the caller can read it back from the store
            // at once.
            localRepository.updateRecord(message)
            success.invoke(message, SyncTarget.LOCAL)
        } catch (e: Throwable) {
            failure.invoke(null, ErrorFactory.localThrowable(method, e))
        }
    }

    /**
     * Sends text with an optimistic QUEUED draft. Unlike sendAttachmentMessage, the draft is never
     * written to the local store in any mode.
     */
    override suspend fun sendTextMessage(
        syncMode: SyncMode,
        text: String,
        senderId: String,
        sessionId: String,
        reply: ZIMMessage?,
        success: (ZIMMessage, SyncTarget) -> Unit,
        failure: (ZIMMessage?, ErrorInfo) -> Unit
    ) {
        val method = "sendTextMessage"
        var optimisticMessage: ZIMMessage? = null
        if (syncMode.isLocal()) {
            try {
                val actor = Actor(
                    senderId, type = ParticipantType.AGENT
                )

                // buildMessage gives the draft a fresh LOCAL_ id and the next index after the
                // stored rows.
                optimisticMessage = buildMessage(
                    sessionId,
                    text,
                    actor,
                    getTargetIndex(sessionId),
                    reply,
                    MessageStatus.QUEUED
                )
                success.invoke(optimisticMessage, SyncTarget.LOCAL)
            } catch (e: Throwable) {
                failure.invoke(null, ErrorFactory.localThrowable(method, e))
            }
        }
        if (syncMode.isRemote()) {
            try {
                // Only the replied-to message's id goes to the server, not the whole message.
                when (val result = remoteRepository.updateResult(text, sessionId, reply?.id)) {
                    is SuccessResult -> {
                        val zimMessage = result.data
                        success.invoke(zimMessage, SyncTarget.REMOTE)
                        instance.launch {
                            // the server's copy replaces the local placeholder
                            optimisticMessage?.let { localRepository.removeItemById(it.id) }
                            localRepository.updateRecord(zimMessage)
                        }
                    }
                    is ErrorResult -> {
                        // The FAILED copy keeps the draft's id and index. It is null in a
                        // remote-only mode.
                        failure.invoke(createFailedMessage(optimisticMessage), result.error)
                    }
                }
            } catch (e: Throwable) {
                failure.invoke(createFailedMessage(optimisticMessage), ErrorFactory.remoteThrowable(method, e))
            }
        }
    }

    /**
     * Lists a session's attachments the way getMessages lists messages. A null range alone marks a
     * full fetch, since there is no modifiedAfter here.
     */
    override suspend fun getAttachments(
        syncMode: SyncMode,
        range: ZimFetchRange?,
        sort: SortOrder,
        sessionId: String,
        success: (List<ZIMAttachment>, Boolean, SyncTarget) -> Unit,
        failure: (ErrorInfo) -> Unit
    ) {
        val method = "getAttachments"
        if (syncMode.isLocal()) {
            try {
                val localData = localRepository.searchMessages(sessionId, sort, range)
                success.invoke(localData, false, SyncTarget.LOCAL)
            } catch (e: Throwable) {
                failure.invoke(ErrorFactory.localThrowable(method, e))
            }
        }
        if (syncMode.isRemote()) {
            try {
                when (val result = remoteRepository.searchResult(sessionId, range)) {
                    is SuccessResult -> {
                        val (messages, hasMore) = result.data
                        val orderedList = if (sort == SortOrder.ASC) messages.reversed() else messages
                        success.invoke(orderedList, hasMore, SyncTarget.REMOTE)
                        // On a full fetch the session's cached attachments are cleared before the
                        // server list is written through sendEvent.
                        if (range == null) {
                            localRepository.clearRecord(sessionId)
                        }
                        orderedList.forEach { message ->
                            localRepository.sendEvent(message, sessionId)
                        }
                    }
                    is ErrorResult -> {
                        failure.invoke(result.error)
                    }
                }
            } catch (e: Throwable) {
                failure.invoke(ErrorFactory.remoteThrowable(method, e))
            }
        }
    }

    /**
     * Takes no callbacks and returns nothing, so callers cannot learn whether the removal
     * happened.
     */
    override suspend fun deleteLocalMessage(messageId: String) {
        try {
            localRepository.removeItemById(messageId)
        } catch (e: Throwable) {
            // failures are ignored
        }
    }

    /**
     * Remote only. On success the message the server returns is written back with updateRecord,
     * rather than removed from the local store.
     */
    override suspend fun deleteMessage(
        sessionId: String,
        messageId: String,
        syncMode: SyncMode,
        success: (ZIMMessage, SyncTarget) -> Unit,
        failure: (ErrorInfo) -> Unit
    ) {
        if (syncMode.isLocal()) {
            TODO("Not supported yet")
        }
        if (syncMode.isRemote()) {
            val method = "getMessage"
            try {
                when (val result = remoteRepository.loadRecordResult(sessionId, messageId)) {
                    is SuccessResult -> {
                        success.invoke(result.data, SyncTarget.REMOTE)
                        localRepository.updateRecord(result.data)
                    }
                    is ErrorResult -> {
                        failure.invoke(result.error)
                    }
                }
            } catch (e: Throwable) {
                failure.invoke(ErrorFactory.remoteThrowable(method, e))
            }
        }
    }

    /**
     * Maps each session id to its last message, and both keys and values may be null. Remote
     * results are not cached locally.
     */
    override suspend fun getLastMessage(
        syncMode: SyncMode,
        sessionIds: List<String>,
        success: (Map<String?, ZIMMessage?>, SyncTarget) -> Unit,
        failure: (ErrorInfo) -> Unit
    ) {
        val method = "getLastMessage"
        if (syncMode.isLocal()) {
            try {
                val localRecords = localRepository.fetchRecords(sessionIds)
                success.invoke(localRecords, SyncTarget.LOCAL)
            } catch (e: Throwable) {
                failure.invoke(ErrorFactory.localThrowable(method, e))
            }
        }
        if (syncMode.isRemote()) {
            try {
                when (val result = remoteRepository.fetchRecordsResult(sessionIds)) {
                    is SuccessResult -> {
                        success.invoke(result.data, SyncTarget.REMOTE)
                    }
                    is ErrorResult -> {
                        failure.invoke(result.error)
                    }
                }
            } catch (e: Throwable) {
                failure.invoke(ErrorFactory.remoteThrowable(method, e))
            }
        }
    }

    /**
     * The index is one more than the stored row count, and a null count counts as 0. With 4 stored
     * rows the result is 5. Drafts that were never stored are not counted, so back-to-back unsaved
     * drafts get the same index.
     */
    private suspend fun getTargetIndex(sessionId: String): Long {
        val totalItems = localRepository.countRows(sessionId)
        return (totalItems ?: 0L) + 1L
    }

    /**
     * Most fields are kept, but direction is forced to OUT, mimeType to "text/plain" and
     * conversationId to "single.session". The positional nulls keep their slots in the ZIMMessage
     * constructor.
     */
    fun copyWithNewId(oldMessage: ZIMMessage, newMessageId: String): ZIMMessage =
        ZIMMessage(
            id = newMessageId,
            sessionId = oldMessage.sessionId,
            displayMessage = oldMessage.displayMessage,
            createdTime = oldMessage.createdTime,
            statusUpdatedTime = oldMessage.statusUpdatedTime,
            actor = oldMessage.actor,
            direction = MessageDirection.OUT,
            index = oldMessage.index,
            replyToMessage = oldMessage.replyToMessage,
            attachment = oldMessage.attachment,
            null,
            contentType = "text/plain",
            status = oldMessage.status,
            info = oldMessage.info,
            null,
            null,
            null,
            null,
            oldMessage.meta,
            isRead = true,
            type = oldMessage.type,
            oldMessage.action,
            kind = "single.session"
        )

    /**
     * A text-only shortcut to createMessage, with no attachment or info and type TEXT. Callers can
     * pass an id to keep an existing one.
     */
    private fun buildMessage(
        sessionId: String,
        displayMessage: String,
        actor: Actor,
        indexValue: Long,
        replyToMessage: ZIMMessage?,
        messageStatus: MessageStatus,
        id: String = newLocalId()
    ): ZIMMessage = createMessage(
        sessionId,
        displayMessage,
        actor,
        indexValue,
        replyToMessage,
        attachment = null,
        info = null,
        messageType = ZIMMessageType.TEXT,
        messageStatus = messageStatus,
        id = id
    )


    /**
     * Rebuilds the draft as FAILED with the same id, index, reply and attachment. Its timestamps
     * are new and info is dropped. A null draft gives null.
     */
    private fun createFailedAttachment(originalMessage: ZIMMessage?): ZIMMessage? {
        return originalMessage?.let {
            createMessage(
                sessionId = it.sessionId,
                displayMessage = it.displayMessage,
                actor = it.actor,
                indexValue = it.index,
                replyToMessage = it.replyToMessage,
                attachment = it.attachment,
                info = null,
                messageType = ZIMMessageType.ATTACHMENT,
                messageStatus = MessageStatus.FAILED,
                id = it.id,
            )
        }
    }

    /**
     * Like createFailedAttachment, but it goes through buildMessage, so the result is always of
     * type TEXT whatever the original's type was. A TEMPLATE draft from initiateSession therefore
     * comes back as TEXT.
     */
    internal fun createFailedMessage(originalMessage: ZIMMessage?): ZIMMessage? {
        return originalMessage?.let {
            buildMessage(
                it.sessionId,
                it.displayMessage,
                it.actor,
                it.index,
                it.replyToMessage,
                id = it.id,
                messageStatus = MessageStatus.FAILED
            )
        }
    }


    companion object {
        /**
         * Marks ids made on this device, in drafts and in attachment ids.
         */
        const val localIdPrefix = "LOCAL_"

        /**
         * Builds a random unsigned 64-bit number in decimal after the prefix, for example
         * "LOCAL_1234567890". Nothing checks the store for a clash.
         */
        fun newLocalId(): String = "${localIdPrefix}${Random.nextULong()}"

        /**
         * Builds an INFO message that carries info, with no reply or attachment. It is not stored;
         * the caller decides that.
         */
        fun createLocalMessage(
            sessionId: String,
            displayMessage: String,
            actor: Actor,
            indexValue: Long,
            info: ZimInformation
        ): ZIMMessage {
            return createMessage(
                sessionId = sessionId,
                displayMessage = displayMessage,
                actor = actor,
                indexValue = indexValue,
                replyToMessage = null,
                attachment = null,
                info = info,
                messageType = ZIMMessageType.INFO
            )
        }

        /**
         * Every draft built in this class goes through here. Outgoing direction, "text/plain",
         * kind "single.session" and isRead true are fixed. The positional nulls fill the
         * ZIMMessage slots that have no name here.
         */
        fun createMessage(
            sessionId: String,
            displayMessage: String,
            actor: Actor,
            indexValue: Long,
            replyToMessage: ZIMMessage?,
            attachment: ZIMAttachment?,
            info: ZimInformation?,
            messageType: ZIMMessageType,
            messageStatus: MessageStatus = MessageStatus.QUEUED,
            id: String = newLocalId(),
        ): ZIMMessage {
            // One timestamp is used for both fields, so createdTime equals statusUpdatedTime on a
            // new message.
            val timestamp = isoTimestampNow()
            return ZIMMessage(
                id = id,
                sessionId = sessionId,
                displayMessage = displayMessage,
                createdTime = timestamp,
                statusUpdatedTime = timestamp,
                actor = actor,
                direction = MessageDirection.OUT,
                index = indexValue,
                replyToMessage = replyToMessage,
                attachment = attachment,
                null,
                contentType = "text/plain",
                status = messageStatus,
                info = info,
                null,
                null,
                null,
                null,
                null,
                isRead = true,
                type = messageType,
                null,
                kind = "single.session"
            )
        }
    }
}


/** The repository's local source, for the coroutine classes of its jobs. */
internal fun getLocalRepository(repository: MessageRepositoryImpl): ServerApi = repository.localRepository

/** The repository's remote source, for the coroutine classes of its jobs. */
internal fun getRemoteRepository(repository: MessageRepositoryImpl): ServerResultApi = repository.remoteRepository

/** The FAILED copy of a draft (null for none), for the coroutine classes of its jobs. */
internal fun createFailedMessageOf(repository: MessageRepositoryImpl, message: ZIMMessage?): ZIMMessage? =
    repository.createFailedMessage(message)
