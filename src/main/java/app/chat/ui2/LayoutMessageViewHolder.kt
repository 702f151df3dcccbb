/*
 * Shows one chat message in a list row, with a body built from layout rows or, when the message
 * has no layout, from plain text. bind clears the content frame and applies status, bubble,
 * avatar, margins and long press through MessageUtils. It then fills the frame through
 * LayoutUtils. It ends by setting the chat layout's selection mode from SelectionState, based on
 * the message direction.
 */
package app.chat.ui2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import attachment.LayoutUtils
import attachment.MessageUtils
import app.chat.ui.SelectionState
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.ChatItemLayout
import com.zoho.im.sdk.ui.utils.views.RoundedImageView
import zim.model.MessageDirection
import zim.model.ZIMMessage

class LayoutMessageViewHolder(itemView: android.view.View) :
    RecyclerView.ViewHolder(itemView) {


    val layoutContainer: FrameLayout =
        itemView.findViewById(R.id.layoutContainer)

    val time: TextView =
        itemView.findViewById(R.id.time)

    val contentContainer: LinearLayout =
        itemView.findViewById(R.id.contentContainer)

    val senderImage: RoundedImageView =
        itemView.findViewById(R.id.senderImage)

    var chatLayout: ChatItemLayout
    var container: ViewGroup

    init {
        chatLayout = itemView.findViewById(R.id.chatLayout)
        this.container = itemView.findViewById(R.id.container)
    }

    fun bind(
        message: ZIMMessage,
        showAvatar: Boolean,
        isFirst: Boolean,
        isLast: Boolean,
        channel:String?,
        replyMessageClickListener: (ZIMMessage) -> Unit,
        itemLongClickListener: (android.view.View) -> Unit
    ) {

        // Rows are added on every bind, so the frame has to be emptied first. Otherwise a recycled
        // holder would keep the views of the previous message.
        layoutContainer.removeAllViews()


        // The params are replaced on each bind so the frame wraps whatever the current message
        // adds.
        layoutContainer.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )


        MessageUtils.bindStatus(time, message)

        MessageUtils.applyBubbleBackground(contentContainer,message)

        MessageUtils.bindAvatar(senderImage, message, showAvatar)
        MessageUtils.setContainerMargins(container, isFirst, isLast)
        MessageUtils.bindItemLongClick(itemView, itemLongClickListener, message)


        if (message.layout != null) {

            if (message.direction == MessageDirection.OUT) {

                // equals is case-sensitive, so only exactly "WHATSAPP" takes this branch. That
                // branch gets RespondedData(0, null), while every other outgoing message gets data
                // parsed from itself.
                if(channel!=null && channel.equals("WHATSAPP")) {

                    LayoutUtils.addLayoutRows(itemView.context, message.layout?.rows, layoutContainer,LayoutUtils.RespondedData(0,null))

                }else{
                    LayoutUtils.addLayoutRows(itemView.context, message.layout?.rows, layoutContainer,LayoutUtils.parseRespondedData(message))

                }

            } else {
                LayoutUtils.addLayoutRows(itemView.context, message.layout?.rows, layoutContainer, LayoutUtils.RespondedData(0, null))


                // An incoming message falls back to text when its rows are empty or its first meta
                // entry is whatsapp_referral. A null rows list does not count as empty, because
                // null == true is false.
                val rowsEmpty = message.layout?.rows?.isEmpty() == true
                val isReferral =
                    message.layout?.meta?.firstOrNull()?.type == "whatsapp_referral"

                if (rowsEmpty || isReferral) {
                    LayoutUtils.addTextMessage(
                        itemView.context,
                        message,
                        layoutContainer
                    )
                }
            }

        } else {

            LayoutUtils.addTextMessage(itemView.context, message, layoutContainer)
        }


        // The mode is set on every bind so a recycled row never keeps the mode of the other
        // direction.
        if (message.direction == MessageDirection.OUT) {
            chatLayout.chatMode = SelectionState.currentIndex
        } else {
            chatLayout.chatMode = SelectionState.defaultIndex
        }
        reset()

    }


    fun reset() {

    }

    /**
     * The layout is inflated with attachToRoot false because RecyclerView attaches the row itself.
     */
    companion object Factory {
        fun create(parent: ViewGroup): LayoutMessageViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_layout, parent, false)
            return LayoutMessageViewHolder(view)
        }
    }
}
