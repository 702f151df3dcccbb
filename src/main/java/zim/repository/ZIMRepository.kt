/*
 * Builds one HTTP client, one database and paired local/remote data sources for messages,
 * sessions, bots, ZensaRio, organizations and channels, then offers callback-style operations over
 * them. Each public operation launches a coroutine on currentScope and hands the work to a data
 * source with a SyncMode; in LOCAL_AND_REMOTE mode the stored result is reported with
 * SyncTarget.LOCAL before the server's result with SyncTarget.REMOTE. The nested callback and job
 * classes hold a call's arguments, so a later step can call back into the repository, such as the
 * next channel page or the send after a session lookup. Once close2 has cleared currentScope,
 * calls that launch through it start nothing and their callbacks never fire.
 */
package zim.repository

import api2.ChannelLocalRepositoryImpl
import api2.ChannelRemoteRepository
import api2.ChannelRepositoryImpl
import app.bots.BotsLocalRepositoryImpl
import app.bots.BotsRemoteRepositoryImpl
import app.bots.BotsRepositoryImpl
import app.im.messages.LocalMessageRepositoryImpl
import app.im.messages.MessageRemoteRepositoryImpl
import app.im.messages.MessageRepositoryImpl
import app.session2.QueriesImpl
import app.session2.SessionRemoteRepositoryImpl
import app.session2.SessionRepositoryImpl
import zim.model.ZIMBot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import remote.SessionApi
import sync2.SyncMode
import zensario.ZensaRioLocalRepositoryImpl
import zensario.ZensaRioRemoteRepositoryImpl
import zensario.ZensaRioRepositoryImpl
import sync2.SyncTarget
import zim.model.AttachFormatEntity
import zim.model.ZensaRio
import zim.model.IntegrationServiceId
import zim.model.ZIMChannel
import zim.model.ZIMSession
import zim.model.ZIMMessage
import zim.model.ZIMTemplateLanguage
import zim.model.ZIMMeta
import zim.model.ZIMOrganization
import app.organization.repository.OrganizationLocalStore
import app.organization.repository.OrganizationRemoteRepositoryImpl
import app.organization.repository.OrganizationRepositoryImpl
import java.io.File
import java.net.URLConnection

