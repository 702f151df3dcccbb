/*
 * Shows one row per session from a list that submitSessions replaces as a whole. The row's extra
 * data sits in separate maps: the last message, unread count and name by session id, and the
 * contact by the session's actor2.contactId. Each update method swaps one map and redraws the
 * whole list. The scroll listener added at construction asks for the next page once and sets
 * isLoadingMore; only the next submitSessions clears that flag, so the caller has to submit after
 * every load-more, even an empty one, for paging to go on.
 */
package sessions

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import im.model.Contact
import zim.model.ZIMMessage
import zim.model.ZIMSession

/**
 * The rows of the session list (SessionsFragment): each session with its last message, its
 * contact's name and its unread count. Scrolling near the end asks the listener for the next page
 * while the view model says more exist.
 */
class SessionAdapter(
    recyclerView: RecyclerView,
    private val sessionClickListener: SessionClickListener,
    private val itemClickListener: (ZIMSession) -> Unit,
    private val agentClickListener: (ZIMSession) -> Unit
) : RecyclerView.Adapter<SessionViewHolder>() {

    interface SessionClickListener {
        fun onLoadMore()
    }

    private var sessions: List<ZIMSession> = emptyList()
    private var lastMessages: Map<String, ZIMMessage> = emptyMap()
    private var unreadCounts: Map<String, Int> = emptyMap()
    private var contacts: Map<String, Contact> = emptyMap()
    private var sessionNames: Map<String, String> = emptyMap()
    private var hasMore = false
    private var isLoadingMore = false

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                // Example: with 40 rows and a threshold of 5, the request fires once the last
                // visible position reaches 34 (40 - 1 - 5).
                if (hasMore && !isLoadingMore && itemCount > 0 && layoutManager.findLastVisibleItemPosition() >= itemCount - 1 - LOAD_MORE_THRESHOLD) {
                    isLoadingMore = true
                    sessionClickListener.onLoadMore()
                }
            }
        })
    }

    fun submitSessions(sessions: List<ZIMSession>, hasMore: Boolean) {
        this.sessions = sessions
        this.hasMore = hasMore
        // Clearing the flag here lets the scroll listener ask for a page again.
        isLoadingMore = false
        notifyDataSetChanged()
    }

    fun updateAvatars(sessionDetails: Map<String, Contact>?) {
        contacts = sessionDetails ?: emptyMap()
        notifyDataSetChanged()
    }

    fun updateStatuses(lastMessages: Map<String, ZIMMessage>, unreadCounts: Map<String, Int>) {
        this.lastMessages = lastMessages
        // The counts are copied, so later changes to the caller's map do not show until
        // updateStatuses runs again.
        this.unreadCounts = HashMap(unreadCounts)
        notifyDataSetChanged()
    }

    fun updateSessionNames(sessionNames: Map<String, String>) {
        this.sessionNames = sessionNames
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = sessions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionViewHolder = SessionViewHolder.create(parent)

    override fun onBindViewHolder(holder: SessionViewHolder, position: Int) {
        val session = sessions[position]
        // A count from updateStatuses wins over the session's own unreadMessagesCount; the contact
        // is looked up by the other participant's contact id, not by the session id.
        holder.bind(
            session,
            lastMessages[session.id],
            contacts[session.actor2.contactId],
            sessionNames[session.id],
            unreadCounts[session.id] ?: session.unreadMessagesCount,
            itemClickListener,
            agentClickListener
        )
    }

    override fun onViewRecycled(holder: SessionViewHolder) {
        holder.onRecycled()
    }

    companion object {
        private const val LOAD_MORE_THRESHOLD = 5
    }
}
