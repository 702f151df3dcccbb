/*
 * Drives an inbox screen that lists messaging conversations for a selected channel. The normal
 * order is initialize, then loadChannels, then loadConversations, which loads pages of 50 from the
 * repository. Channel, status and search changes reset paging and reload the list. Every change to
 * the list is published as one WhatsappInboxState through LiveData, and failures go out as
 * one-shot WhatsappInboxError events, which may carry a retry. Two counters keep late async
 * results from applying: `generation` discards work that a newer load has replaced, and `revision`
 * detects list changes during a fetch, in which case a deferred full refresh is queued. View
 * permission is checked again after network calls, and resetState clears everything when it is
 * lost.
 */
package whatsapp.inbox

import app.notes.JsonUtils.getStringOrEmpty
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics3.ZennonixTracker
import app.notes.SingleLiveEvent
import app.notes.ZgidProvider
import app.permissions.PermissionUtils
import app.remote.Remote
import com.zoho.platform.fsm.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import whatsapp.WhatsappPermissions
import kotlin.coroutines.cancellation.CancellationException

/**
 * Coroutines here run in viewModelScope, whose default dispatcher is the main thread. Only
 * repository calls move to Dispatchers.IO, so fields change between suspension points on one
 * thread.
 */
class WhatsappInboxViewModel : ViewModel() {

    val repository = WhatsappInboxRepository()
    private val uiState = MutableLiveData(WhatsappInboxState())
    private val events = SingleLiveEvent<WhatsappInboxError>()
    /**
     * Holds the session ids with a link request in flight. linkCustomer adds an id before
     * launching and removes it in `finally`, so a second request for the same session is ignored
     * until the first ends.
     */
    private val linkingSessionIds = mutableSetOf<String>()
    private var channels: List<WhatsappChannel> = emptyList()
    private var defaultChannel: WhatsappChannel? = null
    private var selectedChannel: WhatsappChannel? = null
    private var selectedAgentId: String? = null
    /**
     * Read by getAssigneeId, getAssignedFilter and matchesFilter. The handled values are MINE,
     * BLOCKED, ENDED, USERS, NONE and UNASSIGNED; any other value passes matchesFilter and yields
     * a null assignee id.
     */
    private var status: String = "MINE"
    internal var loading = false
    /**
     * Holds the 1-based start offset of the next page to fetch. It moves ahead 50 per loaded page,
     * so after the first page it is 51.
     */
    internal var pageIndex = 1
    internal var hasMore = false
    private var agentsLoaded = false
    private var refreshPending = false
    private var searchQuery = ""
    internal var forceReload = false
    private var assigneeUserId: String? = null
    private var loadJob: Job? = null
    private var conversationJob: Job? = null
    private var loadChannelsJob: Job? = null
    private var realtimeRefreshJob: Job? = null
    private var agents = JSONArray()
    /**
     * Holds paged results that passed matchesFilter. Appended loads add to it, while
     * refreshLoadedConversations replaces it outright.
     */
    internal var remoteConversations: MutableList<WhatsappConversation> = ArrayList()
    /**
     * Holds a snapshot of earlier results kept during a search, so filterConversations can still
     * match them locally while remote search results arrive.
     */
    private var localConversations = listOf<WhatsappConversation>()
    /**
     * Bumped whenever a new load replaces earlier work. Async code captures it at the start and
     * drops its result if the value has changed by the time the fetch returns.
     */
    internal var generation = 0
    /**
     * Bumped each time the remote list changes after a fetch. Single and full refreshes compare it
     * to learn whether the list moved while they were waiting.
     */
    internal var revision = 0
    private var initialized = false
    /**
     * Holds the last snapshot of view permission, assignee scoping and user zuid. resetState
     * compares against it to detect a permission or user change.
     */
    private var lastState: Triple<Boolean, Boolean, String>? = null
    /**
     * When non-blank, this is sent as the last fetch argument and the assignee id filter is left
     * out. During a search, refreshLoadedConversations refreshes only when this is set.
     */
    internal var nextPage: String? = null

    /**
     * Runs once until resetState clears `initialized` after view permission is lost. lastState is
     * captured here, so the next resetState does not treat first startup as a scope change.
     */
    fun initialize() {
        if (initialized || !WhatsappPermissions.canView()) {
            return
        }
        initialized = true
        lastState = currentState()
        status = if (requiresAssigneeScopedFilters()) {
            "MINE"
        } else {
            "NONE"
        }
        loadChannels()
        loadAgentsInBackground()
    }

