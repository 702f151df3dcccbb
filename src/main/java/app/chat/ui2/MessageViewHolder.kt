/*
 * Binds one chat message to an item view of a RecyclerView. The constructor looks up each child
 * view once, so bind only writes into the kept references. Bind hands most of the work to
 * MessageUtils helpers for text, status, bubble, avatar, long click, the see more link and the
 * reply preview, then sets the layout mode and margins. Accent styling runs last on each bind, so
 * a recycled holder has its colors reapplied. Holders come from the Factory's create.
 */
package app.chat.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.SelectionState
import attachment.MessageUtils
import attachment.UiUtils
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.ChatItemLayout
import com.zoho.im.sdk.ui.utils.views.RoundedImageView
import zim.model.ZIMMessage
import zim.model.MessageDirection

class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val messageText: TextView = itemView.findViewById(R.id.message)
    val timeText: TextView = itemView.findViewById(R.id.time)
    val messageContainer: FrameLayout = itemView.findViewById(R.id.messageItemContainer)
    val textContainer: LinearLayout = itemView.findViewById(R.id.messageTextcontainer)
    val senderImage: RoundedImageView = itemView.findViewById(R.id.senderImage)
    var chatLayout: ChatItemLayout = itemView.findViewById(R.id.chatLayout)
    var expandMessage: TextView = itemView.findViewById(R.id.expandMessage)

    var replyContainer: View = itemView.findViewById(R.id.replyContainer)
    var replyImage: ImageView = itemView.findViewById(R.id.replyImage)
    var replySender: TextView = itemView.findViewById(R.id.replySender)
    var replyMessage: TextView = itemView.findViewById(R.id.replyMessage)
    var borderLine: View = itemView.findViewById(R.id.borderLine)

    fun styleTexts() {
        UiUtils.setTextColorAccent(expandMessage)
        UiUtils.setLinkColorAccent(messageText)
    }

    fun bind(
        message: ZIMMessage,
        showAvatar: Boolean,
        hasTopMargin: Boolean,
        hasBottomMargin: Boolean,
        itemLongClickListener: (View) -> Unit,
        replyMessageClickListener: (ZIMMessage) -> Unit,
    ) {
        MessageUtils.bindMessageText(messageText, message)
        MessageUtils.bindStatus(timeText, message)
        MessageUtils.applyBubbleBackground(textContainer, message)
        MessageUtils.bindAvatar(senderImage, message, showAvatar)
        MessageUtils.bindItemLongClick(itemView, itemLongClickListener, message)
        MessageUtils.bindClickableLink(expandMessage, message, View.OnClickListener {
            // The toggle keeps no flag of its own: the link's current label is the state. A see
            // more label means the text is collapsed, so a click shows the full displayMessage.
            // Any other label collapses it again, so a 400 character message becomes its first 250
            // characters plus three dots.
            if (expandMessage.text.equals(itemView.context.getString(R.string.see_more))) {
                expandMessage.setText(itemView.context.getString(R.string.see_less))
                messageText.setText(message.displayMessage)
            } else {
                expandMessage.setText(itemView.context.getString(R.string.see_more))
                messageText.setText(message.displayMessage.substring(0, 250) + "...")
            }
        })
        MessageUtils.bindReplyView(
            message.replyToMessage,
            message.direction,
            replyContainer,
            replyImage,
            replySender,
            replyMessage,
            replyMessageClickListener,
            borderLine,
        )
        MessageUtils.bindReplyPlaceholder(
            message.replyToMessage, replyContainer, messageText
        )
        // Outgoing messages take the current index from SelectionState, while incoming messages
        // and any other direction take the default index.
        if (MessageDirection.OUT == message.direction) {
            chatLayout.chatMode = SelectionState.currentIndex
        } else {
            chatLayout.chatMode = SelectionState.defaultIndex
        }
        MessageUtils.setContainerMargins(messageContainer, hasTopMargin, hasBottomMargin)
        styleTexts()
    }

    @Suppress("unused")
    companion object Factory {
        fun create(parent: ViewGroup): MessageViewHolder {
            // attachToRoot is false because RecyclerView adds the item view itself; the parent is
            // passed so the layout params from the XML are resolved.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_mesage, parent, false)
            return MessageViewHolder(view)
        }
    }
}
