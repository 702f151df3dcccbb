/*
 * Paging runs through loadSessions, which resets the counters and fetches the first page, and
 * loadMoreSessions, which fetches the next one. Every page reaches onPage, which merges it into
 * loaded and messages and posts copies to sessions and lastMessages. It then asks the category
 * loader for the page's contacts and merges them into sessionDetails. Realtime events, reloads,
 * assignments and updateMessage change rows in place through replaceSession, which touches only
 * sessions already loaded. Every failure of the chat SDK's calls is posted to errors.
 */
package sessions

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core2.ZohoIMSDK
import attachment.SessionViewModels.SessionViewItemModel
import im.model.Contact
import im.model.SessionMessage
import im.pubsub.PubSubPayloadParser
import im.pubsub.PubSubType
import sync2.SyncMode
import utils.PubSubModel
import zim.model.MessageDirection
import zim.model.ParticipantType
import zim.model.ZIMMessage
import zim.model.ZIMSession
import zim.model.ZimSessionStatus
import zim.repository.AssigneeFilter
import zim.repository.ErrorInfo
import zim.repository.ZimFetchRange

/**
 * The state of the session list (SessionsFragment), scoped to the activity: the view (owner
 * filter, the index of viewArray, 5 all bots, 6 one bot), the status filter (index of
 * filterArray: all, responded, yet to respond), the channel, the paging, and what the list shows.
 * Sessions come from the chat SDK's session store through its repository.
 */
class SessionsViewModel : ViewModel() {

    val sessions = MutableLiveData<List<ZIMSession>>()
    val errors = MutableLiveData<ErrorInfo>()
    val lastMessages = MutableLiveData<Map<String, ZIMMessage>>()
    val sessionDetails = MutableLiveData<Map<String, Contact>>()
    val channelMetrics = MutableLiveData<Map<Int, Int>>()
    val events = MutableLiveData<SessionViewItemModel>()

    /**
     * assignee() and statuses() read this: 1 is unassigned, 2 ended, 3 blocked, 4 mine, 5 and 6
     * bots, and any other value is all active sessions.
     */
    var ownerFilter = 0
    var stateFilter = 0
    var cursor: String? = ""
    var channelName: String = ""
    val channelIds = ArrayList<String>()
    val botIds = ArrayList<String>()
    /**
     * How many sessions of the server's range have been fetched, including those the filters hid,
     * so the next page is asked for after them.
     */
    var sessionCount = 0
    var hasMore = true
    var currentUserId = 0L
    lateinit var clickedSession: ZIMSession
    /**
     * Lets callers check before reading clickedSession, since reading an unset lateinit throws.
     */
    val hasClickedSession: Boolean get() = this::clickedSession.isInitialized
    /**
     * Counts raised by incoming realtime messages, each starting from the session's own
     * unreadMessagesCount.
     */
    val unreadCounts = HashMap<String, Int>()

    /**
     * Null until setFilterIds runs; passed as it is to getSessionsForContactIds.
     */
    private var filterIds: List<String>? = null
    /**
     * The sessions the list shows, in order; messages keeps each session's last message by session
     * id across pages.
     */
    private val loaded = ArrayList<ZIMSession>()
    private val messages = HashMap<String, ZIMMessage>()

    /**
     * Null when the SDK has no chat manager; every call that reads it then returns without posting
     * anything.
     */
    private val sessionApi get() = ZohoIMSDK.instance.chatManager?.sessionApi

    /**
     * From Java this setter is named resetSessionCount, since setSessionCount would clash with the
     * setter the sessionCount property already generates.
     */
    @JvmName("resetSessionCount")
    fun setSessionCount(count: Int) {
        sessionCount = count
    }

    fun setFilterIds(contactIds: ArrayList<String>) {
        filterIds = contactIds
    }

    private fun assignee(): AssigneeFilter = when (ownerFilter) {
        1 -> AssigneeFilter.UNASSIGNED
        4 -> AssigneeFilter.MINE
        5, 6 -> AssigneeFilter.BOT
        else -> AssigneeFilter.ALL
    }

    private fun statuses(): List<ZimSessionStatus> = when (ownerFilter) {
        2 -> listOf(ZimSessionStatus.ENDED)
        3 -> listOf(ZimSessionStatus.BLOCKED)
        else -> ACTIVE
    }

    /** The first page of the current view, channel and status filter. */
    suspend fun loadSessions() {
        // A count of 0 makes onPage see from == 0 and drop what earlier pages loaded.
        sessionCount = 0
        hasMore = true
        fetchPage()
    }