    fun canUseWhatsapp(): Boolean = WhatsappPermissions.canView() && WhatsappPermissions.canAssign()

    fun getUiState(): LiveData<WhatsappInboxState> = uiState

    fun getEvents(): SingleLiveEvent<WhatsappInboxError> = events

    fun getAgents(): JSONArray = agents

    /**
     * With a blank query only the remote list is returned. Otherwise the local snapshot joins it
     * through filterConversations.
     */
    fun getFilteredConversations(): List<WhatsappConversation> {
        return filterConversations(
            local = localConversations,
            remote = remoteConversations,
            query = searchQuery
        )
    }

    fun isLinking(sessionId: String): Boolean {
        return linkingSessionIds.contains(sessionId)
    }

    /**
     * The loaded agents are merged with the current array by zuid, with the current array passed
     * first, so entries added by searchAgents are kept. CancellationException is rethrown so
     * cancellation is not reported as a failure. Other failures emit an event without a retry.
     */
    fun loadAgentsInBackground() {
        viewModelScope.launch {
            try {
                val loadedAgents = withContext(Dispatchers.IO) {
                    repository.fetchAgents()
                }
                agents = WhatsappInboxUtils.mergeJsonArraysByZuid(getAgents(), loadedAgents)
                agentsLoaded = true
                publishState()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                ZennonixTracker.logError(error)
                events.value = WhatsappInboxError(
                    cause = error,
                    message = R.string.whatsapp_info_failed_fetch_agents
                )
            }
        }
    }

    /**
     * Does nothing when both the agent and the text are unchanged, unless forceReload is set.
     * Changing the agent empties both lists first, so searchConversations cannot carry the
     * previous agent's rows into its snapshot.
     */
    fun updateAssigneeQuery(query: String?, searchText: String) {
        if (selectedAgentId == query && searchQuery == searchText && !forceReload) {
            return
        }
        if (selectedAgentId != query) {
            localConversations = emptyList()
            remoteConversations.clear()
        }
        selectedAgentId = query
        searchConversations(searchText)
    }

    /**
     * The `loading` flag blocks concurrent calls. On success it is cleared and loadConversations
     * sets it again at once.
     */
    fun loadChannels() {
        if (!WhatsappPermissions.canView() || loading) {
            return
        }
        loading = true
        updateLoading(true)
        loadChannelsJob = viewModelScope.launch {
            try {
                // channels, default channel and the id of the channel to select
                val loaded = withContext(Dispatchers.IO) {
                    repository.loadChannels()
                }
                // Permission may have been revoked while the request ran, so it is checked again
                // before applying the result.
                if (!WhatsappPermissions.canView()) {
                    resetState()
                    return@launch
                }
                channels = loaded.first
                defaultChannel = loaded.second
                // Selection order is the channel whose id matches the returned id, then the first
                // channel, then the default. For example, if the id is absent and the channel list
                // is empty, the default channel is chosen.
                selectedChannel = channels.firstOrNull { channel ->
                    channel.channelId == loaded.third
                } ?: channels.firstOrNull() ?: defaultChannel
                updateLoading(false)
                loadConversations(append = false)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                loading = false
                updateLoading(false)
                reportErrorAndPublish(error, ::loadChannels)
            }
        }
    }

    /**
     * Reselecting the same channel id does nothing. Otherwise the search and paging are cleared
     * and the new selection is published before the reload, which also empties the remote list.
     */
    fun selectChannel(channel: WhatsappChannel) {
        if (channel.channelId == selectedChannel?.channelId) {
            return
        }
        conversationJob?.cancel()
        searchQuery = ""
        nextPage = null
        forceReload = false
        localConversations = emptyList()
        selectedChannel = channel
        publishState()
        pageIndex = 1
        hasMore = false
        loadConversations(append = false)
    }

    fun selectStatus(
        newStatus: String,
        assigneeId: String? = null
    ) {
        conversationJob?.cancel()
        searchQuery = ""
        nextPage = null
        forceReload = false
        localConversations = emptyList()
        // Under assignee scoping only MINE, BLOCKED and ENDED are kept. For example, "USERS"
        // becomes "MINE", and the assignee user id is also cleared.
        status = if (requiresAssigneeScopedFilters() && newStatus !in listOf("MINE", "BLOCKED", "ENDED")) {
            "MINE"
        } else {
            newStatus
        }
        assigneeUserId = if (requiresAssigneeScopedFilters()) null else assigneeId
        loadConversations(append = false)
    }

