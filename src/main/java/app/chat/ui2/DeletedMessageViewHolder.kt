/*
 * Builds and fills the row for a deleted chat message in a RecyclerView list. The companion
 * factory inflates the row layout and wraps it in the holder, whose fields look up each child view
 * once when the holder is created. bind then hands those views to MessageUtils helpers, which set
 * the placeholder text, status, bubble background, avatar, reply preview and margins.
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
import attachment.MessageUtils
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.ChatItemLayout
import com.zoho.im.sdk.ui.utils.views.RoundedImageView
import zim.model.ZIMMessage

/**
 * View Holder for deleted messages.
 */
class DeletedMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val messageText: TextView = itemView.findViewById(R.id.message)
    val timeText: TextView = itemView.findViewById(R.id.time)
    val messageContainer: FrameLayout = itemView.findViewById(R.id.messageItemContainer)
    val messageTextContainer: LinearLayout = itemView.findViewById(R.id.messageTextcontainer)
    val senderImage: RoundedImageView = itemView.findViewById(R.id.senderImage)
    var chatLayout: ChatItemLayout = itemView.findViewById(R.id.chatLayout)
    var replyContainer: View = itemView.findViewById(R.id.replyContainer)
    var replyImage: ImageView = itemView.findViewById(R.id.replyImage)
    var replySender: TextView = itemView.findViewById(R.id.replySender)
    var replyMessage: TextView = itemView.findViewById(R.id.replyMessage)
    var borderLine: View = itemView.findViewById(R.id.borderLine)

    /**
     * Bind deleted message data to views
     */
    fun bind(
        message: ZIMMessage,
        showAvatar: Boolean,
        isFirst: Boolean,
        isLast: Boolean,
        replyMessageClickListener: (ZIMMessage) -> Unit
    ) {
        // Only the text view is passed here, not the message, so the row's text never depends on
        // what the deleted message contained.
        MessageUtils.showMessageDeleted(messageText)
        MessageUtils.bindStatus(timeText, message)
        MessageUtils.applyBubbleBackground(messageTextContainer, message)
        MessageUtils.bindAvatar(senderImage, message, showAvatar)
        // The quoted message and the click listener are passed in together, so tapping the reply
        // preview reports the quoted message rather than this one. The reply views and borderLine
        // are handed over as one set.
        MessageUtils.bindReplyView(
            message.replyToMessage,
            message.direction,
            replyContainer,
            replyImage,
            replySender,
            replyMessage,
            replyMessageClickListener,
            borderLine
        )
        // Apply position-based margins
        MessageUtils.setContainerMargins(messageContainer, isFirst, isLast)
    }

    /**
     * Lets adapters create this holder through DeletedMessageViewHolder.create without building
     * the view themselves.
     */
    companion object DeletedMessageFactory {

        /**
         * Factory method to create DeletedMessageViewHolder
         */
        fun create(parent: ViewGroup): DeletedMessageViewHolder {
            // Inflating against the parent gives the row its layout params, while attachToRoot
            // false leaves adding the row to RecyclerView.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_deletedmessage, parent, false)
            return DeletedMessageViewHolder(view)
        }
    }
}
