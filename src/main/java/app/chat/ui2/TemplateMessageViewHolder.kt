/*
 * Binds chat messages that may carry a template into a recycled RecyclerView row, choosing one of
 * three display paths. Messages without a template, or with a template that has no layout, show
 * their text in messageText with padded time text. A template with a layout instead hides the text
 * views and rebuilds layoutContainer from the layout's rows through LayoutUtils. The layout-less
 * template path also wires expandTemplateMessage as a see-more/see-less toggle over the text.
 * Status, bubble, avatar, long-click and margin steps run through MessageUtils on every path, and
 * resetTextStyles runs last.
 */
package app.chat.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import attachment.LayoutUtils
import attachment.MessageUtils
import attachment.UiUtils
import app.chat.ui.SelectionState
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.ChatItemLayout
import com.zoho.im.sdk.ui.utils.views.RoundedImageView
import zim.model.MessageDirection
import zim.model.ZIMMessage

/**
 * Inflates item_template.xml and binds template messages.
 *
 * Without a template layout:
 * - Show messageText and hide layoutContainer.
 * - expandTemplateMessage toggles between the full text and a shortened one.
 *
 * With a template layout:
 * - Show layoutContainer, hide messageText and expandTemplateMessage.
 * - Fill layoutContainer with the rows of the template layout.
 */
class TemplateMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        fun create(parent: ViewGroup): TemplateMessageViewHolder {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_template, parent, false)
            return TemplateMessageViewHolder(view)
        }
    }
    /**
     * These lookups run once per holder in the property initializers, so bind only changes
     * content.
     */
    val messageText: TextView = itemView.findViewById<TextView>(R.id.message)
    val timeText: TextView = itemView.findViewById<TextView>(R.id.time)
    val messageItemContainer: FrameLayout = itemView.findViewById<FrameLayout>(R.id.messageItemContainer)
    val messageTextContainer: LinearLayout = itemView.findViewById<LinearLayout>(R.id.messageTextcontainer)
    val senderImage: RoundedImageView = itemView.findViewById<RoundedImageView>(R.id.senderImage)
    var chatLayout: ChatItemLayout = itemView.findViewById<ChatItemLayout>(R.id.chatLayout)
    var expandTemplateMessage: TextView = itemView.findViewById<TextView>(R.id.expandTemplateMessage)
    var layoutContainer: LinearLayout = itemView.findViewById<LinearLayout>(R.id.layoutContainer)
    /**
     * Called at the end of bind, after the MessageUtils and template steps, so these accent colors
     * are the last ones set on the two text views.
     */
    fun resetTextStyles() {
        UiUtils.setTextColorAccent(expandTemplateMessage)
        UiUtils.setLinkColorAccent(messageText)
    }
    fun bind(
        message: ZIMMessage,
        showAvatar: Boolean,
        topMargin: Boolean,
        bottomMargin: Boolean,
        channel: String?,
        itemLongClickListener: (View) -> Unit,
        replyMessageClickListener: (ZIMMessage) -> Unit
    ) {
        // These four calls run for every message before the template branch, whatever its kind.
        MessageUtils.bindStatus(timeText,message)
        MessageUtils.applyBubbleBackground(messageTextContainer,message)
        MessageUtils.bindAvatar(senderImage, message, showAvatar)
        MessageUtils.bindItemLongClick(itemView, itemLongClickListener, message)

        // Three cases follow: a template without a layout, a template with a layout, and no
        // template.
        if(message.template!=null){
            message.template?.apply {
                // A template with no layout is shown as plain text, like a message with no
                // template, but also gets the expand toggle.
                if(layout == null){
                    // Template 1
                    layoutContainer.parent.let {
                        (it as LinearLayout).setPadding(0, 0, 0, 0)
                    }
                    // The parent's padding is cleared and layoutContainer is hidden, so a holder
                    // last used for a layout template shows none of its rows or spacing.
                    layoutContainer.visibility = View.GONE
                    MessageUtils.bindMessageText(messageText, message)
                    messageText.setPaddingRelative(
                        UiUtils.dpToPx(12),
                        UiUtils.dpToPx(12),
                        UiUtils.dpToPx(12),
                        0
                    )
                    timeText.setPaddingRelative(0, 0, UiUtils.dpToPx(12), UiUtils.dpToPx(12))
                    // The handler reads the label's current text to pick a direction. When it
                    // reads see_more, the full displayMessage is shown and the label becomes
                    // see_less. Otherwise the text is cut to its first 250 characters plus "...",
                    // so a 400-character message shows 253 characters.
                    MessageUtils.bindClickableLink(expandTemplateMessage, message) {
                        // Toggle between the full text and the first 250 characters
                        if (expandTemplateMessage.text
                                .equals(itemView.context.getString(R.string.see_more))) {
                            expandTemplateMessage
                                .setText(itemView.context.getString(R.string.see_less))
                            messageText.setText(message.displayMessage)
                        } else {
                            expandTemplateMessage
                                .setText(itemView.context.getString(R.string.see_more))
                            messageText
                                .setText(message.displayMessage
                                    .substring(0, 250) + "...")
                        }
                    }
                }else{
                    // Layout templates draw their own rows, so the plain text views are hidden and
                    // the time text loses its padding.
                    timeText.setPadding(0, 0, 0, 0)
                    messageText.visibility = View.GONE
                    expandTemplateMessage.visibility = View.GONE
                    layoutContainer.visibility = View.VISIBLE
                    // Rows from an earlier bind of this recycled holder are cleared, otherwise
                    // addLayoutRows would add to them.
                    layoutContainer.removeAllViews()
                    // Template 2 layout
                    val rows = layout?.rows
                    //Check for Out/In
                    if (message.direction == MessageDirection.OUT){
                        // Only outgoing messages on a channel other than "WHATSAPP" pass data
                        // parsed from the message. Every other case passes RespondedData(0, null).
                        if(channel!= null && channel.equals("WHATSAPP")) {
                            LayoutUtils.addLayoutRows(itemView.context, rows, layoutContainer, LayoutUtils.RespondedData(0, null))
                        }else {
                            LayoutUtils.addLayoutRows(itemView.context, rows, layoutContainer, LayoutUtils.parseRespondedData(message))
                        }
                    }else {
                        LayoutUtils.addLayoutRows(itemView.context, rows, layoutContainer, LayoutUtils.RespondedData(0, null))
                    }
                }
            }
        }
        else{
            // Template 1
            layoutContainer.parent.let {
                (it as LinearLayout).setPadding(0, 0, 0, 0)
            }
            // This is the same text setup as the layout-less template, but with no template there
            // is no toggle, so expandTemplateMessage is hidden.
            layoutContainer.visibility = View.GONE
            MessageUtils.bindMessageText(messageText, message)
            messageText.setPaddingRelative(
                UiUtils.dpToPx(12),
                UiUtils.dpToPx(12),
                UiUtils.dpToPx(12),
                0
            )
            timeText.setPaddingRelative(0, 0, UiUtils.dpToPx(12), UiUtils.dpToPx(12))
            expandTemplateMessage.visibility = View.GONE
        }
        // chatMode is set on every bind, from currentIndex for outgoing messages and defaultIndex
        // otherwise, so a reused holder never keeps the previous mode.
        if(message.direction == MessageDirection.OUT) {
            chatLayout.chatMode = SelectionState.currentIndex
        }else{
            chatLayout.chatMode = SelectionState.defaultIndex
        }
        MessageUtils.setContainerMargins(messageItemContainer, topMargin, bottomMargin)
        resetTextStyles()
    }
}