    fun loadMoreConversations() {
        if (loading || !hasMore) {
            return
        }
        loadConversations(append = true)
    }

    /**
     * Bumping `generation` makes any load or search still in flight drop its result. `loading` is
     * cleared because cancelled jobs rethrow CancellationException without resetting it.
     */
    fun searchConversations(query: String) {
        if (!WhatsappPermissions.canView()) {
            resetState()
            return
        }
        conversationJob?.cancel()
        loadJob?.cancel()
        val requestGeneration = ++generation
        loading = false
        // Reads the previous searchQuery, so it must run before the assignment below. A blank
        // query clears the snapshot. The first non-blank query copies the current remote list.
        // Later queries merge the previous search results with the snapshot, de-duplicated by
        // conversation id.
        localConversations = when {
            query.isBlank() -> emptyList()
            searchQuery.isBlank() -> remoteConversations.toList()
            else -> (remoteConversations + localConversations)
                .distinctBy { conversation -> conversation.conversationId }
        }
        searchQuery = query
        nextPage = null
        forceReload = false
        pageIndex = 1
        hasMore = false
        if (query.isBlank()) {
            loadConversations(append = false)
            return
        }
        // Blocked and ended views are left for the default status while searching.
        if (status == "BLOCKED" || status == "ENDED") {
            status = if (requiresAssigneeScopedFilters()) {
                "MINE"
            } else {
                "NONE"
            }
        }
        remoteConversations.clear()
        loading = true
        updateLoading(true)
        conversationJob = viewModelScope.launch {
            searchConversationsCoroutine(requestGeneration, query)
        }
    }