    suspend fun refreshSessions() {
        loadSessions()
        loadChannelMetrics()
    }

    suspend fun loadMoreSessions() {
        // Does nothing once a page has reported that no more exist.
        if (hasMore) fetchPage()
    }

    private suspend fun fetchPage() {
        val api = sessionApi ?: return
        // Taken before the call so the callback uses the offset the page was asked for. Example:
        // after two pages of 25, from is 50 and the range starts at 51.
        val from = sessionCount
        api.getSessionsWithLastMessages(
            SyncMode.REMOTE_ONLY,
            assignee(),
            channelIds.ifEmpty { null },
            botIds.ifEmpty { null },
            currentUserId.toString(),
            ZimFetchRange(from + 1, PAGE_SIZE),
            statuses(),
            { page, pageMessages, more, _ -> onPage(from, page, pageMessages, more) },
            { error -> errors.postValue(error) }
        )
    }

    /** The sessions of the contacts set by setFilterIds (the chat screen opened for contacts). */
    suspend fun getSessionsForContact() {
        val api = sessionApi ?: return
        // Always one page from the start with no status list; onPage gets from 0, so it replaces
        // the list, and the owner and status filters still apply.
        api.getSessionsForContactIds(
            SyncMode.REMOTE_ONLY,
            AssigneeFilter.ALL,
            filterIds,
            ZimFetchRange(1, PAGE_SIZE),
            null,
            null,
            { page, pageMessages, more, _ -> onPage(0, page, pageMessages, more) },
            { error -> errors.postValue(error) }
        )
    }

    private fun onPage(from: Int, page: List<ZIMSession>, pageMessages: Map<String, ZIMMessage>, more: Boolean) {
        if (from == 0) {
            loaded.clear()
            messages.clear()
        }
        messages.putAll(pageMessages)
        // With view 6 only the chosen bots' sessions stay; the status filter then checks the last
        // message. Hidden sessions still count toward sessionCount: a page of 25 with 10 matches
        // moves sessionCount from 0 to 25 but shows 10 rows, and a page may show none while
        // hasMore stays true.
        val shown = page.filter { session ->
            (ownerFilter != 6 || botIds.contains(session.botId2)) && matchesState(messages[session.id])
        }
        // Removing by id first keeps a session fetched again from showing twice, and drops one the
        // filters now hide.
        loaded.removeAll { old -> page.any { it.id == old.id } }
        loaded.addAll(shown)
        sessionCount = from + page.size
        hasMore = more
        // Copies are posted so observers never hold the working collections that later pages
        // change.
        lastMessages.postValue(HashMap(messages))
        sessions.postValue(ArrayList(loaded))
        loadContacts(shown)
    }

    /** Status filter 1 keeps the sessions whose last message was a reply, 2 those awaiting one. */
    private fun matchesState(lastMessage: ZIMMessage?): Boolean = when (stateFilter) {
        // A session with no last message matches neither 1 nor 2.
        1 -> lastMessage?.direction == MessageDirection.OUT
        2 -> lastMessage?.direction == MessageDirection.IN
        else -> true
    }

    private fun loadContacts(page: List<ZIMSession>) {
        val loader = ZohoIMSDK.instance.imClientInterface.categoryLoader ?: return
        // Only distinct, non-null contact ids are asked for, and a page without any makes no
        // request.
        val contactIds = page.mapNotNull { it.actor2.contactId }.distinct()
        if (contactIds.isEmpty()) return
        loader.fetchCategories(contactIds, ZohoIMSDK.instance.serviceOrgId ?: "", { contacts, _ ->
            val known = HashMap(sessionDetails.value ?: emptyMap())
            contacts?.let { known.putAll(it) }
            sessionDetails.postValue(known)
        }, { _, _ -> })
    }

    /** The counts of each view (keyed by owner filter) for the header and the view picker. */
    suspend fun loadChannelMetrics() {
        val api = sessionApi ?: return
        api.getSessionStats(
            SyncMode.REMOTE_ONLY,
            channelIds.ifEmpty { null },
            ZohoIMSDK.instance.serviceOrgId,
            { stats, _ ->
                fun count(filter: AssigneeFilter, wanted: List<ZimSessionStatus>) =
                    stats[filter]?.filterKeys { it in wanted }?.values?.sum() ?: 0
                // The keys match ownerFilter values 0 to 5; view 6 has no count here.
                channelMetrics.postValue(hashMapOf(
                    0 to count(AssigneeFilter.ALL, ACTIVE),
                    1 to count(AssigneeFilter.UNASSIGNED, ACTIVE),
                    2 to count(AssigneeFilter.ALL, listOf(ZimSessionStatus.ENDED)),
                    3 to count(AssigneeFilter.ALL, listOf(ZimSessionStatus.BLOCKED)),
                    4 to count(AssigneeFilter.MINE, ACTIVE),
                    5 to count(AssigneeFilter.BOT, ACTIVE)
                ))
            },
            { error -> errors.postValue(error) }
        )
    }