class ZIMRepository(
    private val platformDependency: DatabaseDriverFactory,
    serviceDependency: ZIMServiceDependency,
    authProvider: AuthTokenSource
) {

    /**
     * Custom headers whose value is null are dropped, and a null header map stays null. For
     * example, A to "1" and B to null becomes a map with only A to "1".
     */
    private val httpClient = createHttpClient(
        serviceDependency.userAgent,
        serviceDependency.xAppBuildId,
        serviceDependency.customHeaders?.mapNotNull { (key, value) -> value?.let { key to it } }?.toMap(),
        authProvider,
        serviceDependency.config,
        serviceDependency.isDebugBuild
    )

    /**
     * The HTTP client is built first because this helper is what every remote repository below
     * receives.
     */
    private val networkHelper = NetworkHelper(httpClient, serviceDependency)

    /**
     * One database over the platform driver. All local stores share it, and close2 closes that
     * same driver.
     */
    private val database = Database(platformDependency.sqlDriver)

    /**
     * This one local message store is shared by the message source, the session source and
     * getLocalMessageElseRemoteMessage, so they all read and write the same rows.
     */
    private val messagesLocal = LocalMessageRepositoryImpl(database.queries)

    /**
     * The session store that cacheSession, getLocalSession, cache2 and the send callbacks read
     * directly, bypassing sessionApi.
     */
    private val sessionsLocal = QueriesImpl(database.queries)

    /**
     * Also used by the nested jobs and by MediaRepositoryImpl, which is why it is internal and not
     * private.
     */
    internal val messageDataSource = MessageRepositoryImpl(
        messagesLocal,
        MessageRemoteRepositoryImpl(networkHelper)
    )

    /**
     * Built on the same message store as messageDataSource, so session operations see the messages
     * that the send paths store.
     */
    internal val sessionApi = SessionRepositoryImpl(
        messagesLocal,
        sessionsLocal,
        SessionRemoteRepositoryImpl(networkHelper)
    )

    private val botsDataSource = BotsRepositoryImpl(
        BotsLocalRepositoryImpl(database),
        BotsRemoteRepositoryImpl(networkHelper)
    )

    /** Downloads and uploads of attachments and images. */
    internal val cache: NativeBridge = MediaRepositoryImpl(
        authProvider,
        serviceDependency,
        httpClient,
        messageDataSource,
        networkHelper
    )

    /**
     * Passed into messageDataSource.initiateSession as well as used for the template languages.
     */
    private val zensaRioDataSource = ZensaRioRepositoryImpl(
        ZensaRioLocalRepositoryImpl(database.queries),
        ZensaRioRemoteRepositoryImpl(networkHelper)
    )

    internal val organizationsDataSource = OrganizationRepositoryImpl(
        OrganizationLocalStore(database.queries),
        OrganizationRemoteRepositoryImpl(networkHelper)
    )

    /**
     * Used by fetchChannelsSince, by the paging in fetchChannels (through ChannelsLoadedCallback)
     * and by fetchChannel.
     */
    internal val channelDataSource = ChannelRepositoryImpl(
        ChannelLocalRepositoryImpl(database),
        ChannelRemoteRepository(networkHelper)
    )

    /** The session source under the name the end-session callbacks use. */
    internal val metricsDataSource: SessionRepositoryImpl get() = sessionApi

    /** The session source under the name the block callback uses. */
    internal val messagesDataSource: SessionRepositoryImpl get() = sessionApi

    /** The message source under the name the full-content callback uses. */
    internal val contentDataSource: MessageRepositoryImpl get() = messageDataSource

    /** Scope of the repository's jobs; close2 clears it, so later calls start nothing. */
    internal var currentScope: CoroutineScope? = instance

    /**
     * Fire-and-forget: there is no callback, and nothing is written once currentScope is null.
     */
    fun cacheSession(session: ZIMSession) {
        currentScope?.launch { sessionsLocal.updateRecord(session) }
    }

    /** Looks up the stored session of the contact on the channel. */
    private fun getLocalSession(
        onSuccess: (ZIMSession?, SyncTarget) -> Unit,
        onError: (ErrorInfo) -> Unit,
        channelId: String,
        contactId: String
    ) {
        // The lookup reads every stored session through queryEvents with all four filters null,
        // then keeps the last one whose channel and contact both match. When nothing matches,
        // onSuccess still runs, but with null. The try also wraps onSuccess, so an exception
        // thrown by the callback reaches onError.
        currentScope?.launch {
            try {
                val session = sessionsLocal.queryEvents(null, null, null, null)
                    .lastOrNull { it.channelId == channelId && it.contactId == contactId }
                onSuccess(session, SyncTarget.LOCAL)
            } catch (e: Throwable) {
                onError(ErrorFactory.localThrowable("getLocalSession", e))
            }
        }
    }

    /**
     * Channels changed after modifiedAfter (all when empty): the local copy first, then every
     * remote page of 50, reported once as one list.
     */
    fun fetchChannelsSince(
        filter: StatusFilter,
        channelIds: List<String>?,
        modifiedAfter: String,
        onSuccess: (List<ZIMChannel>, SyncTarget) -> Unit,
        onError: (ErrorInfo) -> Unit
    ) {
        // An empty modifiedAfter becomes null, meaning no date filter. A null range marks the
        // first call, which also reads the local copy.
        fetchChannelPage(filter, channelIds, modifiedAfter.ifEmpty { null }, null, ArrayList(), onSuccess, onError)
    }

    private fun fetchChannelPage(
        filter: StatusFilter,
        channelIds: List<String>?,
        modifiedAfter: String?,
        range: ZimFetchRange?,
        channels: ArrayList<ZIMChannel>,
        onSuccess: (List<ZIMChannel>, SyncTarget) -> Unit,
        onError: (ErrorInfo) -> Unit
    ) {
        // On the first call (range null), LOCAL_AND_REMOTE is used. The LOCAL page goes straight
        // to onSuccess, and remote pages pile up in channels. Later calls are REMOTE_ONLY, so the
        // local copy is reported only once. For example, the first remote page reports hasMore, so
        // the next range is (1 + 50, 50) = (51, 50), then (101, 50), and so on. When a page has no
        // more after it, the whole accumulated list goes out once with that page's target.
        currentScope?.launch {
            channelDataSource.listProfiles(
                if (range == null) SyncMode.LOCAL_AND_REMOTE else SyncMode.REMOTE_ONLY,
                filter, channelIds, modifiedAfter, range,
                { page, hasMore, target ->
                    if (target == SyncTarget.LOCAL) {
                        onSuccess(page, target)
                    } else {
                        channels.addAll(page)
                        if (hasMore) {
                            val next = ZimFetchRange((range?.fromIndex ?: 1) + 50, 50)
                            fetchChannelPage(filter, channelIds, modifiedAfter, next, channels, onSuccess, onError)
                        } else {
                            onSuccess(channels, target)
                        }
                    }
                },
                onError
            )
        }
    }

    /** The stored bots first, then the remote ones unless every id was stored. */
    fun fetchBotsWithBotIds(
        botIds: List<String>?,
        onSuccess: (List<ZIMBot>, SyncTarget) -> Unit,
        onError: (ErrorInfo) -> Unit
    ) {
        // Delegates entirely; the LOCAL and REMOTE order is decided inside getBotsList.
        currentScope?.launch { botsDataSource.getBotsList(botIds, onSuccess, onError) }
    }

    /**
     * Starts a session with a canned message: the draft is reported first (LOCAL), then the
     * server's message (REMOTE) with the stored session.
     */
    fun initiateSession(
        sessionId: String,
        channelId: String,
        zensaRio: ZensaRio,
        receiverId: String,
        receiverType: String,
        language: String,
        agentId: String?,
        onSuccess: (ZIMMessage, ZIMSession?, SyncTarget) -> Unit,
        onError: (ZIMMessage?, ErrorInfo) -> Unit
    ) {
        // Each report of the message starts its own coroutine to read the stored session.
        // onSuccess therefore runs only after that read, and only if currentScope is still set.
        // Errors are passed through unchanged, including ones whose message is null.
        currentScope?.launch {
            messageDataSource.initiateSession(
                SyncMode.LOCAL_AND_REMOTE, zensaRioDataSource, sessionId, channelId, zensaRio,
                receiverId, receiverType, language, agentId,
                { message, target ->
                    currentScope?.launch { onSuccess(message, sessionsLocal.getSession(sessionId), target) }
                },
                onError
            )
        }
    }

    /**
     * Forwards the callbacks unchanged, so the content may be reported twice: once from the store
     * and once from the server.
     */
    fun getFullContent(
        sessionId: String,
        messageId: String,
        onSuccess: (String?, SyncTarget) -> Unit,
        onError: (ErrorInfo) -> Unit
    ) {
        currentScope?.launch {
            messageDataSource.getFullContent(SyncMode.LOCAL_AND_REMOTE, sessionId, messageId, onSuccess, onError)
        }
    }

    /**
     * REMOTE_ONLY: the bytes come from the server every time, and nothing is read from the store
     * first.
     */
    fun getAttachmentFromRemote(
        sessionId: String,
        attachmentId: String,
        successFunction: (ByteArray) -> Unit,
        errorFunction: (ErrorInfo) -> Unit
    ) {
        currentScope?.launch {
            messageDataSource.getAttachmentFromRemote(
                SyncMode.REMOTE_ONLY, sessionId, attachmentId, successFunction, errorFunction
            )
        }
    }

    /** Downloads a file stored on the server under the uuid key. */
    fun getAttachmentFromUuid(
        uuid: String,
        onSuccess: (ByteArray) -> Unit,
        onError: (ErrorInfo) -> Unit
    ) {
        // REMOTE_ONLY, like getAttachmentFromRemote, but keyed by the uuid alone with no session.
        currentScope?.launch {
            messageDataSource.getAttachmentFromUuid(SyncMode.REMOTE_ONLY, uuid, onSuccess, onError)
        }
    }

    /** Removes every stored record of this org: messages and sessions. */
    fun deleteAllLocalData() {
        currentScope?.launch {
            // All deletes run in one transaction, so the ten tables are cleared together as a
            // single unit of work.
            database.transaction {
                with(database.queries) {
                    deleteAllMessages()
                    deleteAllChannels()
                    deleteAllBots()
                    deleteAllAttachments()
                    deleteAllAlnoTor()
                    deleteAllChannelEntities()
                    deleteAllBotSessions()
                    deleteAllIndexes()
                    deleteAllChatEntities()
                    deleteAllMeta()
                }
            }
        }
    }

    /** Releases the network client and the database; the repository starts no job afterwards. */
    fun close2() {
        // The field is cleared before the client and driver close, so calls made from now on
        // launch nothing. The scope itself is not cancelled here, so jobs already launched keep
        // running.
        currentScope = null
        httpClient.close()
        platformDependency.sqlDriver.close()
    }

    /**
     * Pages through the channels REMOTE_ONLY. ChannelsLoadedCallback collects each page into
     * channelsList and calls this method again for the next range until the server reports no
     * more. supportedChannelsEntityTypes and groupName are only carried along from page to page.
     * The caller supplies the list, which is usually empty at the start, and zimFetchRange, which
     * is null for the first page.
     */
    internal fun fetchChannels(
        channelQuery: ChannelQuery,
        supportedChannelsEntityTypes: List<String>,
        groupName: String,
        channelsList: ArrayList<ZIMChannel>,
        zimFetchRange: ZimFetchRange?,
        onSuccess: (List<ZIMChannel>, SyncTarget) -> Unit,
        onError: (ErrorInfo) -> Unit
    ) {
        currentScope?.launch { channelDataSource.listProfiles(
            SyncMode.REMOTE_ONLY,
            channelQuery,
            null,
            null,
            zimFetchRange,
            ChannelsLoadedCallback(
                zimFetchRange,
                channelsList,
                this@ZIMRepository,
                channelQuery,
                supportedChannelsEntityTypes,
                groupName,
                onSuccess,
                onError
            ),
            onError
        ) }
    }

    /**
     * Runs SendTextMessageJob inside the repository's scope. The callers of this method decide
     * which value goes into the channelId and contactId slots.
     */
    fun executeSendTextMessage(
        chatSession: ZIMSession?,
        text: String,
        channelId: String,
        contactId: String,
        zimMessage: ZIMMessage,
        onSuccess: (ZIMMessage, ZIMSession?, SyncTarget) -> Unit,
        onError: (ZIMMessage, ErrorInfo) -> Unit
    ) {
        currentScope?.launch {
            SendTextMessageJob(
                chatSession,
                text,
                this@ZIMRepository,
                channelId,
                contactId,
                zimMessage,
                onError,
                onSuccess
            ).invoke()
        }
    }

    /**
     * Reports a channel list as LOCAL with hasMore false. Under ONLY_ACTIVE it keeps only the
     * channels whose isActive is true; any other query passes the list unchanged.
     */
    private fun applyFilter(
        it: List<ZIMChannel>,
        sessionQuery: ChannelQuery,
        onSuccess: (List<ZIMChannel>, SyncTarget) -> Unit
    ) {
        ChannelsFilterCallback(
            onSuccess
        ).invoke(
            if (sessionQuery == ChannelQuery.ONLY_ACTIVE) it.filter { channel -> channel.isActive } else it,
            false,
            SyncTarget.LOCAL
        )
    }

    /**
     * Starts the session with the loaded session's id and agentId2. When no session was found, a
     * new local id is used with a null agent. The receiver type is always "PHONENUMBER". Errors
     * that carry no message are dropped, because onError needs a ZIMMessage.
     */
    private fun sendZensaRio(
        channelId: String,
        contactId: String,
        remoteChatSession: ZIMSession?,
        zensaRio: ZensaRio,
        templateLanguage: String,
        templateCategory: String,
        formatCategory: String,
        attachmentUrl: String,
        onSuccess: (ZIMMessage, ZIMSession?, SyncTarget) -> Unit,
        onError: (ZIMMessage, ErrorInfo) -> Unit
    ) {
        initiateSession(
            remoteChatSession?.id ?: MessageRepositoryImpl.newLocalId(),
            channelId,
            zensaRio,
            contactId,
            "PHONENUMBER",
            templateLanguage,
            remoteChatSession?.agentId2,
            onSuccess,
            { message, error -> if (message != null) onError(message, error) }
        )
    }

    /**
     * Looks up the stored session first and then sends either way. A found session, or null when
     * none matches, goes through RetryOnSendSuccess; a failed lookup goes through
     * RetryOnSendError, which sends with a null session. Both end in the private sendZensaRio.
     */
    fun sendZensaRio(
        channelId: String,
        contactId: String,
        zensaRio: ZensaRio,
        templateLanguage: String,
        templateCategory: String,
        formatCategory: String,
        attachmentUrl: String,
        onSuccess: (ZIMMessage, ZIMSession?, SyncTarget) -> Unit,
        onError: (ZIMMessage, ErrorInfo) -> Unit
    ) {

        // Both handlers hold copies of every argument, because the send happens later, inside the
        // lookup's coroutine.
        getLocalSession(
            RetryOnSendSuccess(
                this@ZIMRepository,
                channelId,
                contactId,
                zensaRio,
                templateLanguage,
                templateCategory,
                formatCategory,
                attachmentUrl,
                onSuccess,
                onError
            ),
            RetryOnSendError(
                this@ZIMRepository,
                channelId,
                contactId,
                zensaRio,
                templateLanguage,
                templateCategory,
                formatCategory,
                attachmentUrl,
                onSuccess,
                onError
            ),
            channelId,
            contactId
        )

    }

    /**
     * Wraps the callbacks in TemplateLanguagesCallback and TemplateErrorCallback, which pass
     * values through toCallbackValue, and then delegates to getTemplateLanguages.
     */
    private fun fetchTemplateLanguages(
        integrationService: IntegrationServiceId,
        channelNetwork: String,
        onSuccess: (List<ZIMTemplateLanguage>, SyncTarget) -> Unit,
        onError: (ErrorInfo) -> Unit
    ) {
        getTemplateLanguages(
            TemplateLanguagesCallback(
                onSuccess
            ),
            TemplateErrorCallback(
                onError
            )
        )
    }

    /** The template languages of the canned messages (the canned-message source, remote only). */
    fun getTemplateLanguages(
        onSuccess: (List<ZIMTemplateLanguage>, SyncTarget) -> Unit,
        onError: (ErrorInfo) -> Unit
    ) {
        // The fetchTotals call of the ZensaRio source, in REMOTE_ONLY mode.
        currentScope?.launch { zensaRioDataSource.fetchTotals(SyncMode.REMOTE_ONLY, onSuccess, onError) }
    }

    /**
     * Sends a text message in the session: the draft is reported first (LOCAL), then the server's
     * message (REMOTE), each with the stored session.
     */
    fun sendTextMessage(
        text: String,
        senderId: String,
        sessionId: String,
        reply: ZIMMessage?,
        onSuccess: (ZIMMessage, ZIMSession?, SyncTarget) -> Unit,
        onError: (ZIMMessage?, ErrorInfo) -> Unit
    ) {
        // Like initiateSession, each report of the message starts a fresh coroutine to read the
        // stored session, so the LOCAL report and the REMOTE report each carry the session as
        // stored at that moment.
        currentScope?.launch {
            messageDataSource.sendTextMessage(
                SyncMode.LOCAL_AND_REMOTE, text, senderId, sessionId, reply,
                { message, target ->
                    currentScope?.launch { onSuccess(message, sessionsLocal.getSession(sessionId), target) }
                },
                onError
            )
        }
    }

    /**
     * Sends the file at filePath as an attachment message: the draft is reported first (LOCAL),
     * then the server's message (REMOTE), each with the stored session.
     */
    fun sendAttachmentMessage(
        sessionId: String,
        text: String?,
        reply: ZIMMessage?,
        fileName: String,
        displayName: String,
        filePath: String,
        onSuccess: (ZIMMessage, ZIMSession?, SyncTarget) -> Unit,
        onError: (ZIMMessage, ErrorInfo) -> Unit
    ) {
        // The session is read once, before sending, so the LOCAL and REMOTE reports both carry
        // that same snapshot. The size comes from File.length, which gives "0" for a missing file.
        // The MIME type is guessed from displayName, not fileName, and falls back to
        // application/octet-stream when the name gives no match. Failures that have no message are
        // dropped.
        currentScope?.launch {
            val session = sessionsLocal.getSession(sessionId)
            messageDataSource.sendAttachmentMessage(
                SyncMode.LOCAL_AND_REMOTE, text, "", sessionId, fileName, filePath,
                File(filePath).length().toString(),
                URLConnection.guessContentTypeFromName(displayName) ?: "application/octet-stream",
                reply,
                { message, target -> onSuccess(message, session, target) },
                { failed, error -> if (failed != null) onError(failed, error) }
            )
        }
    }

    /** The stored local cache of sessions, which realtime updates write to. */
    internal val cache2: ZIMLocalRepositoryImpl? = ZIMLocalRepositoryImpl(sessionsLocal)

    /** Ends the session; onSuccess gets the ended session with its last message from the server. */
    fun watchEndedSession(
        sessionId: String,
        agentZuid: String,
        onSuccess: (ZIMSession, ZIMMessage?, SyncTarget) -> Unit,
        onError: (ErrorInfo) -> Unit
    ) {
        // Calls closeSession in REMOTE_ONLY mode; EndSessionLaunchCallback receives the repository
        // so it can load what goes to onSuccess.
        currentScope?.launch {
            sessionApi.closeSession(SyncMode.REMOTE_ONLY, sessionId, agentZuid, EndSessionLaunchCallback(this@ZIMRepository, sessionId, onError, onSuccess), onError)
        }
    }

    /** Blocks the session; onSuccess gets the blocked session with a local notice message. */
    fun watchBlockedSession(
        sessionId: String,
        agentZuid: String,
        onSuccess: (ZIMSession, ZIMMessage?, SyncTarget) -> Unit,
        onError: (ErrorInfo) -> Unit
    ) {
        currentScope?.launch {
            // The timestamp is taken when the coroutine runs and is handed to BlockSessionCallback
            // with the agent and session ids. The server call is pauseSession, in REMOTE_ONLY
            // mode.
            sessionApi.pauseSession(SyncMode.REMOTE_ONLY, sessionId, agentZuid, BlockSessionCallback(agentZuid, sessionId, System.currentTimeMillis(), onSuccess), onError)
        }
    }

    /** Assigns the session to the agent; onSuccess gets the session with its last message from the server. */
    fun watchAcceptedSession(
        sessionId: String,
        agentZuid: String,
        onSuccess: (ZIMSession, ZIMMessage?, SyncTarget) -> Unit,
        onError: (ErrorInfo) -> Unit
    ) {
        currentScope?.launch {
            // Calls joinSession in REMOTE_ONLY mode; the result goes through
            // AssignAgentSessionCallback.
            sessionApi.joinSession(SyncMode.REMOTE_ONLY, sessionId, agentZuid, AssignAgentSessionCallback(this@ZIMRepository, sessionId, onError, onSuccess), onError)
        }
    }

    /** Unblocks the session; onSuccess gets the session with its last message from the server. */
    fun watchUnblockedSession(
        sessionId: String,
        agentZuid: String,
        onSuccess: (ZIMSession, ZIMMessage?, SyncTarget) -> Unit,
        onError: (ErrorInfo) -> Unit
    ) {
        currentScope?.launch {
            // Calls findSession in REMOTE_ONLY mode; the result goes through
            // UnblockSessionLauncher.
            sessionApi.findSession(SyncMode.REMOTE_ONLY, sessionId, agentZuid, UnblockSessionLauncher(this@ZIMRepository, sessionId, onError, onSuccess), onError)
        }
    }

    /** The channel: the stored copy first (LOCAL), then the server's (REMOTE). */
    fun fetchChannel(
        channelId: String,
        onSuccess: (ZIMChannel?, SyncTarget) -> Unit,
        onError: (ErrorInfo) -> Unit
    ) {
        // The callbacks pass through unchanged, so onSuccess can fire twice, and the channel can
        // be null.
        currentScope?.launch { channelDataSource.fetchProfile(SyncMode.LOCAL_AND_REMOTE, channelId, onSuccess, onError) }
    }

    /** The session: the stored copy first (LOCAL), then the server's (REMOTE). */
    fun getSession(
        sessionId: String,
        onSuccess: (ZIMSession?, SyncTarget) -> Unit,
        onError: (ErrorInfo) -> Unit
    ) {
        // Reads through sessionApi.endSession in LOCAL_AND_REMOTE mode; both reports go to
        // onSuccess, and the session may be null.
        currentScope?.launch { sessionApi.endSession(SyncMode.LOCAL_AND_REMOTE, sessionId, onSuccess, onError) }
    }

    /** Stores a message that arrived by realtime, replacing a stored one with the same id. */
    fun saveMessage(message: ZIMMessage) {
        // The message's own id is passed as the key, which is why a stored message with that id is
        // replaced.
        currentScope?.launch { messageDataSource.insertMessage(message, message.id) }
    }

    /** Adds meta entries to a stored message; onComplete tells whether the stored message was updated. */
    fun updateMessageMeta(
        messageId: String,
        meta: Array<ZIMMeta>,
        onComplete: (Boolean, ZIMMessage?, ErrorInfo?) -> Unit,
        onProgress: (Boolean, ZIMMessage?, ErrorInfo?) -> Unit
    ) {
        currentScope?.launch {
            // Success maps to (true, message, null) and failure to (false, null, error); both go
            // to onComplete.
            messageDataSource.updateMessageMeta(messageId, meta, { message -> onComplete(true, message, null) }, { error -> onComplete(false, null, error) })
        }
    }

    /** A page of the session's messages: the stored ones first (LOCAL), then the server's (REMOTE). */
    fun fetchMessages(
        range: ZimFetchRange?,
        modifiedAfter: String?,
        sort: SortOrder,
        sessionId: String,
        onSuccess: (List<ZIMMessage>, Boolean, SyncTarget) -> Unit,
        onError: (ErrorInfo) -> Unit
    ) {
        currentScope?.launch {
            // onSuccess receives the page, a flag from the source (the Boolean of its signature)
            // and the target. The range, modifiedAfter and sort are passed on unchanged.
            messageDataSource.getMessages(SyncMode.LOCAL_AND_REMOTE, range, modifiedAfter, sort, sessionId, onSuccess, onError)
        }
    }

    /** The stored message, or the server's when none is stored. */
    fun getLocalMessageElseRemoteMessage(
        sessionId: String,
        messageId: String,
        onFound: (ZIMMessage, SyncTarget) -> Unit,
        onError: (ErrorInfo) -> Unit
    ) {
        currentScope?.launch {
            // The stored record is handed to the callback together with LOCAL, even when the
            // record is null. An exception from fetchRecord or from the callback goes to onError.
            val callback = LocalMessageFallbackCallback(onFound, this@ZIMRepository, sessionId, messageId, onError)
            try {
                callback(messagesLocal.fetchRecord(sessionId, messageId), SyncTarget.LOCAL)
            } catch (e: Throwable) {
                onError(ErrorFactory.localThrowable("getLocalMessageElseRemoteMessage", e))
            }
        }
    }

    /**
     * Sends the text with the loaded session (null when the lookup failed), as the retry handlers
     * call it; onSuccess fires once a session is known.
     */
    fun sendTextMessage(
        chatId: String,
        actorId: String,
        content: String,
        message: ZIMMessage,
        session: ZIMSession?,
        onSuccess: (ZIMMessage, ZIMSession, SyncTarget) -> Unit,
        onError: (ZIMMessage, ErrorInfo) -> Unit
    ) {
        // Forwards content as the text, actorId into executeSendTextMessage's channelId slot and
        // chatId into its contactId slot. Reports whose session is null are dropped before they
        // reach onSuccess.
        executeSendTextMessage(
            session, content, actorId, chatId, message,
            { sent, sentSession, target -> if (sentSession != null) onSuccess(sent, sentSession, target) },
            onError
        )
    }

    /**
     * Sends the attachment with the loaded session (null when the lookup failed), as the reload
     * handlers call it; onSuccess fires once a session is known.
     */
    fun addLocalAttachmentMessage(
        chatId: String,
        actorId: String,
        content: String,
        session: ZIMSession?,
        message: ZIMMessage,
        attachmentName: String,
        attachmentUrl: String,
        mimeType: String,
        thumbnailUrl: String,
        onSuccess: (ZIMMessage, ZIMSession, SyncTarget) -> Unit,
        onError: (ZIMMessage, ErrorInfo) -> Unit
    ) {
        // ExecuteSendAttachmentCoroutine receives every argument plus the repository. A report
        // with a null session is dropped before it reaches onSuccess, and errors pass through
        // unchanged.
        currentScope?.launch {
            ExecuteSendAttachmentCoroutine(
                session, content, this@ZIMRepository, actorId, chatId,
                attachmentName, attachmentUrl, mimeType, thumbnailUrl, message, onError,
                { sent, sentSession, target -> if (sentSession != null) onSuccess(sent, sentSession, target) }
            ).run()
        }
    }

    /** The user's organizations: the stored ones first (LOCAL), then the server's (REMOTE). */
    fun getAllOrganizations(
        onSuccess: (List<ZIMOrganization>, SyncTarget) -> Unit,
        onError: (ErrorInfo) -> Unit
    ) {
        // Calls the organization source's fetchChannels in LOCAL_AND_REMOTE mode; the callbacks
        // pass through unchanged.
        currentScope?.launch { organizationsDataSource.fetchChannels(SyncMode.LOCAL_AND_REMOTE, onSuccess, onError) }
    }

    /**
     * The source picks the mode inside AttachFormatJob. REMOTE reads local and remote; LOCAL reads
     * only the store.
     */
    fun getAttachFormat(
        source: SyncTarget,
        integrationServiceId: IntegrationServiceId,
        onSuccess: (List<AttachFormatEntity>, SyncTarget) -> Unit,
        onError: (ErrorInfo) -> Unit
    ) {
        currentScope?.launch {
            AttachFormatJob(
                source,
                this@ZIMRepository,
                integrationServiceId,
                onSuccess,
                onError
            ).invoke()
        }
    }

    /**
     * A callback object that takes no arguments and does nothing.
     */
    object NoOpCallback : () -> Unit {
        override fun invoke() {

        }
    }

    /**
     * An error callback object that does nothing with the error.
     */
    object IgnoreErrorCallback : (ErrorInfo) -> Unit {
        override fun invoke(it: ErrorInfo) {

        }
    }

    /**
     * Adapts a three-argument channel callback to a two-argument one by discarding the hasMore
     * flag.
     */
    class ChannelsFilterCallback(
        private val onSuccess: (List<ZIMChannel>, SyncTarget) -> Unit
    ) :
        (List<ZIMChannel>, Boolean, SyncTarget) -> Unit {
        override fun invoke(
            channels: List<ZIMChannel>,
            hasMore: Boolean,
            syncTarget: SyncTarget
        ) {
            onSuccess(channels, syncTarget)
        }

    }

    /**
     * The success side of the session lookup in the public sendZensaRio. It passes the found
     * session, which may be null, to the private sendZensaRio and ignores the sync target.
     */
    class RetryOnSendSuccess(
        private val repository: ZIMRepository,
        private val channelId: String,
        private val contactId: String,
        private val zensaRio: ZensaRio,
        private val templateLanguage: String,
        private val templateCategory: String,
        private val formatCategory: String,
        private val attachmentUrl: String,
        private val onSuccess: (ZIMMessage, ZIMSession?, SyncTarget) -> Unit,
        private val onError: (ZIMMessage, ErrorInfo) -> Unit
    ) :
        (ZIMSession?, SyncTarget) -> Unit {
        override fun invoke(
            remoteSession: ZIMSession?,
            syncTarget: SyncTarget
        ) {
            repository.sendZensaRio(
                channelId,
                contactId,
                remoteSession,
                zensaRio,
                templateLanguage,
                templateCategory,
                formatCategory,
                attachmentUrl,
                onSuccess,
                onError
            )
        }

    }

    /**
     * The error side of that lookup. The lookup error is ignored and the send goes ahead with a
     * null session, so a failed lookup still sends.
     */
    class RetryOnSendError(
        private val repository: ZIMRepository,
        private val channelId: String,
        private val contactId: String,
        private val zensaRio: ZensaRio,
        private val templateLanguage: String,
        private val templateCategory: String,
        private val formatCategory: String,
        private val attachmentUrl: String,
        private val onSuccess: (ZIMMessage, ZIMSession?, SyncTarget) -> Unit,
        private val onError: (ZIMMessage, ErrorInfo) -> Unit
    ) :
        (ErrorInfo) -> Unit {
        override fun invoke(error: ErrorInfo) {
            repository.sendZensaRio(
                channelId,
                contactId,
                null,
                zensaRio,
                templateLanguage,
                templateCategory,
                formatCategory,
                attachmentUrl,
                onSuccess,
                onError
            )
        }

    }

    /**
     * Passes the list and the target through toCallbackValue, which returns each value unchanged.
     */
    class TemplateLanguagesCallback(
        private val onSuccess: (List<ZIMTemplateLanguage>, SyncTarget) -> Unit
    ) :
        (List<ZIMTemplateLanguage>, SyncTarget) -> Unit {
        override fun invoke(zimTemplateLanguages: List<ZIMTemplateLanguage>, syncTarget: SyncTarget) {
            onSuccess(zimTemplateLanguages.toCallbackValue(), syncTarget.toCallbackValue())
        }

    }

    /**
     * Passes the error through toCallbackValue unchanged.
     */
    class TemplateErrorCallback(
        private val onError: (ErrorInfo) -> Unit
    ) :
        (ErrorInfo) -> Unit {
        override fun invoke(chatError: ErrorInfo) {
            onError(chatError.toCallbackValue())
        }

    }


    /**
     * Holds the state of one fetchChannels pass: the range of the page just requested, the list
     * shared by every page, and the arguments the next request needs.
     */
    class ChannelsLoadedCallback(private val zimFetchRange: ZimFetchRange?,
                                 private val channelsList: ArrayList<ZIMChannel>,
                                 private val repository: ZIMRepository,
                                 private val channelQuery: ChannelQuery,
                                 private val supportedChannelsEntityTypes: List<String>,
                                 private val groupName: String,
                                 private val onSuccess: (List<ZIMChannel>, SyncTarget) -> Unit,
                                 private val onError: (ErrorInfo) -> Unit) :
        (List<ZIMChannel>, Boolean, SyncTarget) -> Unit {
        override fun invoke(
            loadedChannels: List<ZIMChannel>,
            hasNext: Boolean,
            sourceType: SyncTarget
        ) {
            // Next page starts 50 entries after the current one
            val fromIndex = zimFetchRange?.fromIndex
                ?.plus(50) ?: 51

            // Each page is appended to the same list the caller supplied, so the final report
            // holds every page in the order fetched.
            channelsList.addAll(loadedChannels)

            // While the server reports more, the next page is requested at fromIndex with a size
            // of 50. Otherwise the whole list is reported once as REMOTE, filtered to active
            // channels under ONLY_ACTIVE.
            if (hasNext) {
                repository.fetchChannels(
                    channelQuery, supportedChannelsEntityTypes, groupName, channelsList,
                    ZimFetchRange(fromIndex, 50),
                    onSuccess,
                    onError
                )
            } else {
                onSuccess(
                    if (channelQuery == ChannelQuery.ONLY_ACTIVE) channelsList.filter {
                        it.isActive
                    } else channelsList, SyncTarget.REMOTE
                )
            }
        }

    }

    /**
     * One text send. It holds the caller's session and message so that
     * ForwardRemoteSessionCallback can report with the adjusted session.
     */
    class SendTextMessageJob(
        private val chatSession: ZIMSession?,
        private val text: String,
        private val repository: ZIMRepository,
        private val channelId: String,
        private val contactId: String,
        private val zimMessage: ZIMMessage,
        private val onError: (ZIMMessage, ErrorInfo) -> Unit,
        private val onSuccess: (ZIMMessage, ZIMSession?, SyncTarget) -> Unit
    ) {
        suspend operator fun invoke() {
            // This is null when chatSession is null. Otherwise it is a copy whose subject is
            // replaced by text, as for attachments.
            val developerSession =
                chatSession?.copy(
                    subject = text
                )
            // Calls the message source's overload that takes a channel, a contact and a prepared
            // message. When the failure carries no message, the error is reported with the
            // original zimMessage, so onError always receives a message.
            repository.messageDataSource.sendTextMessage(
                SyncMode.LOCAL_AND_REMOTE,
                text,
                channelId,
                contactId,
                zimMessage,
                ForwardRemoteSessionCallback(
                    onSuccess,
                    developerSession,
                    repository
                ),
                { failed, error -> onError(failed ?: zimMessage, error) },
            )
        }

    }

    /**
     * Loads the attach formats for one integration service, with the mode chosen by source.
     */
    class AttachFormatJob(
        private val source: SyncTarget,
        private val repository: ZIMRepository,
        private val integrationServiceId: IntegrationServiceId,
        private val onSuccess: (List<AttachFormatEntity>, SyncTarget) -> Unit,
        private val onError: (ErrorInfo) -> Unit
    ) {
        suspend operator fun invoke() {
            // The two checks cannot both match. A SyncTarget that is neither REMOTE nor LOCAL
            // requests nothing and calls no callback.
            if (source == SyncTarget.REMOTE) {
                repository.messageDataSource.getAttachFormat(
                    SyncMode.LOCAL_AND_REMOTE, integrationServiceId, onSuccess, onError
                )
            }
            if (source == SyncTarget.LOCAL) {
                repository.messageDataSource.getAttachFormat(
                    SyncMode.LOCAL_ONLY, integrationServiceId, onSuccess, onError
                )
            }
        }

    }


}

/** Values cross to the caller's callbacks unchanged on the JVM. */
internal fun <T> T.toCallbackValue(): T = this