    /**
     * Refetches one conversation after an assign or link. If `generation` changed, the result is
     * dropped. If `revision` changed or a load is running, the list moved meanwhile, so a full
     * refresh is queued instead of patching the row.
     */
    suspend fun refreshAssignedConversation(conversationId: String) {
        val requestGeneration = generation
        val requestRevision = revision
        try {
            val updated = withContext(Dispatchers.IO) {
                repository.fetchConversation(conversationId)
            }
            if (requestGeneration != generation) {
                return
            }
            if (requestRevision != revision || loading) {
                requestRealtimeRefresh()
                return
            }
            localConversations = localConversations.map { local ->
                if (local.conversationId == conversationId) updated else local
            }.filter(::matchesFilter)
            val index = remoteConversations.indexOfFirst { remote ->
                remote.conversationId == conversationId
            }
            if (index < 0) {
                publishCurrentState()
                return
            }
            // A null assignee id passes because of `!= false`. For example, with status BLOCKED
            // the assignee id is "BLOCKED", so an update whose status is "ENDED" fails the check,
            // is removed, and a refresh is requested.
            val stillMatches = matchesFilter(updated) && (
                    !nextPage.isNullOrBlank() ||
                            getAssigneeId()?.split(',')?.contains(updated.status) != false
                    )
            if (stillMatches) {
                remoteConversations[index] = updated
            } else {
                remoteConversations.removeAt(index)
            }
            revision++
            publishCurrentState()
            if (!stillMatches) {
                requestRealtimeRefresh()
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            if (requestGeneration != generation) {
                return
            }
            // The retry starts again only if no newer load has begun since the failure.
            reportErrorAndPublish(error) {
                if (requestGeneration == generation) {
                    viewModelScope.launch {
                        refreshAssignedConversation(conversationId)
                    }
                }
            }
        }
    }

    /**
     * Repeated calls are merged: they only set the flag while a loop is active.
     */
    fun requestRealtimeRefresh() {
        if (!WhatsappPermissions.canView()) {
            resetState()
            return
        }
        refreshPending = true
        if (realtimeRefreshJob?.isActive == true) {
            return
        }
        realtimeRefreshJob = viewModelScope.launch {
            // Retries until a refresh could run while no load or search is in progress
            while (refreshPending) {
                delay(500L)
                if (!loading && conversationJob?.isActive != true && selectedChannel != null) {
                    refreshPending = false
                    refreshLoadedConversations()
                }
            }
        }
    }

    /**
     * Reloads every page already shown and replaces the remote list with the result. Failures are
     * only logged and emit no event.
     */
    suspend fun refreshLoadedConversations() {
        if (!WhatsappPermissions.canView()) {
            resetState()
            return
        }
        val currentChannel = selectedChannel ?: return
        if (searchQuery.isNotBlank()) {
            val contactIds = nextPage
            if (contactIds == null || contactIds.isBlank()) {
                return
            }
        }
        val requestGeneration = generation
        val requestRevision = revision
        val contactIds = nextPage
        val statusFilter = if (contactIds != null && contactIds.isNotBlank()) null else getAssigneeId()
        val statusForQuery = getAssignedFilter()
        val assignedUserIdForQuery = if (!requiresAssigneeScopedFilters()) assigneeUserId else null
        // At least one page is reloaded. For example, with pageIndex 101, the fetches start at 1
        // and 51, then the loop stops at 101, which becomes the new pageIndex.
        val loadedThrough = pageIndex.coerceAtLeast(51)
        try {
            val refreshed = withContext(Dispatchers.IO) {
                // The linked map keeps first-seen order, and a later duplicate id overwrites the
                // earlier value.
                val seen = linkedMapOf<String, WhatsappConversation>()
                val token = Remote.getAuthToken().orEmpty()
                var start = 1
                var more: Boolean
                // Reloads every page that was already loaded, 50 conversations at a time
                do {
                    val page = repository.fetchConversations(
                        token,
                        currentChannel.channelId,
                        start,
                        statusFilter,
                        statusForQuery,
                        assignedUserIdForQuery,
                        contactIds
                    )
                    val conversations = page.first
                    more = page.second
                    conversations.forEach { conversation ->
                        seen[conversation.conversationId] = conversation
                    }
                    start += 50
                } while (more && start < loadedThrough)
                Triple(seen.values.toMutableList(), more, start)
            }
            if (requestGeneration != generation) {
                return
            }
            // Setting the flag lets the polling loop in requestRealtimeRefresh run this again
            // later.
            if (requestRevision != revision || loading) {
                refreshPending = true
                return
            }
            remoteConversations = refreshed.first.filter(::matchesFilter).toMutableList()
            hasMore = refreshed.second
            pageIndex = refreshed.third
            revision++
            publishCurrentState()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            ZennonixTracker.logError(error)
        }
    }

    /**
     * Acts only when view permission is gone or the (view, scoped, user) snapshot differs from the
     * last one. For example, a new user zuid with view kept clears the lists and re-runs the
     * current search, and a blank search becomes a full reload.
     */
    fun resetState() {
        val state = currentState()
        val scopeChanged = lastState != state
        lastState = state
        if (!state.first || scopeChanged) {
            generation++
            loadJob?.cancel()
            conversationJob?.cancel()
            loadChannelsJob?.cancel()
            cancelRealtimeJob()
            refreshPending = false
            remoteConversations.clear()
            localConversations = emptyList()
            hasMore = false
            pageIndex = 1
            loading = false
            if (requiresAssigneeScopedFilters()) {
                if (status !in listOf("MINE", "BLOCKED", "ENDED")) {
                    status = "MINE"
                }
                assigneeUserId = null
            }
            // Without view permission, channels and agents are forgotten too, so the next call
            // with permission runs initialize again.
            if (!state.first) {
                initialized = false
                channels = emptyList()
                defaultChannel = null
                selectedChannel = null
                agents = JSONArray()
                agentsLoaded = false
            }
        }
        publishState()
        if (!state.first) {
            return
        }
        if (!initialized) {
            initialize()
            return
        }
        if (!scopeChanged) {
            return
        }
        if (selectedChannel == null) {
            loadChannels()
            return
        }
        searchConversations(searchQuery)
    }

    /**
     * A fresh load cancels the previous load, bumps `generation` and empties the list. An append
     * needs `hasMore` and no load running. Filter arguments are captured before launching, so
     * later changes do not alter this request.
     */
    fun loadConversations(append: Boolean) {
        if (!WhatsappPermissions.canView()) {
            resetState()
            return
        }
        val currentChannel = selectedChannel ?: return
        if (append && (loading || !hasMore)) {
            return
        }
        if (!append) {
            loadJob?.cancel()
            generation++
            remoteConversations.clear()
            pageIndex = 1
            hasMore = false
        }
        val requestGeneration = generation
        val requestNextPage = nextPage
        val subscriberId = if (requestNextPage.isNullOrBlank()) getAssigneeId() else null
        val statusForQuery = getAssignedFilter()
        val assignedUserIdForQuery = if (!requiresAssigneeScopedFilters()) assigneeUserId else null
        loading = true
        updateLoading(true)
        val start = if (append) pageIndex else 1
        loadJob = viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    repository.fetchConversations(
                        Remote.getAuthToken().orEmpty(),
                        currentChannel.channelId,
                        start,
                        subscriberId,
                        statusForQuery,
                        assignedUserIdForQuery,
                        requestNextPage
                    )
                }
                if (requestGeneration != generation) {
                    return@launch
                }
                remoteConversations.addAll(response.first.filter(::matchesFilter))
                hasMore = response.second
                // Pages step by 50. Start 1 gives pageIndex 51, and the next append starts at 51
                // and gives 101.
                pageIndex = start + 50
                revision++
                updateLoading(false)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                if (requestGeneration != generation) {
                    return@launch
                }
                updateLoading(false)
                // The retry repeats the same kind of load, fresh or append.
                reportErrorAndPublish(error) {
                    loadConversations(append)
                }
            }
        }
    }

    /**
     * Remote rows come first, so distinctBy keeps the remote copy when ids collide. Local rows
     * must match the text in a name, a mapped record name, a preview or the contact ext id.
     */
    fun filterConversations(
        local: List<WhatsappConversation>,
        remote: List<WhatsappConversation>,
        query: String
    ): List<WhatsappConversation> {
        val searchText = query.trim()
        if (searchText.isBlank()) {
            return remote.filter(::matchesFilter)
        }
        val normalizedQuery = searchText.filter(Char::isDigit)
        // A query counts as phone-like when it holds only digits, spaces and +()-. For example,
        // "+1 (555) 12" becomes "155512", which matches ext id "1-555-123" because its digits are
        // "1555123".
        val phoneLikeQuery = normalizedQuery.isNotEmpty() &&
                searchText.all { char -> char.isDigit() || char.isWhitespace() || char in "+()-" }
        val filteredLocal = local.filter { conversation ->
            conversation.contactName.contains(searchText, ignoreCase = true) ||
                    conversation.mappedRecordName.contains(searchText, ignoreCase = true) ||
                    conversation.preview.contains(searchText, ignoreCase = true) ||
                    conversation.contactExtId.contains(searchText, ignoreCase = true) ||
                    (phoneLikeQuery && conversation.contactExtId.filter(Char::isDigit).contains(normalizedQuery))
        }
        return (remote + filteredLocal)
            .distinctBy { conversation -> conversation.conversationId }
            .filter(::matchesFilter)
    }

    /**
     * The conversations are recomputed on every publish, so filter or permission changes apply
     * here. The default channel, when non-null, is appended after the loaded channels. Setting the
     * LiveData value must happen on the main thread.
     */
    fun publishState() {
        uiState.value = WhatsappInboxState(
            channels + listOfNotNull(defaultChannel),
            selectedChannel,
            status,
            assigneeUserId,
            selectedAgentId,
            searchQuery,
            getFilteredConversations(),
            agents,
            loading
        )
    }

    fun publishCurrentState() {
        publishState()
    }

    /**
     * Returns only the matches, but merges them into the shared agent list with the matches first.
     * Repository failures propagate to the caller.
     */
    suspend fun searchAgents(query: String): JSONArray {
        val matchedAgents = withContext(Dispatchers.IO) {
            repository.fetchAgents(query)
        }
        agents = WhatsappInboxUtils.mergeJsonArraysByZuid(matchedAgents, agents)
        publishState()
        return matchedAgents
    }

    fun updateLoading(isLoading: Boolean) {
        loading = isLoading
        publishState()
    }

    fun requiresAssigneeScopedFilters(): Boolean {
        return WhatsappPermissions.isNotPublic()
    }

    /**
     * BLOCKED and ENDED return the status itself. MINE, USERS and NONE return the selected agent.
     * Other statuses, such as UNASSIGNED, return null.
     */
    fun getAssigneeId(): String? {
        return when (status) {
            "BLOCKED",
            "ENDED" -> status
            "MINE",
            "USERS",
            "NONE" -> selectedAgentId
            else -> null
        }
    }

    /**
     * Assignee scoping always gives "MINE". Otherwise only MINE, NONE and UNASSIGNED are passed
     * on, so USERS, BLOCKED and ENDED give null.
     */
    fun getAssignedFilter(): String? {
        return if (requiresAssigneeScopedFilters()) {
            "MINE"
        } else {
            status.takeIf { value ->
                value == "MINE" ||
                        value == "NONE" ||
                        value == "UNASSIGNED"
            }
        }
    }

    /**
     * Permission gates apply first. USERS rejects everything until an assignee user id is set, and
     * MINE rejects everything while the current zuid is blank.
     */
    fun matchesFilter(conversation: WhatsappConversation): Boolean {
        if (!WhatsappPermissions.canView() || !WhatsappPermissions.canAccess(conversation.agentId)) {
            return false
        }
        return when (status) {
            "UNASSIGNED" -> conversation.agentId.isBlank()
            "USERS" -> {
                val agentId = assigneeUserId
                !agentId.isNullOrBlank() && conversation.agentId == agentId
            }
            "MINE" -> currentUserZuid().isNotBlank() && conversation.agentId == currentUserZuid()
            else -> true
        }
    }

    fun isInCurrentList(conversation: WhatsappConversation): Boolean {
        return matchesFilter(conversation) && getFilteredConversations().any { current ->
            current.conversationId == conversation.conversationId
        }
    }

    /**
     * First checks the cached row, then a freshly fetched copy. If the fresh copy no longer
     * qualifies, it is removed from both lists and `revision` is bumped so pending refreshes
     * notice. Fetch failures propagate.
     */
    suspend fun canOpenConversation(session: WhatsappConversation): Boolean {
        if (!isInCurrentList(session)) {
            return false
        }
        val fresh = withContext(Dispatchers.IO) {
            repository.fetchConversation(session.conversationId)
        }
        val canOpen = isInCurrentList(fresh)
        if (!canOpen) {
            remoteConversations.removeAll { remote -> remote.conversationId == session.conversationId }
            localConversations = localConversations.filter { local ->
                local.conversationId != session.conversationId
            }
            revision++
            publishState()
        }
        return canOpen
    }

    /**
     * Unlike loadAgentsInBackground, this replaces the agent array rather than merging it.
     */
    suspend fun ensureAgentsLoaded() {
        if (agentsLoaded) {
            return
        }
        agents = withContext(Dispatchers.IO) {
            repository.fetchAgents()
        }
        agentsLoaded = true
        publishState()
    }

    fun cancelRealtimeJob() {
        // Clearing the reference lets the next requestRealtimeRefresh start a new loop.
        realtimeRefreshJob?.cancel()
        realtimeRefreshJob = null
    }

    /**
     * Logs the error and emits an event carrying it and the optional retry. It does not call
     * publishState.
     */
    fun reportErrorAndPublish(
        error: Exception,
        retryAction: (() -> Unit)? = null
    ) {
        ZennonixTracker.logError(error)
        events.value = WhatsappInboxError(
            cause = error,
            retry = retryAction
        )
    }

    fun currentState(): Triple<Boolean, Boolean, String> {
        return Triple(
            WhatsappPermissions.canView(),
            requiresAssigneeScopedFilters(),
            currentUserZuid()
        )
    }

    fun currentUserZuid(): String {
        return WhatsappInboxUtils.getCurrentUserZuid()
    }

    /**
     * Does nothing without both permissions, without the conversation in the visible list, or
     * without an agent zuid. The retry runs these checks again.
     */
    fun assignAgent(conversation: WhatsappConversation, agent: JSONObject) {
        if (
            !canUseWhatsapp() ||
            !isInCurrentList(conversation) ||
            agent.getStringOrEmpty("zuid").isBlank()
        ) {
            return
        }
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    repository.assignAgent(conversation.conversationId, agent.getStringOrEmpty("zuid"))
                }
                refreshAssignedConversation(conversation.conversationId)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                reportErrorAndPublish(error) {
                    assignAgent(conversation, agent)
                }
            }
        }
    }

    fun linkCustomer(
        zgid: String?,
        sessionId: String,
        actorId: String,
        module: String,
        recordId: String
    ) {
        if (!WhatsappPermissions.canView()) {
            return
        }
        if (getFilteredConversations().none { conversation -> conversation.conversationId == sessionId }) {
            return
        }
        // Adding to the set is the last condition, so a session id is recorded only when every
        // other check has passed. The `finally` below removes it even on failure, so the retry can
        // add it again.
        if (
            zgid == ZgidProvider.getZgid() &&
            sessionId.isNotBlank() &&
            actorId.isNotBlank() &&
            module in listOf("Contacts", "Accounts") &&
            PermissionUtils.isModuleViewable(module) &&
            linkingSessionIds.add(sessionId)
        ) {
            viewModelScope.launch {
                try {
                    withContext(Dispatchers.IO) {
                        repository.linkCustomer(zgid, sessionId, actorId, module, recordId)
                    }
                    refreshAssignedConversation(sessionId)
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Exception) {
                    reportErrorAndPublish(error) {
                        linkCustomer(zgid, sessionId, actorId, module, recordId)
                    }
                } finally {
                    linkingSessionIds.remove(sessionId)
                }
            }
        }
    }
}
