/*
 * Renders WhatsApp conversation rows in a RecyclerView. The adapter holds the current conversation
 * list and an agent map keyed by agent id, and each row's holder reads both when it is bound.
 * submitList and setAgents replace their data wholesale and redraw every row. Each bind cancels
 * any earlier avatar fetch for that holder and may start a new one on the given scope, loading on
 * the IO dispatcher. onViewRecycled also cancels the fetch, so a late result cannot land on a
 * reused row.
 */
package whatsapp.inbox

import app.notes.JsonUtils.getStringOrEmpty
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.notes.DataFormatter
import app.permissions.PermissionUtils
import app.ui.binding2.ItemWhatsappConversationBinding
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import whatsapp.WhatsappPermissions

/**
 * Adapter for binding WhatsApp conversations to list items.
 *
 * @property onConversationClick Callback for when a conversation item is clicked.
 * @property onAssignClick Callback for when the assign user interaction is triggered.
 * @property onMappedRecordClick Callback for opening a mapped record.
 * @property scope Coroutine scope for asynchronous tasks (e.g., image fetching).
 */
class ConversationAdapter(
    private val onConversationClick: (WhatsappConversation) -> Unit,
    private val onAssignClick: (WhatsappConversation) -> Unit,
    private val onMappedRecordClick: (WhatsappConversation) -> Unit,
    private val scope: CoroutineScope,
    private val canAssign: () -> Boolean
) : RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder>() {

    /**
     * Rows in display order; onBindViewHolder indexes this list directly by adapter position.
     */
    private var conversations: List<WhatsappConversation> = emptyList()

    /**
     * Agent details keyed by agent id. A session whose agentId has no entry gets no initial and
     * shows the generic user icon.
     */
    private var agents: Map<String, JSONObject> = emptyMap()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder {
        val binding = ItemWhatsappConversationBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ConversationViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) {
        val session = conversations[position]
        // canAssign() is evaluated on every bind, together with the per-agent access check, so a
        // permission change only shows once the row is rebound.
        holder.bind(
            session = session,
            agents = agents,
            scope = scope,
            canAssign = canAssign() && WhatsappPermissions.canAccess(session.agentId),
            onConversationClick = onConversationClick,
            onAssignClick = onAssignClick,
            onMappedRecordClick = onMappedRecordClick
        )
    }

    override fun getItemCount(): Int = conversations.size

    /** Replaces current list with a new one. */
    fun submitList(newItems: List<WhatsappConversation>) {
        conversations = newItems
        // Rebinds every visible row without diffing, so even unchanged rows restart their avatar
        // fetch.
        notifyDataSetChanged()
    }

    override fun onViewRecycled(holder: ConversationViewHolder) {
        // Cancels the holder's pending avatar load before the view is handed to another position.
        holder.resetAssignedUser()
        super.onViewRecycled(holder)
    }

    /** Updates agent metadata used to render assigned user details. */
    fun setAgents(newAgents: Map<String, JSONObject>) {
        agents = newAgents
        notifyDataSetChanged()
    }

    class ConversationViewHolder(
        private val binding: ItemWhatsappConversationBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Avatar fetch started by the latest bind; held so resetAssignedUser can cancel it.
         */
        private var assignJob: Job? = null
        fun bind(
            session: WhatsappConversation,
            agents: Map<String, JSONObject>,
            scope: CoroutineScope,
            canAssign: Boolean,
            onConversationClick: (WhatsappConversation) -> Unit,
            onAssignClick: (WhatsappConversation) -> Unit,
            onMappedRecordClick: (WhatsappConversation) -> Unit
        ) {
            // Uses the first character of the name, uppercased, so "anna" shows "A". An empty name
            // leaves the avatar text empty.
            binding.contactAvatar.text = session.contactName.firstOrNull()?.uppercaseChar()?.toString().orEmpty()
            binding.contactName.text = session.contactName
            binding.lastMessage.text = session.preview
            binding.messageTime.text = WhatsappInboxTimeFormatter.formatRelativeTime(session.lastActiveTime)

            // Linking is offered only when the conversation has an actor and no mapped record yet,
            // and the user can view or create Contacts or Accounts.
            val hasModulePermission = session.actorId.isNotBlank() && session.mappedRecordId.isBlank() &&
                    listOf("Contacts", "Accounts").any {
                        PermissionUtils.isModuleViewable(it) || PermissionUtils.isModuleCreatable(it)
                    }

            binding.noContactIcon.isVisible =
                session.mappedModule.isNotBlank() || hasModulePermission
            // Any module other than Contacts or Accounts passes resource 0, which leaves the icon
            // without an image.
            binding.noContactIcon.setImageResource(
                when (session.mappedModule) {
                    "Contacts" -> R.drawable.whatsapp_contact_icon
                    "Accounts" -> R.drawable.whatsapp_company_icon
                    else -> 0
                }
            )
            val isLinkable = session.mappedRecordId.isNotBlank() &&
                    (session.mappedModule == "Contacts" ||
                            session.mappedModule == "Accounts")
            // The link-field text is used when linking is possible; otherwise the
            // open-linked-record text is used. The contact name is passed as the format argument.
            binding.noContactIcon.contentDescription =
                StringUtils.getStringValue(
                    itemView.context,
                    if (hasModulePermission) R.string.common_action_link_field
                    else R.string.whatsapp_action_open_linked_record,
                    session.contactName
                )
            binding.mapRecord.setOnClickListener { onMappedRecordClick(session) }
            // The listener is always attached, but the view is clickable only when a mapped record
            // can be opened or a new link can be made.
            binding.mapRecord.isClickable = isLinkable || hasModulePermission
            binding.unreadCount.text = session.unreadCount.toString()
            (binding.unreadCount.parent as? View)?.isVisible = session.unreadCount > 0

            val agent = agents[session.agentId]

            // A blank agent id marks the conversation as unassigned, which shows the add-user
            // control instead of the assigned avatar.
            val isUser = session.agentId.isBlank()
            binding.assignedUserInitial.text =
                agent?.optString("full_name")?.firstOrNull()?.uppercaseChar()?.toString().orEmpty()
            binding.assignedUserInitial.isVisible = agent != null

            // Runs before any new fetch starts, so a job from this holder's previous binding
            // cannot overwrite the new row's image.
            resetAssignedUser()

            binding.assignedUser.setBackgroundColor(Color.TRANSPARENT)
            binding.assignedUser.setImageResource(com.zoho.flux.R.drawable.ic_user)
            binding.assignedUser.isVisible = agent == null

            // A fetch is launched only when the agent entry has a non-blank id. Otherwise the
            // default user icon stays.
            val userId = agent?.let { it.getStringOrEmpty("id") } ?: ""
            if (userId.isNotBlank()) {
                assignJob = scope.launch {
                    val drawable = withContext(Dispatchers.IO) {
                        DataFormatter.getOwnerAvatarMedium(userId)
                    }
                    // A null drawable leaves the default icon in place.
                    drawable?.let {
                        binding.assignedUser.setImageDrawable(it)
                        binding.assignedUser.isVisible = true
                    }
                }
            }

            binding.assignedUserAvatar.isVisible = !isUser
            binding.assignedUserAvatar.contentDescription = agent?.optString("full_name")
            binding.addUser.isVisible = isUser

            binding.contactOnlineIndicator.isVisible = false
            binding.assignedUserLayout.isVisible = true

            // When assignment is not allowed, both views lose their listener and stop being
            // clickable.
            listOf(binding.assignedUserAvatar, binding.addUser).forEach { view ->
                view.setOnClickListener(if (canAssign) View.OnClickListener { onAssignClick(session) } else null)
                view.isClickable = canAssign
            }

            itemView.setOnClickListener { onConversationClick(session) }
        }
        /**
         * Called from bind and from onViewRecycled. It cancels and clears the job, then restores
         * the default icon.
         */
        fun resetAssignedUser() {
            assignJob?.cancel()
            assignJob = null
            binding.assignedUser.setImageResource(com.zoho.flux.R.drawable.ic_user)
        }
    }
}