    suspend fun assignAgent(sessionId: String, agentZuid: String) {
        ZohoIMSDK.instance.chatManager?.watchAcceptedSession(sessionId, agentZuid,
            { session, _, _ -> replaceSession(session) }, { error -> errors.postValue(error) })
    }

    suspend fun assignBot(sessionId: String, botId: String) {
        sessionApi?.createSession(SyncMode.REMOTE_ONLY, sessionId, botId,
            { session, _ -> replaceSession(session) }, { error -> errors.postValue(error) })
    }

    /** Loads one session again (after it changed elsewhere) and puts it in its row. */
    fun reloadSession(sessionId: String) {
        ZohoIMSDK.instance.chatManager?.getSession(sessionId, { session, _ -> session?.let { replaceSession(it) } }, { error -> errors.postValue(error) })
    }

    /** A session whose last message changed (sent from the conversation screen). */
    fun updateMessage(sessionItem: SessionMessage) {
        messages[sessionItem.session.id] = sessionItem.message
        lastMessages.postValue(HashMap(messages))
        replaceSession(sessionItem.session)
    }

    private fun replaceSession(session: ZIMSession) {
        // A session not in the list is ignored, not added.
        val index = loaded.indexOfFirst { it.id == session.id }
        if (index >= 0) {
            loaded[index] = session
            sessions.postValue(ArrayList(loaded))
        }
    }

    fun onPubsubReceived(intent: Intent?) {
        // Only an intent whose extras hold a Bundle under "bundle" with a PubSubModel under
        // "pubSubObj" is handled; anything else is dropped.
        val bundle = intent?.extras?.get("bundle") as? Bundle ?: return
        val model = bundle.getSerializable("pubSubObj") as? PubSubModel ?: return
        onPubsubEvent(model)
    }

    /** A realtime event: a new message moves its session to the top, a status change updates its row. */
    fun onPubsubEvent(model: PubSubModel) {
        when (model.type) {
            PubSubType.MESSAGE_ADDED -> {
                val event = model.data as? PubSubPayloadParser.MessageObj ?: return
                val message = event.message
                // Kept even when the session is not listed, so its last message is known if a
                // later page brings it.
                messages[message.sessionId] = message
                val index = loaded.indexOfFirst { it.id == message.sessionId }
                if (index < 0) return
                val session = loaded.removeAt(index)
                if (message.direction == MessageDirection.IN) {
                    // Only incoming messages raise the count. Example: a session with
                    // unreadMessagesCount 2 and no tracked count goes to 3.
                    unreadCounts[session.id] = (unreadCounts[session.id] ?: session.unreadMessagesCount) + 1
                }
                // The session moves to the top with the event's status and the message's time as
                // its last activity.
                loaded.add(0, session.copy(status = event.status, replyStatus = event.replyStatus, lastActiveTime = message.createdTime))
                lastMessages.postValue(HashMap(messages))
                sessions.postValue(ArrayList(loaded))
            }
            PubSubType.SESSION_UPDATE -> {
                val event = model.data as? PubSubPayloadParser.StatusUpdateObj ?: return
                val session = loaded.firstOrNull { it.id == event.id } ?: return
                // The assignee id goes to agentId2 or botId2 by its type and the other is set to
                // null; any other type clears both.
                replaceSession(session.copy(
                    status = event.status,
                    replyStatus = event.replyStatus,
                    agentId2 = if (event.assigneeType == ParticipantType.AGENT) event.assigneeId else null,
                    botId2 = if (event.assigneeType == ParticipantType.BOT) event.assigneeId else null
                ))
            }
            else -> {}
        }
    }

    companion object {
        const val PAGE_SIZE = 25
        /**
         * The statuses of every view but 2 and 3, and of the counts for keys 0, 1, 4 and 5.
         */
        private val ACTIVE = listOf(
            ZimSessionStatus.CREATED, ZimSessionStatus.OPEN, ZimSessionStatus.ON_HOLD,
            ZimSessionStatus.ON_PROGRESS, ZimSessionStatus.MISSED
        )
    }
}
