/*
 * Fills one chat-session list row. The avatar area shows one of several states: a blocked icon,
 * the assigned agent's photo, a bot icon, an unassigned icon, or a number badge. The subject shows
 * an override, the last message or the session subject, and the name prefers the contact's name.
 * create inflates the row and applies the configured subject line cap before the holder caches its
 * views. bind resets text colour and padding and rewires the row click on every reuse.
 */
package sessions

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import attachment.ImageLoader
import attachment.LayoutUtils
import attachment.UiUtils
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.IMTextView
import com.zoho.im.sdk.ui.utils.views.RoundedImageView
import im.model.Contact
import im.model.IMMessageAdapter
import app.core2.ZohoIMSDK
import zim.model.ZIMMessageType
import zim.model.ZIMReplyStatus
import zim.model.ZIMSession
import zim.model.ZIMMessage
import zim.model.ZimSessionStatus
import zim.repository.MessageTemplateUtils

class SessionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val sessionUserImage: ImageView = view.findViewById(R.id.sessionUserImage)
    val channelTypeImage: ImageView = view.findViewById(R.id.channelTypeImage)
    val actorNameText: TextView = view.findViewById(R.id.actorName)
    val subject: TextView = view.findViewById(R.id.subject)
    val time: TextView = view.findViewById(R.id.time)
    val unreadCount: IMTextView = view.findViewById(R.id.unreadCount)
    val assigneeImage: RoundedImageView = view.findViewById(R.id.assigneeImage)
    val statusImage: RoundedImageView = view.findViewById(R.id.statusImage)

    fun bind(
        session: ZIMSession,
        lastMessage: ZIMMessage?,
        contact:Contact?,
        subjectUpdate: String?,
        pos:Int?,
        itemClickListener: (ZIMSession) -> Unit,
        agentClickListener: (ZIMSession) -> Unit
    ) {
        // pos goes to the avatar logic, where a positive value is shown as the badge number.
        applyAvatarState(session,pos,agentClickListener)
        bindSubject(session,lastMessage,subjectUpdate)
        // actor2.name must be non-null: the !! throws before a contact name could replace it.
        bindActorName(session,session.actor2.name!!,contact)
        time.text = UiUtils.formatDateSafe(session.lastActiveTime)
        itemView.setOnClickListener { itemClickListener(session) }
        // When ImageLoader.loader is null, both image calls are skipped; the avatar id is the
        // actor id plus ".jpg", e.g. "a12" becomes "a12.jpg".
        ImageLoader.loader?.loadContactAvatar(
            name = "${session.actor2.name}",
            id =session.actor2.id+".jpg",
            url = session.actor2.photoURL,
            imageView = sessionUserImage
        )
        ImageLoader.loader?.setChannelIcon(session.integrationServiceId,channelTypeImage)
        bindExtras(session,lastMessage)
        resetUnreadBackground()
    }

    fun bindActorName(session: ZIMSession,
                      actonName:String,
                      contact:Contact?){
        // The actor name is written first and is overwritten only by a contact with a non-empty
        // name; session is not read.
        actorNameText.text = actonName
        if (contact!=null&&!TextUtils.isEmpty(contact.name))  {
            actorNameText.text=contact.name
        }
    }
    fun bindSubject(session: ZIMSession,lastMessage: ZIMMessage?,subjectUpdate: String?){
        // A non-empty subjectUpdate wins outright, and the last message is then ignored.
        if (!TextUtils.isEmpty(subjectUpdate)) {
            subject.text=subjectUpdate
        } else {
            // The string template turns a null subject into the text "null" before placeholders
            // are replaced.
            subject.text=MessageTemplateUtils.replacePlaceholders(MessageTemplateUtils.extractPlaceholders("${session.subject}"),"${session.subject}")
            // With a last message, its text replaces the subject, and each check below may replace
            // it again, so the last one that applies decides.
            lastMessage?.let {
                subject.text = it.displayMessage
                if (ZohoIMSDK.instance.imuiConfiguration.isCustomMessageEnabled) {
                   // The lookup reports through callbacks: success shows the custom text, and
                   // failure restores displayMessage. If a callback runs after the checks below,
                   // its text is the one left showing. A null actionHandler skips the lookup.
                   ZohoIMSDK.instance.imClientInterface.actionHandler?.fetchDetails(IMMessageAdapter(it).toCurrentMessage(), 0, { customMessage, imageURL, imageAuthenticationToken ->
                        subject.text = customMessage
                    }, { responseCode, errorMessage ->
                        subject.text = it.displayMessage
                    })
                }
                // An attachment with empty display text falls back to the attachment's name.
                if (it.type == ZIMMessageType.ATTACHMENT) {
                    if (TextUtils.isEmpty(it.displayMessage)) {
                        subject.text = it.attachment?.name
                    }
                }
                // A layout with empty display text gets a preview built from its rows; rows!!
                // throws if the layout or its rows are null.
                if (it.type == ZIMMessageType.LAYOUT) {
                    if (TextUtils.isEmpty(it.displayMessage)) {
                        subject.text = LayoutUtils.getPreviewText(subject.context, it.layout?.rows!!)
                    }
                }
            }
        }
    }

    private fun applyAvatarState(
        currentSession: ZIMSession,
        pos: Int?,
        agentImageClickListener: (ZIMSession) -> Unit
    ) {
        // Colour and padding are reset first because holders are reused and the branches below
        // only add padding.
        val context = actorNameText.context
        actorNameText.setTextColor(UiUtils.resolveThemeAttr(context, R.attr.imTextColorPrimary))
        assigneeImage.setPadding(0, 0, 0, 0)

        // The branches run in order and each returns: blocked, then assigned agent, then bot, then
        // unassigned. A blocked session therefore hides its agent even when one is set.
        if (currentSession.status == ZimSessionStatus.BLOCKED) {
            statusImage.visibility = View.VISIBLE
            statusImage.setImageResource(R.drawable.ic_blocked)
            assigneeImage.visibility = View.GONE
            unreadCount.visibility = View.GONE
            return
        }

        val agentId = currentSession.agentId2
        if (!TextUtils.isEmpty(agentId)) {
            statusImage.visibility = View.GONE
            unreadCount.visibility = View.GONE
            assigneeImage.setPadding(UiUtils.dpToPx(6), UiUtils.dpToPx(6), UiUtils.dpToPx(6), UiUtils.dpToPx(6))
            assigneeImage.visibility = View.VISIBLE
            // If the agent is the current zuid and pos is positive, the badge replaces the photo;
            // e.g. pos 3 shows "3", while pos 0 or null loads the agent's photo.
            if (pos != null && pos > 0 && agentId.equals(ZohoIMSDK.instance.zuid)) {
                unreadCount.visibility = View.VISIBLE
                statusImage.visibility = View.GONE
                assigneeImage.visibility = View.GONE
                unreadCount.text = pos.toString()
            } else {
                if (agentId != null) {
                    ImageLoader.loadContactImage2(agentId!!, assigneeImage)
                }
            }
            // Clicks reach the callback only while isAgentClickable allows it.
            assigneeImage.setOnClickListener {
                if (isAgentClickable(currentSession)) {
                    agentImageClickListener(currentSession)
                }
            }
            return
        }

        if (!TextUtils.isEmpty(currentSession.botId2)) {
            statusImage.visibility = View.GONE
            unreadCount.visibility = View.GONE
            assigneeImage.visibility = View.VISIBLE
            assigneeImage.setPadding(UiUtils.dpToPx(6), UiUtils.dpToPx(6), UiUtils.dpToPx(6), UiUtils.dpToPx(6))
            assigneeImage.setImageResource(R.drawable.ic_bot_new)
            assigneeImage.setOnClickListener {
                if (isAgentClickable(currentSession)) {
                    agentImageClickListener(currentSession)
                }
            }
            return
        }

        // Neither an agent nor a bot is set: show the unassigned icon, clickable under the same
        // rule.
        if (TextUtils.isEmpty(agentId) && TextUtils.isEmpty(currentSession.botId2) && currentSession.status != ZimSessionStatus.BLOCKED) {
            statusImage.visibility = View.GONE
            unreadCount.visibility = View.GONE
            assigneeImage.visibility = View.VISIBLE
            assigneeImage.setImageResource(R.drawable.ic_imunassigned)
            assigneeImage.setPadding(UiUtils.dpToPx(6), UiUtils.dpToPx(6), UiUtils.dpToPx(6), UiUtils.dpToPx(6))
            assigneeImage.setOnClickListener {
                if (isAgentClickable(currentSession)) {
                    agentImageClickListener(currentSession)
                }
            }
            return
        }

        if (currentSession.unreadMessagesCount > 0 && agentId.equals(ZohoIMSDK.instance.zuid)) {
            unreadCount.visibility = View.VISIBLE
            statusImage.visibility = View.GONE
            assigneeImage.visibility = View.GONE
            if (pos != null && pos > 0) {
                unreadCount.text = pos.toString()
            }
        } else {
            unreadCount.visibility = View.GONE
            statusImage.visibility = View.GONE
            assigneeImage.visibility = View.GONE
        }
    }

    /**
     * Returns false when the end user is offline, or when the session has ended and the actor type
     * is "IM_TALK"; every other case allows the click.
     */
    fun isAgentClickable(session: ZIMSession): Boolean {
        if (session.replyStatus == ZIMReplyStatus.ENDUSER_OFFLINE) {
            return false
        }
        return !(session.replyStatus == ZIMReplyStatus.SESSION_ENDED && session.actor2.type.equals(
            "IM_TALK"
        ))
    }

    fun resetUnreadBackground() {
        // Re-tints the badge background through UiUtils on each bind.
        UiUtils.applyBackgroundTint(unreadCount.context, unreadCount.background)
    }

    fun bindExtras(session: ZIMSession, lastMessage: ZIMMessage?) {
    }

    fun onRecycled() {
    }

    companion object {
        /**
         * Inflates without attaching, as RecyclerView expects, and sets subjectMaxLines on the
         * subject view before the holder looks it up.
         */
        fun create(parent: ViewGroup): SessionViewHolder {
            val context = parent.context
            val view = LayoutInflater.from(context).inflate(R.layout.item_session_singleline, parent, false)
            view.findViewById<TextView>(R.id.subject).maxLines = ZohoIMSDK.instance.imuiConfiguration.subjectMaxLines
            return SessionViewHolder(view)
        }
    }
}
